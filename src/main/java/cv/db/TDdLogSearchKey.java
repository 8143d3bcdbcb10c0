/*
 * Writes a log search key made of code, name and key value. insert, update and invalidate each
 * bind the current user's person number from fwkuser first. insert binds it twice. update and
 * invalidate bind it once and end with refnum, which must be set. fwkuser must be a UserBean.
 */
package cv.db;

import cv.common.UserBean;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.SQLException;
import java.util.Vector;

/** ログのサーチキー */
public class TDdLogSearchKey extends Table {
    protected String keycd = "";
    protected String keyname = "";
    protected String key = "";

    public int insert() throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        dt.addElement(new FwkString(keycd));
        dt.addElement(new FwkString(keyname));
        dt.addElement(new FwkString(key));
        return runSql("INSERTDDLOGSEARCHKEY", dt);
    }

    public int update() throws SQLException {
        Vector dt = new Vector();
        // Bind order is the user, then the three strings, then refnum last, matching
        // UPDATEDDLOGSEARCHKEY.
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        dt.addElement(new FwkString(keycd));
        dt.addElement(new FwkString(keyname));
        dt.addElement(new FwkString(key));
        dt.addElement(new FwkInteger(refnum));
        return runSql("UPDATEDDLOGSEARCHKEY", dt);
    }

    public int invalidate() throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        dt.addElement(new FwkInteger(refnum));
        return runSql("INVALIDATEDDLOGSEARCHKEY", dt);
    }

    public String getKeycd() { return keycd; }
    public void setKeycd(String s) { keycd = s; }
    public String getKeyname() { return keyname; }
    public void setKeyname(String s) { keyname = s; }
    public String getKey() { return key; }
    public void setKey(String s) { key = s; }
}
