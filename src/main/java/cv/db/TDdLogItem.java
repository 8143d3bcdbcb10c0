/*
 * Holder for one log item: the execution ID that links it to its log, the item ID, start and end
 * timestamps, status code and text, and the error message. The timestamps stay null until set, and
 * the strings start empty.
 */
package cv.db;

import java.sql.Timestamp;

/** ログの項目（詳細） */
public class TDdLogItem extends Table {
    protected String dl_execid = "";
    protected String id = "";
    protected Timestamp stmp;
    protected Timestamp etmp;
    protected String status_cd = "";
    protected String status = "";
    protected String errmsg = "";

    public String getDl_execid() { return dl_execid; }
    public void setDl_execid(String s) { dl_execid = s; }
    public String getId() { return id; }
    public void setId(String s) { id = s; }
    public Timestamp getStmp() { return stmp; }
    public void setStmp(Timestamp t) { stmp = t; }
    public Timestamp getEtmp() { return etmp; }
    public void setEtmp(Timestamp t) { etmp = t; }
    public String getStatus_cd() { return status_cd; }
    public void setStatus_cd(String s) { status_cd = s; }
    public String getStatus() { return status; }
    public void setStatus(String s) { status = s; }
    public String getErrmsg() { return errmsg; }
    public void setErrmsg(String s) { errmsg = s; }
}
