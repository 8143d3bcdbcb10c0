/*
 * Runs the execution-authority master screens. service finds ptype's index in ptypelist, calls the
 * matching display method and returns the JSP to show. dspList builds the authority list for one
 * or all table types and keeps it in session as "adm_ExeAuth_List". dspNew needs that stored list
 * for its alias and table type, and it and dspEdit build an ExeAuthBean plus the authority
 * definition list, store them as "adm_ExeAuth" and "adm_AuthDef", and set the request MODE.
 * Failures inside the display methods are reported through error with a per-method code.
 */
package cv.admin.appl;

import cv.admin.data.AuthDefListBean;
import cv.admin.data.DataCgyListBean;
import cv.admin.data.ExeAuthBean;
import cv.admin.data.ExeAuthListBean;
import cv.admin.data.TblDataBean;
import cv.db.TAuth;
import cv.fwk.FwkException;
import cv.fwk.FwkInteger;
import cv.fwk.FwkNewPage;
import cv.fwk.FwkString;

import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * 実行権限マスタ用Control
 *
 */
public class SrcExeAuth extends FwkNewPage {

    /**
     * Position in this array is the case number used in service's switch, so new entries must be
     * matched by new cases.
     */
    private  static final String[] ptypelist = {"dspList","dspDetail","dspNew","dspEdit"} ;

    private static final String sError = "CA6020";


    /*****************************************
     *   変数
     *****************************************/
    private ExeAuthListBean nowdata;                // 実行権限のリスト

    /**
     * Authority definition list built by dspNew and dspEdit and also stored in session as
     * "adm_AuthDef"; the getter and setter expose the last one built.
     */
    private AuthDefListBean nowdef;

    // TODO *** 以下は雛形　*** Start *************************************

    /**
     *  詳細画面
     * 
     *  @param HttpSession     htss     セッション情報
     */
    private void dspDetail(HttpSession htss) throws FwkException {
        String method_name = "dspDetail::";

        trace(method_name + " Start", 8);
    }
    // TODO *** 以上は雛形　*** End *************************************

    /**
     *  権限情報編集画面
     * 
     *  @param HttpSession     htss     セッション情報
     */
    private void dspEdit(HttpSession htss) throws FwkException {

        String method_name = "dspEdit::";           // メソッド名

        ExeAuthBean nowAuthData = null;             // 実行権限Bean

        Vector nowTail = new Vector();
        Vector nowVal = new Vector();

        String nowData = "";
        String nowDataName = "";
        int nowLevel = 0;
        String nowLevelName = "";

        trace(method_name + " Start", 8);

        // 実行権限バリエーションを作成
        try{
            // The definition list is built first so the selected level can be turned into its
            // display name further down.
            nowdef = (AuthDefListBean)createBean("AUTHDEFLISTBEAN");
            nowdef.makeList();

            // nowTail and nowVal are handed to make as a pair and match by position: element 0
            // goes with the NowData string and element 1 with the NowTblRefnum integer.
            nowTail.addElement(new Integer(0));
            nowTail.addElement(new Integer(1));

            nowVal.addElement(
                    new FwkString(
                        get1Parameter("NowData", true)
                    )
                );

            nowVal.addElement(
                    new FwkInteger(
                        Integer.parseInt(get1Parameter("NowTblRefnum", true))
                    )
                );

            nowAuthData = (ExeAuthBean)createBean("EXEAUTHBEAN");
            // NowTbl, NowTblRefnum and NowData are required parameters; a non-numeric NowTbl or
            // NowTblRefnum throws and ends up in the catch below as CA60205001.
            int iType = Integer.parseInt(get1Parameter("NowTbl", true));
            nowAuthData.make(iType,nowTail,nowVal);

            // セッション情報から情報を取得
            DataCgyListBean nowCgyList = 
            (DataCgyListBean) htss.getAttribute("adm_DataCgy");
            // The data category list must already be in session from an earlier screen; it
            // supplies the display name for the authority's data code.
            if (nowCgyList == null){
                //データ区分情報の取得失敗
                error("CA60207007","adm_DataCgy");
            }


            // The stored data code and level are mapped to display names through the category list
            // and the definition list, then kept on the bean for the edit JSP.
            nowData = nowAuthData.getTAuth().getData();
            nowDataName = nowCgyList.getDtName(nowData);
            nowAuthData.setDspDtName(nowDataName);

            nowLevel = nowAuthData.getTAuth().getLevel();
            nowLevelName = nowdef.getAdName(nowLevel);
            nowAuthData.setDspLevelName(nowLevelName);              // 設定

            htss.setAttribute("adm_AuthDef", nowdef);
            htss.setAttribute("adm_ExeAuth", nowAuthData);

            // MODE tells the shared input JSP it is editing an existing entry rather than creating
            // one.
            request.setAttribute("MODE", "EDIT");

        }catch(Exception e){
            error("CA60205001",  "method_name::" + method_name + " Error::" + e);
        }
    }

    /**
     *  一覧表示
     * 
     *  @param HttpSession     htss     セッション情報
     */
    private void dspList(HttpSession htss) throws FwkException {

        String method_name = "dspList::";           // メソッド名

        String nowAlias = "";                       // グローバル変数のエイリアス名
        String nowTblType = "";                     // 表示テーブル

        int iStart = 0;                             // 繰り返しスタート
        int iEnd = 0;                               // 繰り返しエンド

        trace(method_name + " Start", 8);

        try{
            nowAlias = get1Parameter("DT_ALIAS", false);
            // With no DT_ALIAS the screen is opening, so alias and table type come from the list
            // already in session; otherwise they come from the request and are also copied into
            // the session data category bean.
            if (nowAlias == null){  // 最初に画面が開かれたとき（ここから生成する場合）
                nowdata = (ExeAuthListBean)htss.getAttribute("adm_ExeAuth_List");
                nowAlias = nowdata.getSrcAlias();
                nowTblType = nowdata.getSrcTblValue();

            }else{  // 新規事項の追加を行った後再度relaodするためこの場所から処理を始める場合
                nowTblType = get1Parameter("TBL", "");

                ((DataCgyListBean)htss.getAttribute("adm_DataCgy"))
                    .setSrcAlias(nowAlias);
                ((DataCgyListBean)htss.getAttribute("adm_DataCgy"))
                .setSrcTblValue(nowTblType);
            }

            // 取得データ数の分岐
            if (nowTblType.equals("")){ //テーブル指定無し
                // The table type chooses which table numbers make is called for: an empty value
                // covers 0 to 2, while "0", "1" or "2" cover only that one; any other value keeps
                // the 0 to 0 range. Example: TBL "1" gives one call, make(1).
                iStart = 0;
                iEnd = 2;
            }else if(nowTblType.equals("0")){//コード配置
                iStart = 0;
                iEnd = 0;
            }else if(nowTblType.equals("1")){//CLAUSE配置
                iStart = 1;
                iEnd = 1;
            }else if(nowTblType.equals("2")){//CSS配置
                iStart = 2;
                iEnd = 2;
            }

            // A fresh list bean replaces any earlier one, so the session list always reflects the
            // current alias and table type.
            nowdata = (ExeAuthListBean)super.createBean("EXEAUTHLISTBEAN");

            nowdata.setSrcAlias(nowAlias);
            nowdata.setSrcTblValue(nowTblType);

            // リスト作成
            for (int i = iStart; i <= iEnd; i++){
                // The range is inclusive at both ends, so the empty-type case calls make three
                // times.
                nowdata.make(i);
            }

            htss.setAttribute("adm_ExeAuth_List", nowdata);

        }catch(Exception e){
            error("CA60202001",  "method_name::" + method_name + " Error::" + e);
        }
    }

    /**
     *  新規登録画面
     * 
     *  @param HttpSession     htss     セッション情報
     */
    private void dspNew(HttpSession htss) throws FwkException {

        String method_name = "dspNew::";           // メソッド名

        String nowAlias = "";                       // グローバル変数のエイリアス名

        trace(method_name + " Start", 8);

        // 実行権限バリエーションを作成
        try{
            nowdef = (AuthDefListBean)createBean("AUTHDEFLISTBEAN");
            nowdef.makeList();

            // セッション情報から情報を取得
            nowdata = (ExeAuthListBean)htss.getAttribute("adm_ExeAuth_List");
            // Reads the list that dspList stored in session; the new entry inherits its alias and
            // table type.
            nowAlias = nowdata.getSrcAlias();
            String nowTblType = nowdata.getSrcTblValue();

            ExeAuthBean nowExeAuth = (ExeAuthBean)createBean("EXEAUTHBEAN");

            TAuth tauth = (TAuth)createBean("TAUTH");
            TblDataBean tdbNow = (TblDataBean)createBean("TBLDATABEAN");

            // The table list is loaded before the table number is set on tdbNow.
            tdbNow.setTblList();

            // 新しい権限の設定
            tauth.setData(nowAlias);
            // An empty table type or "0" becomes table 1, any other numeric value is used as is;
            // for example "2" gives 2 and "0" gives 1.
            if (!nowTblType.equals("")){
                int iTbl = Integer.parseInt(nowTblType);
                if (iTbl == 0)
                    iTbl = 1;
                tauth.setTbl(iTbl);
                tdbNow.setTbl(iTbl);
            }else{
                tauth.setTbl(1);
                tdbNow.setTbl(1);
            }

            nowExeAuth.setTAuth(tauth);
            nowExeAuth.setTblDataBean(tdbNow);

            htss.setAttribute("adm_AuthDef", nowdef);
            htss.setAttribute("adm_ExeAuth", nowExeAuth);

            request.setAttribute("MODE", "NEW");        // 編集モード

        }catch(Exception e){
            error("CA60206001",  "method_name::" + method_name + " Error::" + e);
        }
    }


    /**
     * Gets the nowdata.
     * @return Returns a ExeAuthListBean
     */
    public ExeAuthListBean getNowdata() {
        return nowdata;
    }

    /**
     * Gets the nowdef.
     * @return Returns a AuthDefListBean
     */
    public AuthDefListBean getNowdef() {
        return nowdef;
    }

    /**
     * @param String ptype 処理区分
     * @return String 遷移JSP
     */
    public String service(String ptype) throws Exception {

        String method_name = "service::";
        String jsp = null;

        int i =0;
        HttpSession htss = null;

        try {

            trace(method_name + "ptype<" + ptype + ">", 8);

            // セッションを取得
            htss = request.getSession(false);

            // ptypeをlistから検索
            for (i = 0; 
                i < ptypelist.length && 
                !ptypelist[i].equals(ptype); i++);

            // 処理によって分岐
            switch (i) {  
                // i is ptype's index in ptypelist, or 4 (the array length) when ptype is not
                // listed, which falls to the default case.
                case 0:         // 初期表示
                    dspList(htss);
                    jsp =  "detailExeAuth.jsp";
                    break; 
                case 1:         // 詳細
                    dspDetail(htss);
                    jsp =  "detailExeAuth.jsp";
                    break;
                case 2:         // 新規   
                    dspNew(htss);
                    jsp = "inpExeAuth.jsp";
                    break;
                case 3:         // 編集
                    dspEdit(htss);
                    jsp = "inpExeAuth.jsp";
                    break;
                default:        
                    error("APLCM00001","ptype<" + ptype + ">");
                    break; 
            }

        } catch (FwkException e){
            // FwkException from the display methods is rethrown unchanged so their own codes are
            // not replaced by SYSCM00099.
            throw e;
        } catch (Exception e) {
            // Any other exception is traced at level 1 and then reported with the method name and
            // ptype.
            trace(method_name + e.toString(), 1);
            error("SYSCM00099"," method_name:" + method_name
                + " ptype:" + ptype +"Error:" + e);
        }

        // jsp stays null when ptype matches no case.
        return jsp;
    }

    /**
     * Sets the nowdef.
     * @param nowdef The nowdef to set
     */
    public void setNowdef(AuthDefListBean nowdef) {
        this.nowdef = nowdef;
    }

}
