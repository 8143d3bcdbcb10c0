/*
 * Dispatches a page command to the server-maintenance screens and returns the JSP to show next.
 * service maps the command to a case that reuses or creates a ServerBean and keeps it in the
 * session under "adm_Servermente". Most of the cases that show the input page also keep a
 * TblDataBean under "adm_tbldatabean". The new path prefills defaults and looks up the type name
 * through dspNew. The edit path calls dspEdit to lock the record, load it and fill its person data
 * through setPersonData.
 */
package cv.admin.appl;

import cv.admin.data.ADMUserBean;
import cv.admin.data.PersonBean;
import cv.admin.data.ServerBean;
import cv.admin.data.TblDataBean;
import cv.db.TDdServers;
import cv.db.TLock;
import cv.fwk.FwkException;
import cv.fwk.FwkInteger;
import cv.fwk.FwkNewPage;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

public class	SrcServer
			extends	FwkNewPage{
  
  /** CMD*/
  String[] ptypelist = { "dspInpSrc",
  						 "dspNew",
					     "dspEdit",
					     "reDspNew",
						 "reDspEdit",
						 "dspInpSrc2"	};
	
	
	String strSQLID;
	Vector	vtail;
	Vector	vparam;
	
	/**
	 * Reassigned by every service call; the helper methods take the bean as a parameter rather
	 * than reading this field.
	 */
	ServerBean sbNow = null;

    /***************************************************************************
       Description : 変更画面表示
    ***************************************************************************/
    public void dspEdit(ServerBean sbNow,String strSessionID)
                                    throws FwkException {

        int refnum   = 0;

        // A missing or empty RefNum leaves refnum at 0; a non-numeric value makes parseInt throw
        // out of this method, since it is outside any try.
        String r = get1Parameter("RefNum",true);
        if (r.length() != 0)
            refnum = Integer.parseInt(r);
        sbNow.setMode("CHG");
        vparam = new Vector();
        vparam.addElement(new FwkInteger(refnum));
        try {
            // The lock is taken before the record is loaded, keyed by this session id so the same
            // session can reopen it.
            lock(refnum,strSessionID);
        } catch (Exception e) {
            error("DC20521004","排他ロックが取得できませんでした。");
        }
        try {
            sbNow.make(refnum);
        } catch (Exception e) {
            error("DC20521201", e.getMessage());
        }
        //担当者名称のSET 
    	try{
    		setPersonData(sbNow);
    	}catch (Exception e) {
         	error("ERR_GETPSN","人情報取得失敗"+e);
    	}    	
    	
    }
  
    /***************************************************************************
       Description : 新規画面表示
    ***************************************************************************/
    public void dspNew(ServerBean sbNow, HttpSession htss)
                                throws FwkException {
        sbNow.setMode("NEW");
  
        // The type code must be set before the loop below, which compares against it.
        TDdServers tDdServers= (TDdServers)createBean("TDDSERVERS");
  
        tDdServers.setTypecd(sbNow.getSrcType());
        //タイプ
        if(sbNow.getSrcType().equals("FS")) {
        	//ID
			tDdServers.setId("sa");
			//PORT
			tDdServers.setPort("1433");
        } 
        //名称取得用LOOP
        int index = 0 ;
        // Walks control group "500" by index, copying the display text when the value matches the
        // type code. The loop has no other exit than an exception from one of these calls, so the
        // catch block is the only place the bean is stored.
        while(true){
                //コードcodeと一致する場合
                try{
                        if (tDdServers.getTypecd().equals(
                        		((ADMApplMgr)mgrmgr.getAPPLMgr()).getCtrValue("500", index))){
        					//名称取得
                                tDdServers.setType(((ADMApplMgr)mgrmgr.getAPPLMgr()).getCtrText("500", index));
                        }
                        //index++
                        index++;
                }catch(Exception	e){	
                        sbNow.setTDdServers(tDdServers);
                        break;
                }
        }
  
    }
  
    /**
     * Locks table code 54 for the given RefNum and session through lockExceptMe; any failure
     * propagates to the caller.
     */
    public void lock(int iRefnum,String strSessionID) throws Exception{
		TLock tlock    = ((ADMApplMgr)mgrmgr.getAPPLMgr()).getTLock();
		//排他ロックテーブルセット
		//新規前提なのでmodeは既定のnewでいく。
		
		//テーブルコード
		tlock.setCd(54);
		//対象RefNum
		tlock.setNum(iRefnum);
		//セッションID
		tlock.setHtssid(strSessionID);
		//排他ロック取得
		tlock.lockExceptMe((ADMUserBean)fwkuser);
	}
  
  
  	
  /**
   * 入力情報から次の画面を表示する
   */
     public String service(String ptype)
               throws ServletException, IOException, FwkException {

  		int i = 0;
  		String		jsp                 = null;
  		
		String strDsType = "";
		HttpSession htss = null;
		TblDataBean  nowTdb = null; 
 		
  		
  		// getSession(false) never creates a session, so every case that reads htss needs one to
  		// exist already.
  		htss = request.getSession(false);
  		
  		//typelistより同処理を検索
  		for(i=0; i<ptypelist.length; i++) {
  		    if(ptypelist[i].equals(ptype))	break;
  		  }
  		switch(i) {
	 		case 0://dspInpSrc
	 						
	 			sbNow = (ServerBean)htss.getAttribute("adm_Servermente");
	 			//オブジェクト保持なしの場合
	 			//変数宣言後,初期化
				if(sbNow==null){
					//中身がnullでならタイプも抜く
					sbNow = (ServerBean)createBean("SERVERBEAN");
				}
				
				//メニュー画面からの遷移で無ければ
				//新規からも来るので注意。
				//メニュー画面表示時にはmodeがNULL//新規処理後はNEW
				String strNew = get1Parameter("MENU",false);
				
				// Any MENU parameter clears the type and drops the bean from the session, though
				// sbNow still refers to it.
				if(strNew!=null){
				//クリア
					sbNow.setSrcType("");
					//セッションからのプロパティ情報削除
					htss.removeAttribute("adm_Servermente");
					
				}
				//画面遷移先はmodeがNULL,NEWの時と違う。
				jsp = "inpSrcServer.jsp";
				break;
	 		
  			case 1://dspNew
				sbNow = (ServerBean)htss.getAttribute("adm_Servermente");
	 			
				//オブジェクト保持なしの場合
	 			//変数宣言後,初期化
				if(sbNow.getMode().equals("")){
						sbNow = (ServerBean)createBean("SERVERBEAN");
					}
				
				//リクエストからも取得の可能性あり
				//サーバータイプの確認
				strDsType = get1Parameter("DS_TYPECD",false);
				// The request parameter wins; without it the type kept in the session bean is
				// reused.
				if(strDsType == null){
					strDsType =sbNow.getSrcType();
				}
				
				
				//タイプセット
				sbNow.setSrcType(strDsType);
				
				//ここでセッションを含む情報を渡す
				dspNew(sbNow,htss);
				
	 			//初起動時  TDDTBLSのリストをサーバー貼り付け用にホルド
	 			nowTdb = (TblDataBean)createBean("TBLDATABEAN"); 
	 			//戻り値dataに入ったvectorが出力される。
	 			nowTdb.setTblList();
				
	 			htss.setAttribute("adm_tbldatabean",nowTdb);
				
	 			//セットしたbeanはセッション情報を初期化する。
 				htss.setAttribute("adm_Servermente",sbNow);
 				jsp = "inpServer.jsp";
 				
			  	break;
  			case 2://dspEdit
  	
  				// A fresh bean each time, filled by dspEdit from the RefNum parameter.
  				sbNow = (ServerBean)createBean("SERVERBEAN");
	
					if(sbNow==null){
						//だめだったら...
						error("DC20521001","");
					}
				//配置だけ先に。
				dspEdit(sbNow,htss.getId());
				
				//システムタイプをサーバタイプ入れる
				//2重にセットとなるが固定なので確認余地在り
	 			//初起動時  TDDTBLSのリストをサーバー貼り付け用にホルド
	 			nowTdb = (TblDataBean)createBean("TBLDATABEAN"); 
	 			//戻り値dataに入ったvectorが出力される。
	 			nowTdb.setTblList();
				
	 			htss.setAttribute("adm_tbldatabean",nowTdb);	
				//タイプコードセット
	 			sbNow.setSrcType(sbNow.getTDdServers().getTypecd()+"");
				
	 			htss.setAttribute("adm_Servermente",sbNow);
				jsp = "inpServer.jsp";
			  	break;
  			case 3://reDspNew
				sbNow = (ServerBean)htss.getAttribute("adm_Servermente");
				sbNow.setQuery(false);
				// Re-display paths reuse the session bean with query turned off and also expose it
				// as a request attribute.
				request.setAttribute("adm_Servermente",sbNow);
				jsp = "inpServer.jsp";
				break;
  			case 4://reDspEdit
				sbNow = (ServerBean)htss.getAttribute("adm_Servermente");
				sbNow.setQuery(false);
				request.setAttribute("adm_Servermente",sbNow);
				jsp = "inpServer.jsp";
				break;
  			case 5://dspInpSrc2
				jsp = "inpSrcServer.jsp";
				break;
	  		
			// jsp stays null in this branch.
			default:
  				//等しいものが見つからなければError
  				error("NOTFOUNDCMD",ptype);
			break;
	
  		}
  		
  		
		return jsp; 
     }
     /*	   ---             ---                ---
        PersonBeanから社員情報を取得するメソッド
     --------------------------------------------*/
	public void setPersonData(ServerBean sbNow)
		throws Exception {

		// Collects the creator, updater and owner numbers so one lookup returns all three persons.
		Vector		vecParam	= new Vector();
		//仕事の管理番号
		int	iInst = sbNow.getTDdServers().getInst();
		int	iUpdt = sbNow.getTDdServers().getUpdt();
		int iOwner = sbNow.getTDdServers().getOwner();
		
		//Vectorに必要情報を入れる
		vecParam.addElement(new FwkInteger(iInst));
		vecParam.addElement(new FwkInteger(iUpdt));
		vecParam.addElement(new FwkInteger(iOwner));
		
		PersonBean	pbNow		= (PersonBean)createBean("PERSONBEAN");
		Hashtable				htPersonBean = null;
		try	{
			htPersonBean = pbNow.getPersonBeanList(vecParam);
		}
		catch(Exception e)	{
			// Logged at level 1 and rethrown; dspEdit reports it as ERR_GETPSN.
			trace("PersonBean取得失敗"+e,1);	
			throw e;
		}

		// The result is keyed by Integer; a number with no entry leaves that role on the bean
		// unchanged, and equal numbers give the same person to several roles.
		pbNow	= (PersonBean)htPersonBean.get(new Integer(iInst));
		if(pbNow!=null){
			sbNow.setInst(pbNow);//仕掛人
		}
		pbNow	= (PersonBean)htPersonBean.get(new Integer(iUpdt));
		if(pbNow!=null){
			sbNow.setUpdt(pbNow);
		}
		
		pbNow	= (PersonBean)htPersonBean.get(new Integer(iOwner));
		if(pbNow!=null){
			sbNow.setOwner(pbNow);//オーナー
		}
	}

}
