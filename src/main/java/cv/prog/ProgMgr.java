/*
 * Base class for batch programs that run outside the servlet. The named constructor loads a
 * resource bundle for the program, reads the trace level from the shared settings and opens one
 * database connection, which every SQL helper uses. Parameters are bound by position with
 * setObject.
 */
package cv.prog;

import cv.fwk.MgrMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * バッチプログラムの基底。<br>
 * プログラム名のリソース(SQL等)と、設定ファイル(cv.properties)のDB接続を用意する。
 */
public class ProgMgr {
    protected ResourceBundle configBundle;
    protected Connection dbConn;
    private int traceLevel = 1;

    /**
     * Leaves dbConn and configBundle null, so the SQL helpers cannot be used.
     */
    public ProgMgr() { }

    public ProgMgr(String progName) {
        configBundle = ResourceBundle.getBundle(progName);
        traceLevel = Integer.parseInt(MgrMgr.getSetting("trace.level"));
        try {
            dbConn = MgrMgr.connect();
        } catch (SQLException e) {
            // A connection failure becomes an unchecked exception, so construction fails.
            throw new IllegalStateException("connect error:" + e, e);
        }
    }

    /** トレース出力（設定レベル以下のみ） */
    protected void trace(String msg, int level) {
        if (level <= traceLevel) {
            System.out.println(new java.sql.Timestamp(new Date().getTime()) + " " + msg);
        }
    }

    /** 更新SQL実行。prepare=falseならパラメータ無しで直接実行 */
    protected int runSql(String sql, Vector params, boolean prepare) throws SQLException {
        trace(sql, 8);
        // Without preparation, the SQL text runs as given and params are ignored.
        if (!prepare) {
            try (Statement st = dbConn.createStatement()) {
                return st.executeUpdate(sql);
            }
        }
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        }
    }

    protected int runSql(String sql, Vector params) throws SQLException {
        return runSql(sql, params, true);
    }

    /** SELECT実行。文はResultSetのclose時に閉じる */
    protected ResultSet runSelect(String sql, Vector params) throws SQLException {
        PreparedStatement ps = prepare(sql, params);
        try {
            // closeOnCompletion lets the caller close only the ResultSet; the statement then
            // closes itself.
            ps.closeOnCompletion();
            return ps.executeQuery();
        } catch (SQLException e) {
            // The statement is closed here when the query fails, since no ResultSet exists to
            // close it.
            ps.close();
            throw e;
        }
    }

    private PreparedStatement prepare(String sql, Vector params) throws SQLException {
        PreparedStatement ps = dbConn.prepareStatement(sql);
        try {
            for (int i = 0; params != null && i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
        } catch (SQLException e) {
            // Closing on a binding failure keeps a half-bound statement from staying open.
            ps.close();
            throw e;
        }
        return ps;
    }
}
