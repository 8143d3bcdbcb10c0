/*
 * Sends one message on its own thread so the caller does not wait; a send failure is only traced,
 * not reported back.
 */
package cv.fwk;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Transport;

/** 送信スレッド */
public class MailSndThread extends Thread {
    private MailMgr mailmgr;
    private Message msg;

    public MailSndThread(MailMgr mailmgr, Message msg) {
        this.mailmgr = mailmgr;
        this.msg = msg;
    }

    public void run() {
        try {
            Transport.send(msg);
        } catch (MessagingException e) {
            mailmgr.trace("sendmail error:" + e, 1);
        }
    }
}
