/*
 * Loads the items of one select list as TSelectItem rows, in the order the SELECTITEMLIST query
 * returns them. The five fields are filled by column position and read through getters.
 */
package cv.db;

import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 選択リストの項目 */
public class TSelectItem extends Table {
    protected String text = "";
    protected String value = "";
    protected int flg;
    protected String style = "";
    protected String ps_type = "";

    /** 選択リストIDの項目（表示順） */
    public Vector getVList(String cd) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(cd));
        Vector vd = new Vector();
        try {
            ResultSet rs = runSelect("SELECTITEMLIST", dt);
            while (rs.next()) {
                // Each row gets a fresh instance, and the receiver only runs the query, so its own
                // fields are left untouched.
                TSelectItem si = new TSelectItem();
                si.text = rs.getString(1);
                si.value = rs.getString(2);
                si.flg = rs.getInt(3);
                si.style = rs.getString(4);
                si.ps_type = rs.getString(5);
                vd.addElement(si);
            }
        } finally {
            // Closes even when reading fails, because runSelect leaves the statement open for the
            // loop above.
            close();
        }
        return vd;
    }

    public String getText() { return text; }
    public String getValue() { return value; }
    public int getFlg() { return flg; }
    public String getStyle() { return style; }
    public String getPs_type() { return ps_type; }
}
