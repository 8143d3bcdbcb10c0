/*
 * Increments a numbering counter and reads back the new value. getNumber uses the bean's
 * connection if one is set; otherwise it opens its own and closes it afterwards, so both
 * statements always run on one connection.
 */
package cv.db;

import cv.fwk.FwkInteger;
import cv.fwk.MgrMgr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 採番カウンタ */
public class TKeys extends Table {

    /** カウンタの次の番号（1つの接続で加算と取得を行う） */
    public int getNumber(int cd) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(cd));
        Connection own = tsConn == null ? MgrMgr.connect() : null;
        if (own != null) {
            setTsConn(own);
        }
        try {
            // Zero updated rows means no counter exists for cd, and no number is read.
            if (runSql("KEYSNEXT", dt) == 0) {
                throw new SQLException("key not found:" + cd);
            }
            ResultSet rs = runSelect("KEYSLAST", null);
            rs.next();
            return rs.getInt(1);
        } finally {
            close();
            // Only a connection opened here is closed, and tsConn is reset to null so the next
            // call opens a fresh one; a caller's connection stays open.
            if (own != null) {
                own.close();
                setTsConn(null);
            }
        }
    }
}
