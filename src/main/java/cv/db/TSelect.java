/*
 * Reads every select-list ID through the registered SELECTCDLIST query and returns them as a
 * string array; an empty result gives a zero-length array.
 */
package cv.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** 選択リスト */
public class TSelect extends Table {

    /** 選択リストIDの一覧 */
    public String[] getCDList() throws SQLException {
        Vector vd = new Vector();
        try {
            ResultSet rs = runSelect("SELECTCDLIST", null);
            while (rs.next()) {
                vd.addElement(rs.getString(1));
            }
        } finally {
            // Runs even when reading fails, because runSelect leaves the statement open while the
            // loop reads from it.
            close();
        }
        return (String[]) vd.toArray(new String[vd.size()]);
    }
}
