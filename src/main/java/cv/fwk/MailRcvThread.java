/*
 * Polls one mail account: it sleeps for the configured interval, then receives mail through
 * MailMgr.
 */
package cv.fwk;

/** 受信スレッド：間隔ごとに受信し、連続エラーが上限に達すると止まる */
public class MailRcvThread extends Thread {
    private MailMgr mailmgr;
    private int id;
    private volatile boolean running = true;

    public MailRcvThread(MailMgr mailmgr, int id) {
        this.mailmgr = mailmgr;
        this.id = id;
        // Daemon thread, so it does not keep the JVM alive.
        setDaemon(true);
    }

    public void run() {
        int errors = 0;
        while (running) {
            try {
                sleep(mailmgr.getInterval(id));
            } catch (InterruptedException e) {
                // An interrupt just restarts the loop, so the running flag is checked again.
                continue;
            }
            if (!running) {
                break;
            }
            if (mailmgr.rcvMail(id) == 0) {
                errors = 0;
            } else if (++errors >= mailmgr.getErrorMax(id)) {
                mailmgr.trace("MailRcvThread stop: errors " + errors, 1);
                running = false;
            }
        }
    }

    public void thstop() { running = false; }
}
