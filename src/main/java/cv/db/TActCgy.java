/*
 * Lists business categories one level at a time by parent number, returning each child as a
 * TCategory with number, code and name. The no-argument form asks for parent 0, the top level.
 */
package cv.db;

import cv.fwk.FwkInteger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 業種分類（親の番号で階層化） */
public class TActCgy extends Table {

    /** 大分類のリスト */
    public Vector getVList() throws SQLException {
        return getVList(0);
    }

    /** 親分類の下の分類（TCategory）のリスト */
    public Vector getVList(int parentRefnum) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(parentRefnum));
        // A new result vector is built per call, so the returned list belongs to the caller.
        Vector vd = new Vector();
        try {
            ResultSet rs = runSelect("ACTCGYLIST", dt);
            while (rs.next()) {
                TCategory c = new TCategory();
                c.setRefnum(rs.getInt(1));
                c.setCd(rs.getString(2));
                c.setName(rs.getString(3));
                vd.addElement(c);
            }
        } finally {
            close();
        }
        return vd;
    }
}
