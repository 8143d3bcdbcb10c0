/*
 * Code-and-name holder for one category row; TActCgy fills it, and TMaker extends it.
 */
package cv.db;

/** 分類の1件 */
public class TCategory extends Table {
    protected String cd = "";
    protected String name = "";

    public String getCd() { return cd; }
    public void setCd(String s) { cd = s; }
    public String getName() { return name; }
    public void setName(String s) { name = s; }
}
