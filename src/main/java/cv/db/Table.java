/*
 * Base class for table beans. It holds the columns common to every record (refnum, two timestamps,
 * inst, updt, owner, del and five generic fields) as plain properties, on top of the SQL access
 * inherited from FwkDBBean.
 */
package cv.db;

import cv.fwk.FwkDBBean;

import java.sql.Timestamp;

/** テーブルアクセスの基底。共通項目を保持する */
public class Table extends FwkDBBean {
    /**
     * Zero means no record has been loaded, and available() relies on that.
     */
    protected int refnum;
    protected Timestamp itmp;
    protected Timestamp utmp;
    protected int inst;
    protected int updt;
    protected int owner;
    /**
     * Any non-zero value makes available() return false, even when refnum is set.
     */
    protected int del;
    protected int field1;
    /**
     * String fields start as empty strings rather than null, so their getters return "" on a bean
     * that has not been read.
     */
    protected String field2 = "";
    protected String field3 = "";
    protected int field4;
    protected String field5 = "";

    /** 有効なレコードを読み込んでいればtrue */
    public boolean available() { return refnum != 0 && del == 0; }

    public int getRefnum() { return refnum; }
    public void setRefnum(int i) { refnum = i; }
    public Timestamp getItmp() { return itmp; }
    public void setItmp(Timestamp t) { itmp = t; }
    public Timestamp getUtmp() { return utmp; }
    public void setUtmp(Timestamp t) { utmp = t; }
    public int getInst() { return inst; }
    public void setInst(int i) { inst = i; }
    public int getUpdt() { return updt; }
    public void setUpdt(int i) { updt = i; }
    public int getOwner() { return owner; }
    public void setOwner(int i) { owner = i; }
    public int getDel() { return del; }
    public void setDel(int i) { del = i; }
    public int getField1() { return field1; }
    public void setField1(int i) { field1 = i; }
    public String getField2() { return field2; }
    public void setField2(String s) { field2 = s; }
    public String getField3() { return field3; }
    public void setField3(String s) { field3 = s; }
    public int getField4() { return field4; }
    public void setField4(int i) { field4 = i; }
    public String getField5() { return field5; }
    public void setField5(String s) { field5 = s; }
}
