/*
 * Lists product categories for three levels: no argument gives level 1, cd1 gives level 2, and cd1
 * plus cd2 gives level 3. Each form picks its own SQL ID and shares list, which turns rows into
 * {name, code} pairs.
 */
package cv.db;

import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** プロダクト分類（コード1〜3で階層化）。要素は String[]{名称, コード} */
public class TProdCgy extends Table {

    public Vector getVList() throws SQLException {
        // The top level passes an empty vector as its parameters.
        return list("PRODCGYLIST1", new Vector());
    }

    public Vector getVList(String cd1) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(cd1));
        return list("PRODCGYLIST2", dt);
    }

    public Vector getVList(String cd1, String cd2) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(cd1));
        dt.addElement(new FwkString(cd2));
        return list("PRODCGYLIST3", dt);
    }

    /**
     * Returns a new vector per call; close runs in finally, so it runs even when the select or a
     * row read throws.
     */
    private Vector list(String sqlid, Vector dt) throws SQLException {
        Vector vd = new Vector();
        try {
            ResultSet rs = runSelect(sqlid, dt);
            while (rs.next()) {
                vd.addElement(new String[] {rs.getString(1), rs.getString(2)});
            }
        } finally {
            close();
        }
        return vd;
    }
}
