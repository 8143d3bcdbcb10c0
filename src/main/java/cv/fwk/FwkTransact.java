/*
 * Groups beans into one transaction. useBean opens a shared connection with auto-commit off on
 * first use and hands it to each bean; the servlet then calls endTransaction to commit or roll
 * back, close the connection and detach the beans.
 */
package cv.fwk;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/** 更新処理(TRAN)の基底。useBeanしたBeanは1つの接続を共有する */
public abstract class FwkTransact extends FwkObject {
    private Connection tsConn;
    private Vector beans = new Vector();

    public abstract void transact(String cmd) throws Exception;

    /** Beanをトランザクションに参加させる */
    protected void useBean(Object bean) throws FwkException {
        try {
            if (tsConn == null) {
                tsConn = MgrMgr.connect();
                tsConn.setAutoCommit(false);
            }
        } catch (SQLException e) {
            error("SYSCM00001", "" + e);
        }
        ((FwkDBBean) bean).setTsConn(tsConn);
        beans.addElement(bean);
    }

    /** コミット（またはロールバック）して接続を返す */
    void endTransaction(boolean commit) throws SQLException {
        if (tsConn == null) {
            return;
        }
        try {
            if (commit) tsConn.commit(); else tsConn.rollback();
        } finally {
            tsConn.close();
            tsConn = null;
            for (int i = 0; i < beans.size(); i++) {
                ((FwkDBBean) beans.get(i)).setTsConn(null);
            }
        }
    }
}
