/*
 * Handles log re-run previews through a single ptype, "preview". It takes the LogBean that SrcLog
 * stored in session as "adm_Logmente" and looks up its ds_typecd in redolist. PP goes directly to
 * the preview JSP, and FS runs previewFS on the session RedoDatasBean first. PPPDF, MAIL and any
 * unlisted type leave the returned JSP null.
 */
package cv.admin.appl;

import cv.admin.data.LogBean;
import cv.admin.data.RedoDatasBean;
import cv.fwk.FwkException;
import cv.fwk.FwkNewPage;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * RedoDatasクラス。
 *
 */
public class SrcRedoDatas extends FwkNewPage{
  String[] ptypelist = {"preview"};
  String[] redolist = {"PP", "PPPDF", "MAIL", "FS"};
  String strSQLID;
  Vector vecParam;

  /**
   * ptypeに従って、該当する処理の遷移先jspを表示する。
   */
  public String service(String ptype) throws ServletException, IOException,  FwkException {
    int i = 0;
    int j = 0;
    String jsp = null;

    HttpSession htss = null;
    RedoDatasBean rdbNow = null;

    //ptypeをlistから検索
    for (i = 0; i < ptypelist.length && !ptypelist[i].equals(ptype); i++);

    htss = request.getSession(false);

    // The RedoDatasBean is reused from session when present; a new one is created but not stored
    // back.
    rdbNow = (RedoDatasBean) htss.getAttribute("adm_Redodatasmente");
    if (rdbNow == null) {
      rdbNow = (RedoDatasBean) createBean("REDODATASBEAN");
      if (rdbNow == null) {
        error("DC20400001", "");
      }
    }

    LogBean lbNow = null;

    switch (i) {
      // 初期処理
      case 0:
        lbNow = (LogBean) htss.getAttribute("adm_Logmente");
        String ds_typecd = lbNow.getTDdLog().getDs_typecd();
        // j is the index of ds_typecd in redolist, or 4 when unlisted; for example MAIL gives 2,
        // which has no case.
        for (j = 0; j < redolist.length && !redolist[j].equals(ds_typecd); j++);
        switch (j) {
          case 0:   // PPのみプレビュー表示
            jsp = "previewLog.jsp";
            break;
          case 3:   // ファイルサーバのみプレビュー表示
            try {
              rdbNow.previewFS();
            } catch (Exception e) {
              error("ERR_PREVIEW", ""+e);
            }
            jsp = "previewLog.jsp";
            break;
        }
        break;
      default:
        error("NOTFOUNDCMD",ptype);
        break;
    }

    return jsp;
  }

}
