/*
 * One data category. select loads the name for an alias and throws when no row exists; update
 * writes the name back for the same alias.
 */
package cv.db;

import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** データ分類（別名・名称） */
public class TData extends Table {
    protected String alias = "";
    protected String name = "";

    /** 別名のデータ分類を読み込む */
    public void select(String alias) throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkString(alias));
        try {
            ResultSet rs = runSelect("DT_GET", dt);
            if (!rs.next()) {
                throw new SQLException("data category not found:" + alias);
            }
            // The alias field is overwritten only after a row is found; a failed select leaves the
            // earlier alias and name untouched.
            this.alias = rs.getString(1);
            name = rs.getString(2);
        } finally {
            close();
        }
    }

    public int update() throws SQLException {
        Vector dt = new Vector();
        // Name first, then alias, to match the placeholders of DT_UPDATE.
        dt.addElement(new FwkString(name));
        dt.addElement(new FwkString(alias));
        return runSql("DT_UPDATE", dt);
    }

    public String getAlias() { return alias; }
    public void setAlias(String s) { alias = s; }
    public String getName() { return name; }
    public void setName(String s) { name = s; }
}
