/*
 * Handles the log item maintenance screen, where the command index decides whether to save the
 * search conditions to the session, clear them, or build a preview. The preview bean is taken from
 * the session as adm_Logitemmente or created fresh, and only the preview command stores it back.
 */
package cv.admin.appl;

import cv.admin.data.LogItemBean;
import cv.fwk.FwkException;
import cv.fwk.FwkString;
import cv.fwk.FwkTransact;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/*
ログ項目メンテナンス画面の処理
*/

public class LogItemMente extends FwkTransact{

	// ボタンリスト
	String[] cmdlist={"setSearchKey","clrSearchKey","preview"};

	/**
	 * Arguments for the preview, holding the execution id followed by the item id.
	 */
	Vector vecParam;

	Map map_SearchKeyItem;	// 遷移時抽出条件項目
	
    /**
     * A field, so the matched command index survives the search loop; it equals cmdlist.length
     * when no command matches.
     */
    int i = 0;

	public void transact(String cmd)throws ServletException, IOException, FwkException{

		LogItemBean dibNow = null;

		for(i=0;i<cmdlist.length;i++){
			if(cmdlist[i].equals(cmd)){
				break;
			}
		}
		HttpSession htss = request.getSession(false);
		dibNow = (LogItemBean)htss.getAttribute("adm_Logitemmente");
		if(dibNow == null){
			dibNow = (LogItemBean)createBean("LOGITEMBEAN");
			if(dibNow ==null){
	   		 error("DC20400001","");
			}
		}

	 	switch(i){
			case 0:		// 抽出条件設定ボタン押下時
				map_SearchKeyItem = new HashMap();
				// Any of these parameters missing from the request is stored as a null value.
				map_SearchKeyItem.put("DI_DATE1", 			request.getParameter("DI_DATE1"));
				map_SearchKeyItem.put("DI_DATE2", 			request.getParameter("DI_DATE2"));
				map_SearchKeyItem.put("DI_DATE3", 			request.getParameter("DI_DATE3"));
				map_SearchKeyItem.put("DI_DATE4", 			request.getParameter("DI_DATE4"));
				map_SearchKeyItem.put("DI_DATE5", 			request.getParameter("DI_DATE5"));
				map_SearchKeyItem.put("DI_DATE6", 			request.getParameter("DI_DATE6"));
				map_SearchKeyItem.put("DI_RADIO",			request.getParameter("DI_RADIO"));
				map_SearchKeyItem.put("DI_STATUS",			request.getParameter("DI_STATUS"));
				map_SearchKeyItem.put("DI_DS_TYPE",			request.getParameter("DI_DS_TYPE"));

				htss.setAttribute("map_SearchKeyItem" , map_SearchKeyItem);
				break;

			case 1:		//　抽出条件初期化ボタン押下時
				htss.removeAttribute("map_SearchKeyItem");
				break;

			case 2:		// プレビューボタン押下
				vecParam = new Vector();
				// make receives these two elements in the order they are added here.
				vecParam.addElement(new FwkString(request.getParameter("DI_DL_EXECID")));
				vecParam.addElement(new FwkString(request.getParameter("DI_ID")));


				try{
					dibNow.make(vecParam);
				}catch (Exception e){
					error("DC20400008","");
				}
				// The bean is saved back into the session so later requests reuse it.
				htss.setAttribute("adm_Logitemmente", dibNow);
			default:
				break;
		}
	}
}
