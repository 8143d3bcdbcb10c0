/*
 * Runs the log inquiry screens. service dispatches on ptype: the first two entries put a new data
 * category bean in session and delegate to SrcDataCgy's dspInpSrc, and the first also clears saved
 * search and print state. The third loads one log entry through detail, using "logKey" and
 * "detail_param" from session. detail stores the LogBean as "adm_Logmente" and turns the string
 * from chkNowPPLicense into the print flag and message kept in session.
 */
package cv.admin.appl;

import cv.admin.data.DataCgyListBean;
import cv.admin.data.LogBean;
import cv.db.TSelectItemEx;
import cv.fwk.FwkException;
import cv.fwk.FwkNewPage;
import cv.util.LKChecker;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * SrcLogクラス。
 *
 */
public class SrcLog extends FwkNewPage{
  String[] ptypelist = {"dspInpSrc","dspInpSrc2", "dspInpSrcItem"};
  String strSQLID;
  Vector vecParam;
  /**
   * Log bean built by detail and also stored in session as "adm_Logmente".
   */
  LogBean lbNow = null;

  /**
   * 指定されLOGデータの詳細編集処理
   */
  public void detail(HttpSession htss, String logKey) throws ServletException, IOException,  FwkException {

    lbNow = (LogBean) createBean("LOGBEAN");
    if (lbNow == null) {
      error("DC20400001", "ログBeanが作成できませんでした");
    }

    // The query parameters come from session as "detail_param" and are combined with logKey to
    // load one entry.
    vecParam = (Vector)htss.getAttribute("detail_param");
    try {
      lbNow.make(vecParam, logKey);
    } catch (Exception e) {
      error("DC20400008","選択ログリストが取得できませんでした");
    }

    htss.setAttribute("adm_Logmente", lbNow);

    // PPライセンスチェック
    String ppLicense = chkNowPPLicense();
    // --------------------------------------------------------------------------
    //  PPライセンスNo
    //  PPライセンス Flag (0:社内設備版　1:永続版　2:評価版   3:無効)
    // ------------------------------------------------------------------------------------------------------------------------------
    String ppLicenseNo = "3";
    // Flag 3 and this message stay in place when the license string begins with neither OK nor NG.
    String ppLicenseMsg = "有効なライセンスデータではありませんので印刷できません。";
    
    // The first two characters hold the status and the text from index 3 on holds the detail; two
    // known OK texts give flags 0 and 1, and any other OK text gives 2.
    if ( ppLicense.substring(0,2).equals("OK") ) {
      if ( ppLicense.substring(3).equals("社内設備版としてご利用いただけます") ) {
        ppLicenseNo = "0";
        ppLicenseMsg  = "";
      }
      else if ( ppLicense.substring(3).equals("永続的にご利用いただけます") ) {
        ppLicenseNo = "1";
        ppLicenseMsg  = "";        
      }
      else {
        ppLicenseNo = "2";
        ppLicenseMsg  = "";        
      }
    }
    else if ( ppLicense.substring(0,2).equals("NG") ) {    
      ppLicenseNo = "3";
      // For an NG result the detail text is shown with the not-printable suffix appended.
      ppLicenseMsg  = ppLicense.substring(3) + "ので印刷できません。";    
    }
    htss.setAttribute("ppLicenseNo", ppLicenseNo);
    htss.setAttribute("ppLicenseMsg", ppLicenseMsg);
  }

  /**
   * ptypeに従って、該当する処理の遷移先jspを表示する。
   */
  public String service(String ptype) throws ServletException, IOException,  FwkException {
    int i = 0;
    String jsp = null;

    HttpSession htss = null;

    htss = request.getSession(false);

    //ptypeをlistから検索
    for (i = 0; i < ptypelist.length && !ptypelist[i].equals(ptype); i++);

    switch (i) {
      case 0:
        // 初期処理
        try {
          DataCgyListBean nowDataCgyBean = (DataCgyListBean) createBean("DATACGYLISTBEAN");
          htss.setAttribute("adm_DataCgy", nowDataCgyBean);
          callNewPage("cv.admin.appl.SrcDataCgy", "dspInpSrc");
        } catch (Exception e) {
          error("DC20400010", e.getMessage());
        }

        // 検索用セッションをクリア
        htss.removeAttribute("map_SearchKey");
        htss.removeAttribute("map_SearchKeyItem");
        htss.removeAttribute("page_start_history");
        // 印刷条件初期化
        htss.removeAttribute("ppLicenseNo");
        htss.removeAttribute("ppLicenseMsg");
        jsp = "inpSrcLog.jsp";
        break;
      case 1:
        try {
          DataCgyListBean nowDataCgyBean = (DataCgyListBean) createBean("DATACGYLISTBEAN");
          htss.setAttribute("adm_DataCgy", nowDataCgyBean);
          callNewPage("cv.admin.appl.SrcDataCgy", "dspInpSrc");
        } catch (Exception e) {
          error("DC20400010", e.getMessage());
        }
        jsp = "inpSrcLog.jsp";
        break;
      case 2:
        // The log key comes from session, not from the request.
        String logKey = (String)htss.getAttribute("logKey");
        detail(htss, logKey);    // 詳細　<logKey>
        jsp = "inpSrcLogItem.jsp";
        break;
      default:
        error("NOTFOUNDCMD",ptype);
        break;
    }

    return jsp;
  }

  /**
   * ＰＰライセンスチェック
   */
  public String chkNowPPLicense(){
    // This NG result is returned whenever the lookup or check throws, since the catch below is
    // empty.
    String retValue = "NG:有効なライセンスデータではありません";
    TSelectItemEx tSIE = (TSelectItemEx)createBean("TSELECTITEMEX");
    try {
      // The selected row's value, text and order are passed to the checker; its order is also
      // passed to isValid along with the checked text.
      tSIE.select("500", "PP", 0);
      LKChecker checker = new LKChecker();
      String lic_text = checker.chkLicenseText(tSIE.getSi_value(), tSIE.getText(), tSIE.getOrder()); 
      retValue = checker.isValid(lic_text, tSIE.getOrder());
    }catch(Exception e){
    }
    return retValue;
  }

}
