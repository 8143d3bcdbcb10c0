/*
 * Runs SQL looked up by ID through MgrMgr. prepare builds the statement text and binds each
 * parameter according to its wrapper type. runSelect hands back an open ResultSet whose statement
 * stays in the bean until close(), while runSql closes at once. When a transaction has set tsConn,
 * that shared connection is used and never closed here; otherwise each call opens its own
 * connection, which close() releases.
 */
package cv.fwk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * DBアクセスの基底。SQL登録ファイルのIDでSQLを実行する。<br>
 * トランザクション接続が無い場合は呼び出し毎に接続し、close()で終了する。
 */
public class FwkDBBean extends FwkObject {
    protected Connection tsConn;
    /**
     * Set only when no transaction connection exists, so close() never closes the shared one.
     */
    private Connection conn;
    private PreparedStatement stmt;

    public void setTsConn(Connection value) { tsConn = value; }

    protected ResultSet runSelect(String sqlid, Vector params) throws SQLException {
        return runSelect(sqlid, null, null, params);
    }

    protected ResultSet runSelect(String sqlid, Vector tails, Vector params) throws SQLException {
        return runSelect(sqlid, null, tails, params);
    }

    /** SELECT実行。tails:追加する末尾番号、append:最後に追加する文字列 */
    protected ResultSet runSelect(String sqlid, String append, Vector tails, Vector params)
        throws SQLException {
        // Releases the statement and own connection of the previous call first, so any ResultSet
        // from that call can no longer be used.
        close();
        return prepare(sqlid, append, tails, params).executeQuery();
    }

    /** 更新SQL実行 */
    protected int runSql(String sqlid, Vector params) throws SQLException {
        try {
            return prepare(sqlid, null, null, params).executeUpdate();
        } finally {
            close();
        }
    }

    private PreparedStatement prepare(String sqlid, String append, Vector tails, Vector params)
        throws SQLException {
        StringBuffer sql = new StringBuffer(mgrmgr.getSql(sqlid));
        // Each tail is looked up as "<sqlid>.<tail>" and appended after a space; for example,
        // "SELECTITEMEX" with tail 0 appends the SQL of "SELECTITEMEX.0". An unknown ID throws
        // SQLException from getSql.
        for (int i = 0; tails != null && i < tails.size(); i++) {
            sql.append(' ').append(mgrmgr.getSql(sqlid + "." + tails.get(i)));
        }
        if (append != null) {
            sql.append(append);
        }
        trace(sqlid + ":" + sql, 9);
        if (tsConn == null) {
            conn = MgrMgr.connect();
        }
        stmt = (tsConn != null ? tsConn : conn).prepareStatement(sql.toString());
        // JDBC indexes are 1-based, so element i binds to placeholder i+1; types without a wrapper
        // fall back to setObject.
        for (int i = 0; params != null && i < params.size(); i++) {
            Object p = params.get(i);
            if (p instanceof FwkString) {
                stmt.setString(i + 1, p.toString());
            } else if (p instanceof FwkInteger) {
                stmt.setInt(i + 1, ((FwkInteger) p).intValue());
            } else if (p instanceof FwkCharacterStream) {
                stmt.setCharacterStream(i + 1, ((FwkCharacterStream) p).reader, ((FwkCharacterStream) p).length);
            } else if (p instanceof FwkBinaryStream) {
                stmt.setBinaryStream(i + 1, ((FwkBinaryStream) p).stream, ((FwkBinaryStream) p).length);
            } else {
                stmt.setObject(i + 1, p);
            }
        }
        return stmt;
    }

    /** 文・自前の接続を閉じる */
    public void close() {
        try {
            if (stmt != null) stmt.close();
            if (conn != null) conn.close();
        } catch (SQLException e) {
            trace("close:" + e, 1);
        }
        // Cleared even when closing failed, so a repeated close() does nothing.
        stmt = null;
        conn = null;
    }
}
