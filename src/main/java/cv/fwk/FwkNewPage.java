/*
 * Base class for page classes whose service returns the JSP name to forward to; callNewPage runs
 * another page class in the same environment and returns that page's JSP name.
 */
package cv.fwk;

/** 画面表示(PAGE)の基底。serviceは遷移先JSP名を返す */
public abstract class FwkNewPage extends FwkObject {

    public abstract String service(String ptype) throws Exception;

    /** 同じリクエストで別の画面クラスを実行する */
    protected String callNewPage(String cls, String ptype) throws Exception {
        return ((FwkNewPage) newObject(Class.forName(cls).asSubclass(FwkNewPage.class)))
            .service(ptype);
    }
}
