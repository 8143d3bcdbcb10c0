/*
 * Handles the edit screen for a data category record; service maps a command name to its index in
 * cmdlist and calls the matching handler. setData copies the entered name onto the TData object
 * that an earlier step must have put in the session as adm_DataCgy_edit, and update then writes
 * that object back. setData2 instead stores the alias and name directly as session attributes.
 * Each handler that runs passes MODE on to the next page.
 */
package cv.admin.appl;

import cv.common.FieldLengthException;
import cv.db.TData;
import cv.fwk.FwkException;
import cv.fwk.FwkProcess;

import javax.servlet.http.HttpSession;

/**
 *  DataCgy  CA6010<BR>
 *  ===============================<BR>
 *  CLASS NAME  : DataCgy<BR>
 *<BR>
 *  データ分類マスタ情報のメンテナンス<BR>
 */
public class DataCgy extends FwkProcess  {
    /**
     * The order must match the switch in service: index 0 is setData, 1 is update, 2 is cancel and
     * 3 is setData2.
     */
    private String cmdlist[] = { "setData","update","cancel" ,"setData2" };
    /**
     * Each handler reloads this field from the session rather than relying on a value left by an
     * earlier call.
     */
    TData tdata = null;
    private final static String sError = "CA6010";

    /**
     * 取消ボタンをクリックした場合<BR>
     * ===============================<BR>
     *@param htss （HttpSession）
     *@exception Exception
     */
    public void cancel(HttpSession htss) throws Exception
    {
		//遷移モード（追加・変更・参照）
		request.setAttribute("MODE", get1Parameter("MODE", true));
    }

    /**
     * サービス<BR>
     * ===============================<BR>
     * フレームワークは、このメソッドで各コマンドを振り分けて、<BR>
     * 該当のメソッドを呼び出す。<BR>
     * 各メソッドでの処理で発生した例外は、フレームワークに<BR>
     * 抛出する。<BR>
     * 事前、実行後の処理は行わない。<BR>
     *@param cmd String コマンド名<BR>
     *@exception Exception
     */
    public void service( String cmd ) throws Exception {
        String method_name = "service::";

		// false means no new session is created, since the handlers expect their data to be there
		// already.
		HttpSession htss = request.getSession(false);

		int i=0;
        try {
            trace( method_name +"cmd<" + cmd + ">", 8 );
            // When no name matches, i ends equal to cmdlist.length (4) and falls through to
            // default; for example, cmd "cancel" stops at i = 2.
            for(i=0;i<cmdlist.length;i++) {
	        if (cmdlist[i].equals(cmd)) {
                    break;
                }
            }
            switch (i) {
				case 0 :
                    setData(htss);
                    break;
				case 1 :
					update(htss);
					break;
				case 2 :
					cancel(htss);
					break;
				case 3:
					setData2(htss);
					break;
				default :
                    error("APLCM00001" ,
		          "method_name:" + method_name +
		          "cmd:" + cmd );
            }
        } catch( FwkException fe){
    	    throw fe;
        } catch( Exception e ) {
  	    trace(  method_name + e.toString(), 1 );
  	    error("SYSCM00099" ,
		  "method_name:" + method_name +
		  "cmd:" + cmd +
		  "Error:" + e );
        }
    }

    /**
     * setData のメソッド<BR>
     * ===============================<BR>
     * セッション上の編集データに画面で入力された名称を設定し、<BR>
     * 文字列長チェックを行う。<BR>
     *@param  htss    （HttpSession）
     *@exception      Exception
     */
    public void setData( HttpSession htss ) throws Exception {
        ADMApplMgr applmgr = (ADMApplMgr)mgrmgr.getAPPLMgr();
        String method_name = "setData::";
        trace( method_name + " Start", 8 );
        try {
            // 遷移モード
            // edit
            request.setAttribute("MODE", get1Parameter("MODE", true));
            //edit data get from session
            tdata = (TData)htss.getAttribute("adm_DataCgy_edit");
            if(tdata == null ) {
                error("","編集データ取得失敗");
            }

            // The name is stored before its length is checked, so an over-long name is already on
            // the session object when the error is raised.
            tdata.setName(get1Parameter("DT_NAME", true));

	    // 文字列長チェック
            try {
                // The return value is not used; the call is made only for the FieldLengthException
                // it can throw.
                applmgr.get1ParamWithLengthCheck(request,"DT_NAME");
            } catch(FieldLengthException e) {
                // The label id taken from the exception is passed on, which identifies the field
                // that failed.
                error("CA60104003",e.getLabelID());
            }

        } catch( FwkException e ){
            throw e;
        } catch( Exception e ){
            error( "CA60104001" , "method_name::"+method_name+" Error::"+e );
        }
    }

    /**
     *     update のメソッド<BR>
     * ===============================<BR>
     *     登録ボタンをクリックした際の処理<BR>
     *     セッション上の編集データを更新する。<BR>
     *@param  htss    （HttpSession）
     *@exception      Exception
     */
    public void update( HttpSession htss ) throws Exception {
        String method_name = "update::";
        trace( method_name + " Start", 8 );

        try {
			// 遷移モード
			// edit
            request.setAttribute("MODE", request.getAttribute("MODE"));

			// edit data get from session
			tdata = (TData)htss.getAttribute("adm_DataCgy_edit");
			if (tdata == null) {
				error("", "編集データ取得失敗");
			}

			// The number of rows updated is returned and only logged.
			int iRet = tdata.update();
			trace("method_name::" + method_name + " " + iRet + "件更新しました", 8);
		} catch (Exception e) {
			error("CA60104002",	"method_name::" + method_name +	" Error::" + e);
		}
	}
	
	/**
     * setData2 のメソッド<BR>
     * ===============================<BR>
     * 画面で入力された別名・名称をセッションに設定し、<BR>
     * 文字列長チェックを行う。<BR>
     *@param  htss    （HttpSession）
     *@exception      Exception
     */
    public void setData2( HttpSession htss ) throws Exception {
        ADMApplMgr applmgr = (ADMApplMgr)mgrmgr.getAPPLMgr();
        String method_name = "setData::";
        trace( method_name + " Start", 8 );
        try {
			// These values go straight into the session and are not set on the TData edit object.
			htss.setAttribute("DT_ALIAS", get1Parameter("DT_ALIAS", true));
			htss.setAttribute("DT_NAME", get1Parameter("DT_NAME", true));

	    	// 文字列長チェック
            try {
                applmgr.get1ParamWithLengthCheck(request,"DT_NAME");
            } catch(FieldLengthException e) {
                error("CA60104003",e.getLabelID());
            }

        } catch( FwkException e ){
            throw e;
        } catch( Exception e ){
            error( "CA60104001" , "method_name::"+method_name+" Error::"+e );
        }
    }
}
