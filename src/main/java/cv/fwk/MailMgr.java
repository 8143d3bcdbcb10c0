/*
 * Reads an XML mail configuration and then sends and receives mail with it. init fills send
 * settings, per-account receive settings kept in parallel arrays indexed by account number,
 * message templates keyed by id, and an error-report target. It starts a polling thread for each
 * account configured with one. rcvMail opens an account's INBOX and hands it to that account's
 * handler, mailing the error target once per run of failures. sendMail builds a message from a
 * template, sends it directly or on its own thread, and term stops the polling threads.
 */
package cv.fwk;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MailMgr extends FwkMgr {

	/**
	 * Number of receive accounts and length of every per-account array; ids passed to the getters
	 * must lie in 0..rcv_ac-1.
	 */
	private int rcv_ac;
	private Hashtable maillist;
	private boolean senddebug, sendthread;
	private boolean[] receivethread;
	private MailRcvThread[] mailrcvthread;
	private boolean[] receivedebug;
	private String sendhost;
	private int[] checkinterval;
	private int[] errormax;
	private String[] handlerclass;
	private String sendaccount;
	private String[] receivehost, receiveuser,
		receivepswd,rcvprotocol, receivelname;
	private String errormail_to, errormail_id;
	/**
	 * Per account, set after an error mail is sent so repeated failures send no more until a
	 * successful receive clears it.
	 */
	private boolean[] errormail_sended;

	private Session send_Session = null;
	
	public MailRcvHandler[] mailrcvhandler;

	public int getErrorMax(int id) { return errormax[id]; }
	public int getInterval(int id) { return checkinterval[id]; }
	/**
	 * Returns a clone, so callers can change subject or body without altering the shared template;
	 * null for an unknown id or a failed clone.
	 */
	public Maildef getMaildef(String id) {
		Maildef md = null;
		Maildef mdw = (Maildef)maillist.get(id);
		if (mdw == null) {
			trace("MAILID notfound-" + id,2);
		} else {
			try {
				md = mdw.getClone();
			} catch (CloneNotSupportedException e) {
				trace("getMaildef error:"+e,1);
			}
		}
		return md;
	}
	public MailRcvHandler getMailRcvHandler(int id) { return mailrcvhandler[id]; }
	public boolean getRcvDebug(int id) { return receivedebug[id]; }
	public String getRcvHost(int id) { return receivehost[id]; }
	public String getRcvProtocol(int id) { return rcvprotocol[id]; }
	public String getRcvPswd(int id) { return receivepswd[id]; }
	public String getRcvUser(int id) { return receiveuser[id]; }
	public String[] getLNameList() { return receivelname; }
	public String getErrorMailTo() { return errormail_to; }
	public String getErrorMailID() { return errormail_id; }

	/**
	 *  送信用セッションを初回呼び出し時に生成して返す。<br>
	 */
	public Session getSession() {

		if (send_Session == null) {
			Properties props = new Properties();
			// The send session carries only the SMTP host from the configuration.
			props.put("mail.smtp.host", sendhost);

			send_Session = Session.getInstance(props);
			send_Session.setDebug(senddebug);
		}
		return send_Session;
	}
	protected int init(String filename) {
		int ret = 0;

		try {
			maillist = new Hashtable();

			DOMParser parser = new DOMParser();
			// Turning off external entities keeps the parser from loading outside content named in
			// the configuration file.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(filename);
			Document doc = parser.getDocument();
			Element le,elm2;

			// Only the first send element is read; without one the send fields keep their
			// defaults.
			le = (Element)doc.getElementsByTagName("send").item(0);
			if (le != null) {
				sendhost = get1Value(le.getElementsByTagName("host"));
				sendaccount = get1Value(le.getElementsByTagName("account"));
				senddebug = get1bValue(le.getElementsByTagName("debug"));
				sendthread = get1bValue(le.getElementsByTagName("sthread"));
			}
			NodeList nl = doc.getElementsByTagName("receive");
			rcv_ac = nl.getLength();
			receivehost = new String[rcv_ac];
			receiveuser = new String[rcv_ac];
			receivepswd = new String[rcv_ac];
			handlerclass = new String[rcv_ac];
			rcvprotocol = new String[rcv_ac];
			receivelname = new String[rcv_ac];
			receivedebug = new boolean[rcv_ac];
			receivethread = new boolean[rcv_ac];
			mailrcvthread = new MailRcvThread[rcv_ac];
			mailrcvhandler = new MailRcvHandler[rcv_ac];
			checkinterval = new int[rcv_ac];
			errormax = new int[rcv_ac];
			errormail_sended = new boolean[rcv_ac];

			for (int i = 0; i< rcv_ac; i++) {
				le = (Element)nl.item(i);
				receivelname[i] = le.getAttribute("lname");
				receivehost[i] = get1Value(le.getElementsByTagName("host"));
				receiveuser[i] = get1Value(le.getElementsByTagName("user"));
				receivepswd[i] = get1Value(le.getElementsByTagName("password"));
				handlerclass[i] = get1Value(le.getElementsByTagName("handler"));
				rcvprotocol[i] = get1Value(le.getElementsByTagName("protocol"));
				receivedebug[i] = get1bValue(le.getElementsByTagName("debug"));
				// An rthread element turns on polling; interval is given in seconds, so 60 becomes
				// 60000 ms.
				Element elm = (Element)le.getElementsByTagName("rthread").item(0);
				receivethread[i] = elm != null;
				if (receivethread[i]) {
					checkinterval[i] = get1iValue(elm.getElementsByTagName("interval"))*1000;
					errormax[i] = get1iValue(elm.getElementsByTagName("errormax"));
					mailrcvthread[i] = new MailRcvThread(this, i);
					mailrcvthread[i].start();
				}
				// The handler class named in the configuration is built with its no-argument
				// constructor and must implement both MailRcvHandler and FwkObject.
				mailrcvhandler[i] = (MailRcvHandler)Class.forName(handlerclass[i]).newInstance();
				((FwkObject)mailrcvhandler[i]).setMgrMgr(mgrmgr);
			}
			NodeList nlist = doc.getElementsByTagName("text");
			for (int i = 0; i < nlist.getLength(); i++) {
				elm2 = (Element)nlist.item(i);
				String id = elm2.getAttribute("id");

				Maildef md = new Maildef(id);
				md.setSubject(get1Value(elm2.getElementsByTagName("subject")));
				md.setBody(get1Value(elm2.getElementsByTagName("body")));

				// A repeated template id replaces the earlier entry.
				maillist.put(id, md);
			}
			// Without an errorreport element errormail_to stays null and rcvMail sends no error
			// mail.
			Element erm = (Element)doc.getElementsByTagName("errorreport").item(0);
			if (erm != null) {
				errormail_to = erm.getAttribute("to");
				errormail_id = erm.getAttribute("mailid");
			}			
			trace("mailmgr ready",0);


		} catch (Exception e) {
			// Any failure sets maillist to null and returns -1; threads already started keep
			// running.
			trace(""+e,1);
			maillist = null;
			ret = -1;
		}
		return ret;
	}

	/**
	 * Synchronized, so receives for all accounts run one at a time on this manager.
	 */
	public synchronized int rcvMail(int id) {
		int retc = 0;
		Store store = null;

		try {
			Properties props = System.getProperties();
			Session session = Session.getDefaultInstance(props, null);

			store = session.getStore(rcvprotocol[id]);
			store.connect(receivehost[id], receiveuser[id], receivepswd[id]);
			Folder folder = store.getFolder("INBOX");

			if (folder == null || !folder.exists()) {
				trace("CAN'T FIND HOLDER ERROR:",1);
				// Returns without an error mail; the outer finally still closes the store.
				return -1;
			}
			try {
				folder.open(Folder.READ_WRITE);
				// A multi-account handler is also told which account the folder belongs to.
				if (mailrcvhandler[id] instanceof MailMultiRcvHandler) {
					((MailMultiRcvHandler)mailrcvhandler[id]).receiveFolder(folder, id);
				} else {
					mailrcvhandler[id].receiveFolder(folder);
				}
				errormail_sended[id] = false;
			} catch (Exception ex) {
				trace("MAIL HANDLER ERROR:"+ex,1);
				if (errormail_to != null && !errormail_sended[id]) {
					Vector v = new Vector();
					v.addElement("MAIL HANDLER ERROR:");
					v.addElement(ex.toString());
					sendMail(errormail_id, v, new String[]{errormail_to});
					errormail_sended[id] = true;
				}
				retc = -1;
			} finally {
				// Closing with true expunges messages the handler marked deleted; an exception
				// here reaches the outer catch.
				folder.close(true);
			}
		} catch (Exception ex) {
			trace("MAIL CONNECTION ERROR"+ex,1);
			if (errormail_to != null && !errormail_sended[id]) {
				Vector v = new Vector();
				v.addElement("MAIL CONNECTION ERROR");
				v.addElement(ex.toString());
				sendMail(errormail_id, v, new String[]{errormail_to});
				errormail_sended[id] = true;
			}
			retc = -1;
		} finally {
			if (store != null) try {
				store.close();
			} catch (Exception e) {
				trace("STORE CLOSE ERROR:"+e,1);
				retc = -1;
			}
		}
		return retc;
	}
	/**
	 * Recipients are parsed before the template lookup, and an unknown template id returns -1
	 * without sending.
	 */
	public int sendMail(String mid, Vector dt, String[] toaddr) {
		Session session = getSession();
		try {
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(sendaccount));

			InternetAddress[] address = new InternetAddress[toaddr.length];

			for (int i = 0; i <toaddr.length; i++)
				address[i] = new InternetAddress(toaddr[i]);

			Maildef md = getMaildef(mid);
			if (md == null) {
				return -1;
			}

			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(md.getSubject(), "iso-2022-jp");
			msg.setSentDate(new Date());
			String body;
			String st = md.getBody();

			// Each "?=?" in the template takes the next string from dt in order; extra strings are
			// ignored and unused markers remain. For example "A?=?B?=?C" with ["x"] gives
			// "AxB?=?C".
			if (dt == null || dt.size() == 0) {
				body = st;
			} else {
				body = "";
				int indx = 0, indx2 = 0;
				for (int i = 0; i<dt.size(); i++) {
					indx2 = st.indexOf("?=?", indx);
					if (indx2 == -1) break;
					body = body + st.substring(indx,indx2);
					body = body + (String)dt.elementAt(i);
					indx = indx2 + 3;
				}
				body = body + st.substring(indx);
			}
			msg.setText(body, "Cp943C");

			// The result of this call is not checked, so this method returns 0 once the message is
			// handed over.
			sendMail(msg);
		} catch (MessagingException mex) {
			trace("sendmail error:"+mex,1);
			return -1;
		}
		return 0;
	}
	public int sendMail(Message msg) {
		try {
			Address[] from = msg.getFrom();
			if (from == null || from.length == 0)
				msg.setFrom(new InternetAddress(sendaccount));
			msg.setSentDate(new Date());
			// In thread mode the message is handed to a new thread and 0 is returned before
			// delivery is attempted.
			if (sendthread) {
				MailSndThread th = new MailSndThread(this, msg);
				th.start();
			} else {
				Transport.send(msg);
			}
		} catch (MessagingException mex) {
			trace("sendmail error:"+mex,1);
			return -1;
		}
		return 0;
	}
	
	/**
	 *  再起動・終了時にメソッド。
	 */
	protected void term() {
		if (mailrcvthread != null) {
			for (int i = 0; i<rcv_ac; i++) {
				if (mailrcvthread[i] != null) {
					// The arrays exist only if init got that far; interrupt ends any sleep or wait
					// the thread is in.
					mailrcvthread[i].thstop();
					mailrcvthread[i].interrupt();
				}
			}
		}
		trace("MailMgr terminate",0);
	}
}
