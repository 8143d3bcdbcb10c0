/*
 * One instance per web application. init loads the settings, the bean and SQL registries, the
 * message manager, the optional mail manager and the application manager named in the settings.
 * The static load, getSetting and connect methods need no instance, and batch programs use them
 * too.
 */
package cv.fwk;

import cv.common.UserBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Webアプリケーション毎に1つ。設定ファイル(cv.properties)から
 * ApplMgr・MsgMgr・Bean登録・SQL登録を用意する。
 */
public class MgrMgr extends FwkObject {
    /**
     * Loaded on the first getSetting call and shared by every instance in the class loader.
     */
    private static Properties settings;
    private int traceLevel = 1;
    private String realRoot;
    private Properties beans;
    private Properties sqls;
    private FwkMgr applmgr;
    private MsgMgr msgmgr;
    private MailMgr mailmgr;

    /** クラスパス上のプロパティファイル(UTF-8)を読む */
    public static Properties load(String res) {
        Properties p = new Properties();
        // A missing resource makes the stream null, so reading fails, and the failure is reported
        // as IllegalStateException.
        try (InputStream in = MgrMgr.class.getClassLoader().getResourceAsStream(res)) {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("can't read " + res + ":" + e);
        }
        return p;
    }

    /** 設定値。同名のシステムプロパティが優先 */
    public static synchronized String getSetting(String key) {
        if (settings == null) {
            settings = load("cv.properties");
        }
        // A system property of the same name overrides the file, and a key found in neither gives
        // null.
        return System.getProperty(key, settings.getProperty(key));
    }

    /** 設定のDBに接続する */
    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(getSetting("db.url"), getSetting("db.user"),
            getSetting("db.password"));
    }

    /**
     * 初期化。
     * @param root Webアプリケーションの実パス
     * @return 0:正常 / -1:ApplMgrの初期化エラー
     */
    public int init(String root) {
        // Pointing mgrmgr at this instance makes trace use this instance's own level.
        mgrmgr = this;
        realRoot = root.endsWith("/") ? root : root + "/";
        // trace.level must be a number; if the setting is missing, parseInt throws.
        traceLevel = Integer.parseInt(getSetting("trace.level"));
        beans = load("beans.properties");
        sqls = load("sql.properties");
        msgmgr = new MsgMgr();
        msgmgr.setMgrMgr(this);
        msgmgr.init("messages.properties");
        String mail = getSetting("mailmgr.file");
        // The mail manager exists only when mailmgr.file is set and non-empty, so getMailMgr may
        // return null.
        if (mail != null && mail.length() > 0) {
            mailmgr = new MailMgr();
            mailmgr.setMgrMgr(this);
            mailmgr.init(mail);
        }
        try {
            applmgr = (FwkMgr) Class.forName(getSetting("applmgr.class")).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("applmgr:" + e);
        }
        applmgr.setMgrMgr(this);
        // The application manager's init result becomes the return value, with 0 meaning success.
        return applmgr.init(getSetting("applmgr.file"));
    }

    public void term() {
        applmgr.term();
        if (mailmgr != null) {
            mailmgr.term();
        }
    }

    /** サインインの代わり：設定のユーザーIDのユーザーBean */
    public UserBean makeUser() throws SQLException {
        UserBean u = (UserBean) createBean("USERBEAN");
        u.make(getSetting("user.id"));
        return u;
    }

    public int getTraceLevel() { return traceLevel; }
    public String getRealRoot() { return realRoot; }
    public String getBeanClass(String name) { return beans.getProperty(name); }
    public FwkMgr getAPPLMgr() { return applmgr; }
    public MsgMgr getMsgMgr() { return msgmgr; }
    public MailMgr getMailMgr() { return mailmgr; }

    /** SQL登録ファイルのSQL */
    public String getSql(String id) throws SQLException {
        String s = sqls.getProperty(id);
        if (s == null) {
            // An unregistered ID throws SQLException, which reaches callers through runSelect and
            // runSql.
            throw new SQLException("SQLID not found:" + id);
        }
        return s;
    }
}
