/*
 * A lock on the pair (cd, num) tied to a session ID. lockExceptMe tries LOCKINSERT. If no row is
 * inserted, it reads the holder and succeeds only when the holder's session ID equals htssid, so
 * the same session can lock again. unlock deletes by cd and num alone, whoever holds the lock. cd,
 * num and htssid must be set first.
 */
package cv.db;

import cv.common.UserBean;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 排他ロック（テーブルコード・番号ごとに1セッション） */
public class TLock extends Table {
    protected int cd;
    protected int num;
    protected String htssid = "";

    /** ロックを取る。他のセッションが保持していればエラー */
    public void lockExceptMe(UserBean user) throws SQLException {
        Vector dt = key();
        dt.addElement(new FwkString(htssid));
        dt.addElement(new FwkInteger(user.getPs_refnum()));
        if (runSql("LOCKINSERT", dt) == 0) {
            try {
                ResultSet rs = runSelect("LOCKHOLDER", key());
                boolean held = rs.next();
                if (!held || !htssid.equals(rs.getString(1))) {
                    // If the holder row is gone by the time it is read, this still fails, just
                    // without the "by" part.
                    throw new SQLException("locked:" + cd + "/" + num + (held ? " by " + rs.getInt(2) : ""));
                }
            } finally {
                close();
            }
        }
    }

    public int unlock() throws SQLException {
        return runSql("LOCKDELETE", key());
    }

    /**
     * A new vector is built on each call because lockExceptMe appends more values to the one it
     * gets.
     */
    private Vector key() {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(cd));
        dt.addElement(new FwkInteger(num));
        return dt;
    }

    public void setCd(int i) { cd = i; }
    public void setNum(int i) { num = i; }
    public void setHtssid(String s) { htssid = s; }
}
