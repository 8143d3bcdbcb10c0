/*
 * Reads and updates the extended rows of a select list, which are keyed by list code, item value
 * and number. The one-argument select returns every row of a list as new instances, the
 * three-argument select loads one row into the receiver, and update writes the receiver's editable
 * fields back. read maps the seven columns by position, so its order must match the columns of the
 * SELECTITEMEX query and of its tail variant.
 */
package cv.db;

import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 選択リスト項目の拡張情報（ライセンス情報） */
public class TSelectItemEx extends Table {
    protected String sl_cd = "";
    protected String si_value = "";
    protected int no;
    protected String desc = "";
    protected int flg;
    protected int order;
    protected String text = "";

    /** 選択リストIDの全件 */
    public Vector select(String cd) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(cd));
        Vector vd = new Vector();
        try {
            ResultSet rs = runSelect("SELECTITEMEX", dt);
            while (rs.next()) {
                // Each row becomes its own object; the receiver is only used to run the query.
                TSelectItemEx ex = new TSelectItemEx();
                ex.read(rs);
                vd.addElement(ex);
            }
        } finally {
            close();
        }
        return vd;
    }

    /** 1件を読み込む */
    public void select(String cd, String value, int no) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(cd));
        dt.addElement(new FwkString(value));
        dt.addElement(new FwkInteger(no));
        try {
            // Tail 0 appends the SQL registered as "SELECTITEMEX.0" to the base statement, so the
            // three parameters bind to placeholders in the combined text.
            ResultSet rs = runSelect("SELECTITEMEX", new Vector(java.util.Arrays.asList(0)), dt);
            // A missing row is an error rather than an empty result, and the fields keep their
            // earlier values.
            if (!rs.next()) {
                throw new SQLException("not found:" + cd + "/" + value + "/" + no);
            }
            read(rs);
        } finally {
            close();
        }
    }

    private void read(ResultSet rs) throws SQLException {
        sl_cd = rs.getString(1);
        si_value = rs.getString(2);
        no = rs.getInt(3);
        desc = rs.getString(4);
        flg = rs.getInt(5);
        order = rs.getInt(6);
        text = rs.getString(7);
    }

    public int update() throws SQLException {
        // The four changed values come first and the three key values last, so the placeholders of
        // UPDATESELECTITEMEX must follow that order; runSql returns the updated row count and
        // closes afterwards.
        Vector dt = new Vector();
        dt.addElement(new FwkString(desc));
        dt.addElement(new FwkInteger(flg));
        dt.addElement(new FwkInteger(order));
        dt.addElement(new FwkString(text));
        dt.addElement(new FwkString(sl_cd));
        dt.addElement(new FwkString(si_value));
        dt.addElement(new FwkInteger(no));
        return runSql("UPDATESELECTITEMEX", dt);
    }

    public String getSl_cd() { return sl_cd; }
    public void setSl_cd(String s) { sl_cd = s; }
    public String getSi_value() { return si_value; }
    public void setSi_value(String s) { si_value = s; }
    public int getNo() { return no; }
    public void setNo(int i) { no = i; }
    public String getDesc() { return desc; }
    public void setDesc(String s) { desc = s; }
    public int getFlg() { return flg; }
    public void setFlg(int i) { flg = i; }
    public int getOrder() { return order; }
    public void setOrder(int i) { order = i; }
    public String getText() { return text; }
    public void setText(String s) { text = s; }
}
