/*
 * Lists makers as new TMaker objects with code and name, in the order MAKERLIST returns them.
 * getVList does not use the instance's own fields.
 */
package cv.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** メーカー */
public class TMaker extends TCategory {

    public Vector getVList() throws SQLException {
        Vector vd = new Vector();
        try {
            ResultSet rs = runSelect("MAKERLIST", null);
            while (rs.next()) {
                TMaker m = new TMaker();
                m.setCd(rs.getString(1));
                m.setName(rs.getString(2));
                vd.addElement(m);
            }
        } finally {
            close();
        }
        return vd;
    }
}
