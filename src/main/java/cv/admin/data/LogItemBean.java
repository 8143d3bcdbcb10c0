/*
 * Reads one log item by execution ID and item ID into a TDdLogItem, setting it field by field in
 * column order. make replaces the held item with an empty one before querying, so when no row
 * matches, getTddlogitem returns default values rather than the previous result.
 */
package cv.admin.data;

import cv.db.TDdLogItem;

import java.sql.ResultSet;
import java.util.Vector;

/** ログ項目（実行ID・項目IDの1件、有効なログから） */
public class LogItemBean extends ADMBean {
    TDdLogItem tddlogitem = new TDdLogItem();

    /** @param vd {実行ID, 項目ID}（無ければ空の項目） */
    public void make(Vector vd) throws Exception {
        tddlogitem = new TDdLogItem();
        try {
            ResultSet rs = runSelect("AD_GETLOGITEM", vd);
            if (rs.next()) {
                // The pre-increment makes the first read use column 1, through 13 columns in all.
                // Inserting a column in AD_GETLOGITEM shifts every read after it.
                int i = 0;
                tddlogitem.setItmp(rs.getTimestamp(++i));
                tddlogitem.setUtmp(rs.getTimestamp(++i));
                tddlogitem.setInst(rs.getInt(++i));
                tddlogitem.setUpdt(rs.getInt(++i));
                tddlogitem.setOwner(rs.getInt(++i));
                tddlogitem.setDel(rs.getInt(++i));
                tddlogitem.setDl_execid(rs.getString(++i));
                tddlogitem.setId(rs.getString(++i));
                tddlogitem.setStmp(rs.getTimestamp(++i));
                tddlogitem.setEtmp(rs.getTimestamp(++i));
                tddlogitem.setStatus_cd(rs.getString(++i));
                tddlogitem.setStatus(rs.getString(++i));
                tddlogitem.setErrmsg(rs.getString(++i));
            }
        } finally {
            close();
        }
    }

    public TDdLogItem getTddlogitem() { return tddlogitem; }
}
