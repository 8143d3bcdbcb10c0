/*
 * Loads one execution-authority row into a TAuth for the edit screen, alongside a table-list bean
 * and display names. make binds the table kind followed by the caller's values. read maps the five
 * result columns; it is static because ExeAuthListBean uses it for its rows as well.
 */
package cv.admin.data;

import cv.db.TAuth;
import cv.fwk.FwkInteger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 実行権限1件の編集データ */
public class ExeAuthBean extends ADMBean {
    TAuth tauth;
    TblDataBean tblDataBean;
    String dspDtName = "";
    String dspLevelName = "";

    /**
     * 配置テーブル種別の実行権限を読み込む。
     * @param tails 条件の末尾番号（0:別名 1:テーブル番号）
     * @param values 条件の値
     */
    public void make(int type, Vector tails, Vector values) throws Exception {
        // Bind order is the type first, then values in the caller's order; for example, type 1
        // with values {"AL", 5} gives {1, "AL", 5}.
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(type));
        dt.addAll(values);
        try {
            ResultSet rs = runSelect("AUTH_GET", tails, dt);
            // A missing row is an error rather than an empty bean; the throw comes before the
            // assignment, so tauth keeps its previous value.
            if (!rs.next()) {
                throw new SQLException("authority not found:" + type + values);
            }
            tauth = read(rs, (TAuth) createBean("TAUTH"));
        } finally {
            close();
        }
    }

    /** 実行権限の行（番号,別名,種別,テーブル番号,レベル） */
    static TAuth read(ResultSet rs, TAuth t) throws SQLException {
        // The column positions must match the select lists of both AUTH_GET and AUTH_LIST, because
        // both feed this method.
        t.setRefnum(rs.getInt(1));
        t.setData(rs.getString(2));
        t.setTbl(rs.getInt(3));
        t.setTblRefnum(rs.getInt(4));
        t.setLevel(rs.getInt(5));
        return t;
    }

    public TAuth getTAuth() { return tauth; }
    public void setTAuth(TAuth v) { tauth = v; }
    public TblDataBean getTblDataBean() { return tblDataBean; }
    public void setTblDataBean(TblDataBean v) { tblDataBean = v; }
    public String getDspDtName() { return dspDtName; }
    public void setDspDtName(String v) { dspDtName = v; }
    public String getDspLevelName() { return dspLevelName; }
    public void setDspLevelName(String v) { dspLevelName = v; }
}
