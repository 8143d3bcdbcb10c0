/*
 * Loads the authority-level definitions as {level, name} string pairs, and getAdName searches
 * them. A lookup only sees the rows from the most recent makeList call.
 */
package cv.admin.data;

import java.sql.ResultSet;
import java.util.Vector;

/** 実行権限レベルの定義 */
public class AuthDefListBean extends ADMBean {
    /** String[]{レベル, 名称} */
    Vector list = new Vector();

    public void makeList() throws Exception {
        // A new Vector on each call keeps repeated loads from piling up rows.
        list = new Vector();
        try {
            ResultSet rs = runSelect("AUTHDEF_LIST", null);
            while (rs.next()) {
                list.addElement(new String[] {rs.getString(1), rs.getString(2)});
            }
        } finally {
            close();
        }
    }

    /** レベルの名称（無ければ空） */
    public String getAdName(int level) {
        for (int i = 0; i < list.size(); i++) {
            // The level is compared as text: level 3 becomes "3", so a stored value written
            // differently, such as "03", would not match.
            if (((String[]) list.get(i))[0].equals("" + level)) {
                return ((String[]) list.get(i))[1];
            }
        }
        return "";
    }

    public Vector getList() { return list; }
}
