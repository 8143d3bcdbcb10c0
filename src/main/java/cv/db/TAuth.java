/*
 * Holder for one execution-authority row: data-category alias, table kind, table number and level.
 * The refnum set by ExeAuthBean.read is inherited.
 */
package cv.db;

/** 実行権限（データ分類の別名・配置テーブル種別・テーブル番号ごとのレベル） */
public class TAuth extends Table {
    protected String data = "";
    protected int tbl;
    protected int tblRefnum;
    protected int level;

    public String getData() { return data; }
    public void setData(String s) { data = s; }
    public int getTbl() { return tbl; }
    public void setTbl(int i) { tbl = i; }
    public int getTblRefnum() { return tblRefnum; }
    public void setTblRefnum(int i) { tblRefnum = i; }
    public int getLevel() { return level; }
    public void setLevel(int i) { level = i; }
}
