/*
 * Loads the placement-table list as {number, kind, name} strings and keeps the kind selected on
 * screen in tbl. setTblList traces a database failure and rethrows it as IllegalStateException, so
 * it declares no checked exception.
 */
package cv.admin.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 配置テーブル（種別 0:コード 1:句 2:CSS）のリストと選択中の種別 */
public class TblDataBean extends ADMBean {
    /** String[]{番号, 種別, 名称} */
    Vector tblList = new Vector();
    int tbl;

    public void setTblList() {
        // A new Vector on each call keeps a reload from appending to the old rows.
        tblList = new Vector();
        try {
            ResultSet rs = runSelect("TBL_LIST", null);
            while (rs.next()) {
                tblList.addElement(new String[] {rs.getString(1), rs.getString(2), rs.getString(3)});
            }
        } catch (SQLException e) {
            trace("配置テーブル取得失敗" + e, 1);
            // The SQLException is kept as the cause, so the original database error remains
            // visible.
            throw new IllegalStateException(e);
        } finally {
            close();
        }
    }

    public Vector getTblList() { return tblList; }
    public int getTbl() { return tbl; }
    public void setTbl(int v) { tbl = v; }
}
