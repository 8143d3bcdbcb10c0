/*
 * Tests MailMgr against an in-process GreenMail SMTP and POP3 server. Each test writes a mail XML
 * file, points the mailmgr.file property at it and starts through TestDb, then sends template
 * mail, receives through Handler, or runs the send and receive threads. tearDown destroys the
 * servlet before stopping GreenMail so that MailMgr's threads stop first.
 */
package cv.fwk;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;


import java.io.FileWriter;
import java.util.Arrays;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MailMgr：ひな形の送信、受信の受け渡し、エラー通知、受信スレッド */
public class MailMgrTest {
    GreenMail gm;

    /** テスト用の受信処理（件名を数える。fail=trueなら例外） */
    public static class Handler extends FwkObject implements MailRcvHandler {
        static volatile int calls;
        static volatile int messages;
        static volatile boolean fail;

        public void receiveFolder(Folder folder) throws Exception {
            calls++;
            messages = folder.getMessageCount();
            if (fail) {
                throw new Exception("handler failed");
            }
        }
    }

    @Before
    public void setUp() {
        gm = new GreenMail(new ServerSetup[] {ServerSetup.SMTP, ServerSetup.POP3});
        gm.start();
        // Creates the POP3 account that the receive section logs in to.
        gm.setUser("alice@localhost", "alice", "pw");
        // messages is not reset, because every call overwrites it.
        Handler.calls = 0;
        Handler.fail = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("mailmgr.file");
        TestDb.servlet.destroy();
        gm.stop();
    }

    /**
     * Template T1 has two '?=?' markers, filled in order from the value vector: x and y give 'A=x
     * B=y end'.
     */
    MailMgr start(boolean sthread, String rthread) throws Exception {
        return start("<mail><send><host>localhost</host><account>console@localhost</account>"
                + "<sthread>" + sthread + "</sthread></send>"
                + "<receive lname='alice'><host>localhost</host><user>alice</user><password>pw</password>"
                + "<handler>cv.fwk.MailMgrTest$Handler</handler><protocol>pop3</protocol>" + rthread
                + "<errorreport to='admin@localhost' mailid='ERR'/></receive>"
                + "<text id='T1'><subject>件名</subject><body>A=?=? B=?=? end</body></text>"
                + "<text id='ERR'><subject>error</subject><body>?=? ?=?</body></text></mail>");
    }

    MailMgr start(String xml) throws Exception {
        String file = "target/mail-test.xml";
        try (FileWriter w = new FileWriter(file)) {
            w.write(xml);
        }
        // The property must be set before TestDb.start, which builds MailMgr from this file.
        System.setProperty("mailmgr.file", file);
        return TestDb.start().getMailMgr();
    }

    @Test
    public void templatedMailArrivesWithItsValues() throws Exception {
        MailMgr mm = start(false, "");
        assertEquals(0, mm.sendMail("T1", new Vector(Arrays.asList("x", "y")), new String[] {"alice@localhost"}));
        MimeMessage m = gm.getReceivedMessages()[0];
        assertEquals("件名", m.getSubject());
        assertEquals("A=x B=y end", GreenMailUtil.getBody(m).trim());
        // An unknown template id returns -1.
        assertEquals(-1, mm.sendMail("NONE", null, new String[] {"alice@localhost"}));
    }

    @Test
    public void sendThreadSendsToo() throws Exception {
        start(true, "").sendMail("T1", new Vector(Arrays.asList("1", "2")), new String[] {"alice@localhost"});
        // With the send thread on, delivery is asynchronous, so the test waits up to 5 seconds for
        // one message.
        assertTrue(gm.waitForIncomingEmail(5000, 1));
    }

    @Test
    public void handlerGetsTheInboxAndAFailureIsReportedOnce() throws Exception {
        MailMgr mm = start(false, "");
        mm.sendMail("T1", null, new String[] {"alice@localhost"});
        mm.sendMail("T1", null, new String[] {"alice@localhost"});
        // rcvMail hands the inbox folder to the handler, which sees both sent messages.
        assertEquals(0, mm.rcvMail(0));
        assertEquals(2, Handler.messages);
        Handler.fail = true;
        assertEquals(-1, mm.rcvMail(0));
        assertEquals(-1, mm.rcvMail(0));
        // Two failed receives return -1 each, but only one error-report mail reaches the
        // configured recipient.
        assertEquals(1, gm.getReceivedMessagesForDomain("admin@localhost").length);
    }

    @Test
    public void errorReportOutsideReceiveIsRead() throws Exception {
        assertEquals("admin@localhost", start("<mail><errorreport to='admin@localhost' mailid='ERR'/></mail>").getErrorMailTo());
    }

    @Test
    public void receiveThreadPollsUntilTerm() throws Exception {
        // With a 1-second interval, the receive thread calls the handler at least once within 2.5
        // seconds.
        start(false, "<rthread><interval>1</interval><errormax>3</errormax></rthread>");
        Thread.sleep(2500);
        assertTrue(Handler.calls >= 1);
        // Once the servlet is destroyed, the call count stays fixed over the next 2 seconds.
        TestDb.servlet.destroy();
        int calls = Handler.calls;
        Thread.sleep(2000);
        assertEquals(calls, Handler.calls);
    }
}
