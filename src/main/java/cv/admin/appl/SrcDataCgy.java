/*
 * Serves the data-category admin screen and returns the JSP to forward to: service turns ptype
 * into an index into ptypelist and switches on it. The list branch keeps one DataCgyListBean in
 * the session under adm_DataCgy, creates it on first use and reloads its rows on every call. The
 * edit branch loads the TData named by the DT_ALIAS parameter into adm_DataCgy_edit.
 */
package cv.admin.appl;

import cv.admin.data.DataCgyListBean;
import cv.db.TData;
import cv.fwk.FwkException;
import cv.fwk.FwkNewPage;

import javax.servlet.http.HttpSession;

/**
 *  SrcDataCgy  CA6010<BR>
 *  データ分類マスタの一覧・編集画面
 */
public class SrcDataCgy extends FwkNewPage {
    /**
     * The order is significant: a ptype's position here is the case number used in service's
     * switch.
     */
    private static final String[] ptypelist = {"dspInpSrc", "dspEdit"};

    /**
     * @param ptype dspInpSrc:一覧（セッションのadm_DataCgyに設定） dspEdit:編集（DT_ALIASの分類を
     * adm_DataCgy_editに設定）
     * @return 遷移JSP
     */
    public String service(String ptype) throws Exception {
        // If no session exists, getSession(false) returns null and the first attribute call
        // throws; the generic catch below reports that as CA60101001.
        HttpSession htss = request.getSession(false);
        String jsp = null;
        int i;
        // The empty loop leaves i at the matching index, or at ptypelist.length (2) when nothing
        // matches. For example, "dspEdit" stops at 1, while null or "x" runs to 2 and reaches
        // default.
        for (i = 0; i < ptypelist.length && !ptypelist[i].equals(ptype); i++);
        try {
            switch (i) {
                case 0:
                    DataCgyListBean list = (DataCgyListBean) htss.getAttribute("adm_DataCgy");
                    if (list == null) {
                        list = (DataCgyListBean) createBean("DATACGYLISTBEAN");
                        htss.setAttribute("adm_DataCgy", list);
                    }
                    // The rows are reloaded even when the bean already exists, so edits made since
                    // the last visit show up.
                    list.make();
                    jsp = "inpSrcDataCgy.jsp";
                    break;
                case 1:
                    String alias = get1Parameter("DT_ALIAS", false);
                    // Without DT_ALIAS the edit JSP is still returned, and whatever
                    // adm_DataCgy_edit held before stays in the session.
                    if (alias != null) {
                        TData tdata = (TData) createBean("TDATA");
                        tdata.select(alias);
                        htss.setAttribute("adm_DataCgy_edit", tdata);
                    }
                    jsp = "inpDataCgy.jsp";
                    break;
                default:
                    // jsp stays null on this path.
                    error("APLCM00001", "ptype<" + ptype + ">");
            }
        } catch (FwkException e) {
            throw e;
        } catch (Exception e) {
            trace("service::" + e, 1);
            error("CA60101001", "ptype:" + ptype + " Error:" + e);
        }
        return jsp;
    }
}
