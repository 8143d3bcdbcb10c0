/*
 * Collects execution-authority rows for the alias in srcAlias, one table kind per make call. make
 * appends without clearing, so calls for kinds 0, 1 and 2 build one combined list, and calling
 * again with the same kind adds the same rows a second time.
 */
package cv.admin.data;

import cv.db.TAuth;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.util.Vector;

/** データ分類の実行権限の一覧 */
public class ExeAuthListBean extends ADMBean {
    /** TAuthのリスト */
    Vector list = new Vector();
    String srcAlias = "";
    String srcTblValue = "";

    /** 別名の、配置テーブル種別iの実行権限を一覧に加える */
    public void make(int i) throws Exception {
        Vector dt = new Vector();
        // srcAlias must be set before make; left at its default "", the query runs for an empty
        // alias.
        dt.addElement(new FwkString(srcAlias));
        dt.addElement(new FwkInteger(i));
        try {
            ResultSet rs = runSelect("AUTH_LIST", dt);
            while (rs.next()) {
                // Rows are mapped by ExeAuthBean.read, so AUTH_LIST must return the same five
                // columns in the same order as AUTH_GET.
                list.addElement(ExeAuthBean.read(rs, (TAuth) createBean("TAUTH")));
            }
        } finally {
            close();
        }
    }

    public Vector getList() { return list; }
    public String getSrcAlias() { return srcAlias; }
    public void setSrcAlias(String v) { srcAlias = v; }
    public String getSrcTblValue() { return srcTblValue; }
    public void setSrcTblValue(String v) { srcTblValue = v; }
}
