/*
 * One execution log record. insert binds 23 values in a fixed order: the current user's person
 * number twice, two timestamps, 13 strings, 5 counts and the last error message. invalidate binds
 * the user's number and this record's refnum. Both turn a SQLException into a DAException with
 * SYSCM00002, and both require fwkuser to be a UserBean.
 */
package cv.db;

import cv.common.UserBean;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/** ログ（実行1回分） */
public class TDdLog extends Table {
    /**
     * Both timestamps start null and are bound as they are if never set.
     */
    protected Timestamp stmp;
    protected Timestamp etmp;
    protected String execid = "";
    protected String envid = "";
    protected String trigger = "";
    protected String type = "";
    protected String triggerid = "";
    protected String script = "";
    protected String project = "";
    protected String ds_typecd = "";
    protected String ds_type = "";
    protected String exec = "";
    protected String requestor = "";
    protected String status_cd = "";
    protected String status = "";
    protected int redo;
    protected int item_redo;
    protected int deletable;
    protected int all_cnt;
    protected int error_cnt;
    protected String last_errmsg = "";

    public int insert() throws SQLException {
        Vector dt = new Vector();
        // The same person number fills two placeholders of INSERTDDLOG.
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        // The timestamps go in unwrapped, while every other value is wrapped in FwkString or
        // FwkInteger.
        dt.addElement(stmp);
        dt.addElement(etmp);
        // The array order is the bind order, so adding a field means changing this array and
        // INSERTDDLOG together.
        String[] s = {execid, envid, trigger, type, triggerid, script, project, ds_typecd, ds_type, exec,
            requestor, status_cd, status};
        for (int i = 0; i < s.length; i++) {
            dt.addElement(new FwkString(s[i]));
        }
        // The five counts follow the strings, in this order, before last_errmsg.
        int[] n = {redo, item_redo, deletable, all_cnt, error_cnt};
        for (int i = 0; i < n.length; i++) {
            dt.addElement(new FwkInteger(n[i]));
        }
        dt.addElement(new FwkString(last_errmsg));
        try {
            return runSql("INSERTDDLOG", dt);
        } catch (SQLException e) {
            // The message ID is shared with invalidate, so the method name and text inside
            // DAException tell the two failures apart.
            throw new DAException(this, "insert", "SYSCM00002", "ログ追加失敗", "INSERTDDLOG", e);
        }
    }

    public int invalidate() throws SQLException {
        Vector dt = new Vector();
        dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
        // refnum is inherited and must identify the row before this call.
        dt.addElement(new FwkInteger(refnum));
        try {
            return runSql("INVALIDATEDDLOG", dt);
        } catch (SQLException e) {
            throw new DAException(this, "invalidate", "SYSCM00002", "ログ削除フラグ更新失敗", "INVALIDATEDDLOG", e);
        }
    }

    public Timestamp getStmp() { return stmp; }
    public void setStmp(Timestamp t) { stmp = t; }
    public Timestamp getEtmp() { return etmp; }
    public void setEtmp(Timestamp t) { etmp = t; }
    public String getExecid() { return execid; }
    public void setExecid(String s) { execid = s; }
    public String getEnvid() { return envid; }
    public void setEnvid(String s) { envid = s; }
    public String getTrigger() { return trigger; }
    public void setTrigger(String s) { trigger = s; }
    public String getType() { return type; }
    public void setType(String s) { type = s; }
    public String getTriggerid() { return triggerid; }
    public void setTriggerid(String s) { triggerid = s; }
    public String getScript() { return script; }
    public void setScript(String s) { script = s; }
    public String getProject() { return project; }
    public void setProject(String s) { project = s; }
    public String getDs_typecd() { return ds_typecd; }
    public void setDs_typecd(String s) { ds_typecd = s; }
    public String getDs_type() { return ds_type; }
    public void setDs_type(String s) { ds_type = s; }
    public String getExec() { return exec; }
    public void setExec(String s) { exec = s; }
    public String getRequestor() { return requestor; }
    public void setRequestor(String s) { requestor = s; }
    public String getStatus_cd() { return status_cd; }
    public void setStatus_cd(String s) { status_cd = s; }
    public String getStatus() { return status; }
    public void setStatus(String s) { status = s; }
    public int getRedo() { return redo; }
    public void setRedo(int i) { redo = i; }
    public int getItem_redo() { return item_redo; }
    public void setItem_redo(int i) { item_redo = i; }
    public int getDeletable() { return deletable; }
    public void setDeletable(int i) { deletable = i; }
    public int getAll_cnt() { return all_cnt; }
    public void setAll_cnt(int i) { all_cnt = i; }
    public int getError_cnt() { return error_cnt; }
    public void setError_cnt(int i) { error_cnt = i; }
    public String getLast_errmsg() { return last_errmsg; }
    public void setLast_errmsg(String s) { last_errmsg = s; }
}
