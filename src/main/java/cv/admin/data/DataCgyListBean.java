/*
 * Holds the data categories as TData objects with only alias and name filled, plus the alias and
 * table-kind value chosen on the screen. make reloads the list from DT_LIST, and getDtName
 * searches it linearly.
 */
package cv.admin.data;

import cv.db.TData;

import java.sql.ResultSet;
import java.util.Vector;

/** データ分類の一覧と、選択中の別名・テーブル種別 */
public class DataCgyListBean extends ADMBean {
    /** TDataのリスト */
    Vector list = new Vector();
    /**
     * These hold the screen's selection between requests; make and getDtName do not read them.
     */
    String srcAlias = "";
    String srcTblValue = "";

    public void make() throws Exception {
        // The old list is replaced rather than cleared, so repeated make calls never accumulate
        // rows.
        list = new Vector();
        try {
            ResultSet rs = runSelect("DT_LIST", null);
            while (rs.next()) {
                TData t = (TData) createBean("TDATA");
                t.setAlias(rs.getString(1));
                t.setName(rs.getString(2));
                list.addElement(t);
            }
        } finally {
            close();
        }
    }

    /** 別名の名称（無ければ空） */
    public String getDtName(String alias) {
        for (int i = 0; i < list.size(); i++) {
            // This is a linear search in DT_LIST order; if aliases repeat, the first match wins.
            if (((TData) list.get(i)).getAlias().equals(alias)) {
                return ((TData) list.get(i)).getName();
            }
        }
        return "";
    }

    public Vector getList() { return list; }
    public String getSrcAlias() { return srcAlias; }
    public void setSrcAlias(String v) { srcAlias = v; }
    public String getSrcTblValue() { return srcTblValue; }
    public void setSrcTblValue(String v) { srcTblValue = v; }
}
