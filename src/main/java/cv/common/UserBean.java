/*
 * Resolves a user ID to a person number through GETUSER. make sets both fields only after a row is
 * found, so an unknown ID throws and leaves any earlier values in place.
 */
package cv.common;

import cv.fwk.FwkDBBean;
import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 利用者（ユーザーIDと担当者番号） */
public class UserBean extends FwkDBBean {
    protected String userID;
    protected int ps_refnum;

    /** ユーザーIDの担当者を読む */
    public void make(String id) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(id));
        try {
            ResultSet rs = runSelect("GETUSER", dt);
            if (!rs.next()) {
                throw new SQLException("user not found:" + id);
            }
            userID = id;
            ps_refnum = rs.getInt(1);
        } finally {
            close();
        }
    }

    public String getUserID() { return userID; }
    public int getPs_refnum() { return ps_refnum; }
}
