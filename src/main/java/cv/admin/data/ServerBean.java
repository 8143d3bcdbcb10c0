/*
 * Edit data for one server master row. make loads the row into a TDdServers; insertServer,
 * updateServer and deleteServer write through that object; and check runs any query whose first
 * column is a number. The bean also carries screen state: the NEW/CHG mode, the type chosen for a
 * new server, a query flag and the PersonBeans for insert, update and owner. setTsConn hands its
 * connection to the TDdServers held at that moment, so that object's writes use the same
 * connection.
 */
package cv.admin.data;

import cv.db.TDdServers;
import cv.fwk.FwkInteger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** サーバーマスタの編集データ */
public class ServerBean extends ADMBean {
    /** サーバー */
    TDdServers tddservers;
    /** 登録者・更新者・オーナー */
    PersonBean inst;
    PersonBean updt;
    PersonBean owner;
    /** 処理モード（NEW/CHG） */
    String mode = "";
    /** 新規のサーバー種別 */
    String srcType = "";
    /**
     * Only stored and read through isQuery and setQuery in this class.
     */
    boolean query = false;

    /** サーバーを読み込む（無い・削除済みなら空のサーバー） */
    public void make(int refnum) throws Exception {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(refnum));
        // The blank object is created before the query, so when no row comes back tddservers stays
        // blank; available() then decides whether it counts as a server.
        tddservers = (TDdServers) createBean("TDDSERVERS");
        try {
            ResultSet rs = runSelect("DS_GETSERVER", dt);
            if (rs.next()) {
                // There are 27 columns read in order with a pre-incremented index, starting at 1
                // for refnum; inserting a column in DS_GETSERVER shifts every read after it.
                int i = 0;
                tddservers.setRefnum(rs.getInt(++i));
                tddservers.setItmp(rs.getTimestamp(++i));
                tddservers.setUtmp(rs.getTimestamp(++i));
                tddservers.setInst(rs.getInt(++i));
                tddservers.setUpdt(rs.getInt(++i));
                tddservers.setOwner(rs.getInt(++i));
                tddservers.setDel(rs.getInt(++i));
                tddservers.setTypecd(rs.getString(++i));
                tddservers.setType(rs.getString(++i));
                tddservers.setCd(rs.getString(++i));
                tddservers.setAddress(rs.getString(++i));
                tddservers.setPort(rs.getString(++i));
                tddservers.setId(rs.getString(++i));
                tddservers.setPswd(rs.getString(++i));
                tddservers.setName(rs.getString(++i));
                tddservers.setDesc(rs.getString(++i));
                tddservers.setEx_refnum(rs.getInt(++i));
                tddservers.setParam1(rs.getInt(++i));
                tddservers.setParam2(rs.getString(++i));
                tddservers.setParam3(rs.getInt(++i));
                tddservers.setParam4(rs.getString(++i));
                tddservers.setParam5(rs.getString(++i));
                tddservers.setField1(rs.getInt(++i));
                tddservers.setField2(rs.getString(++i));
                tddservers.setField3(rs.getString(++i));
                tddservers.setField4(rs.getInt(++i));
                tddservers.setField5(rs.getString(++i));
            }
        } finally {
            close();
        }
    }

    /** 件数等の確認（1行目1列目、無ければ-1） */
    public int check(String strSQLID, Vector vparam) throws SQLException {
        // -1 distinguishes "no row" from a genuine zero count.
        int del = -1;
        try {
            ResultSet rs = runSelect(strSQLID, vparam);
            if (rs.next()) {
                del = rs.getInt(1);
            }
        } finally {
            close();
        }
        return del;
    }

    public void insertServer() throws Exception {
        // Acts on whatever tddservers holds, so make or setTDdServers must have run first;
        // updateServer has the same requirement.
        tddservers.insert();
        trace("サーバー 新規作成", 8);
    }

    public void updateServer() throws Exception {
        tddservers.update();
        trace("サーバー 更新", 8);
    }

    public int deleteServer(int del_refnum) throws Exception {
        // The held server is replaced by a new bean carrying only the refnum, so after deleting,
        // getTDdServers no longer returns the data shown on screen.
        tddservers = (TDdServers) createBean("TDDSERVERS");
        tddservers.setRefnum(del_refnum);
        return tddservers.invalidate();
    }

    /** 有効なサーバーを保持していればtrue */
    public boolean available() {
        // Returns false before make has run, when tddservers is still null.
        return tddservers != null && tddservers.available();
    }

    public void setTsConn(Connection value) {
        // Only the TDdServers held at call time gets the connection; make and deleteServer later
        // replace tddservers with a newly created bean.
        super.setTsConn(value);
        if (tddservers != null) {
            tddservers.setTsConn(value);
        }
    }

    public TDdServers getTDdServers() { return tddservers; }
    public void setTDdServers(TDdServers v) { tddservers = v; }
    public String getMode() { return mode; }
    public void setMode(String v) { mode = v; }
    public String getSrcType() { return srcType; }
    public void setSrcType(String v) { srcType = v; }
    public boolean isQuery() { return query; }
    public void setQuery(boolean v) { query = v; }
    public PersonBean getInst() { return inst; }
    public void setInst(PersonBean v) { inst = v; }
    public PersonBean getUpdt() { return updt; }
    public void setUpdt(PersonBean v) { updt = v; }
    public PersonBean getOwner() { return owner; }
    public void setOwner(PersonBean v) { owner = v; }
}
