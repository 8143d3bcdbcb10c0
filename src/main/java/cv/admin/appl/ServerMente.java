/*
 * Processes the server master maintenance commands. transact finds the command's index in cmdlist
 * and dispatches on it. setData copies the form fields into a TDdServers held by the session
 * ServerBean "adm_Servermente" and validates them; insert and update then persist that same bean.
 * insert takes a new refnum from key series 54, update releases the record lock, and delete locks,
 * deletes and unlocks by refnum. lock and unlock both address the lock table with code 54, so
 * setData must run before insert or update to fill the session bean.
 */
package cv.admin.appl;

import cv.admin.data.ADMUserBean;
import cv.admin.data.ServerBean;
import cv.common.FieldLengthException;
import cv.db.TDdServers;
import cv.db.TKeys;
import cv.db.TLock;
import cv.fwk.FwkException;
import cv.fwk.FwkString;
import cv.fwk.FwkTransact;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

//サーバマスタ用登録処理
public class ServerMente extends FwkTransact{
  /**
   * Array order defines the case numbers in transact: deLock 0, setData 1, insert 2, update 3,
   * delete 4.
   */
  String[] cmdlist = {"deLock","setData", "insert","update","delete"};
  String strSQLID;
  Vector vparam;
  Vector vtail;
  /**
   * Per-type registration limit used by the count check in setData; with 2, a third server of the
   * same type is rejected.
   */
  int fsmax = 2;
  /**
   * Shared loop index, left by transact's search at the matched position or at cmdlist.length (5)
   * when no command matches.
   */
  int i;

  /**
  * 排他処理
  */  
  public void lock(int iRefnum, String strSessionID) throws Exception{

    ADMUserBean userbean = (ADMUserBean) fwkuser;
    ADMApplMgr applmgr = (ADMApplMgr) mgrmgr.getAPPLMgr();

    TLock tlock = applmgr.getTLock();
    // Code 54 is the same value unlock uses and that insert passes to TKeys, so all three address
    // the same record family.
    tlock.setCd(54);
    tlock.setNum(iRefnum);
    tlock.setHtssid(strSessionID);
    // The session ID set above is stored with the lock, and the lock is taken through lockExceptMe
    // with the current user bean.
    tlock.lockExceptMe(userbean);
  }

  /**
  * 編集データ設定
  */
  public void setData(ServerBean gbNow, HttpSession htss) 
    throws FwkException
  {
    ADMApplMgr applmgr = (ADMApplMgr) mgrmgr.getAPPLMgr();
    int refnum;
    String p;

    // 入力パラメータ
    String mode = get1Parameter("MODE", true); 
    p = get1Parameter("DS_REFNUM",true); 
    // An absent or empty DS_REFNUM becomes 0; a non-numeric value throws NumberFormatException out
    // of setData.
    refnum = (p == null || p.length() == 0 )? 0 : Integer.parseInt(p);
    String servername =  get1Parameter("DS_NAME", ""); 
    String servertypecd = get1Parameter("DS_TYPECD", "");
    String servertype = get1Parameter("DS_TYPE", "");
    String servercd = get1Parameter("DS_CD", "");
    String serverdesc = get1Parameter("DS_DESC", "");
    String serveraddress = get1Parameter("DS_ADDRESS", "");
    String serverport = get1Parameter("DS_PORT", "");
    String serverid = get1Parameter("DS_ID", "");
    String serverpswd = get1Parameter("DS_PSWD", "");
    // その他パラメータ
    int ex_refnum = 0;

    // The bean is filled from the request before any check runs, so the session copy holds the
    // entered values even when a check fails.
    gbNow.setMode(mode);
      TDdServers tDdServers = (TDdServers) createBean("TDDSERVERS");
      tDdServers.setRefnum(refnum);
      tDdServers.setName(servername);
      tDdServers.setTypecd(servertypecd);
      tDdServers.setType(servertype);
      tDdServers.setCd(servercd);
      tDdServers.setDesc(serverdesc);
      tDdServers.setAddress(serveraddress);
      tDdServers.setPort(serverport);
      tDdServers.setId(serverid);
      tDdServers.setPswd(serverpswd);
      // ex_refnum is always stored as 0 here.
      tDdServers.setEx_refnum(ex_refnum);
    gbNow.setTDdServers(tDdServers);

    // 桁数チェック
    String errID = "DC20521202";
    // The checks stop at the first over-length field, and error receives that field's label ID
    // from the exception.
    try {
      applmgr.get1ParamWithLengthCheck(request, "DS_CD");
      applmgr.get1ParamWithLengthCheck(request, "DS_NAME");
      applmgr.get1ParamWithLengthCheck(request, "DS_DESC");
      applmgr.get1ParamWithLengthCheck(request, "DS_ADDRESS");
      applmgr.get1ParamWithLengthCheck(request, "DS_PORT");
      applmgr.get1ParamWithLengthCheck(request, "DS_ID");
      applmgr.get1ParamWithLengthCheck(request, "DS_PSWD");
    } catch (FieldLengthException e) {
      error(errID, e.getLabelID());
    }

    // コードチェック
    if (mode.equals("NEW")) {
      // In NEW mode only, the type code plus code pair is looked up; any result other than -1
      // reports that the code already exists.
      strSQLID = "DS_CHK_CD";
      vparam = new Vector();
      vparam.addElement(new FwkString(servertypecd));
      vparam.addElement(new FwkString(servercd));
      int del = -1;
      try {
        del = gbNow.check(strSQLID, vparam);
      } catch (Exception e) {
        error(strSQLID, e.getMessage());
      }
      if (del != -1)
        /*  コードがすでに登録されています */
        error("DC20521205", "コード");

      // 登録件数チェック
      strSQLID = "DS_CHK_COUNT";
      vparam = new Vector();
      vparam.addElement(new FwkString(servertypecd));
      del = -1;
      try {
        del = gbNow.check(strSQLID, vparam);
      } catch (Exception e) {
        error(strSQLID, e.getMessage());
      }
      if (del >= fsmax) 
        /*  登録件数オーバーです。種別(:0)では、最大2件までの登録が可能です。 */
        error("DC20521206", servertype);
    }

  }

  /** 
  * ＤＢ処理 
  */
  public void transact(String cmd) throws ServletException, IOException, FwkException  {
    ServerBean sbNow = null;

    for (i = 0; i < cmdlist.length; i++) {
      if (cmdlist[i].equals(cmd)){
          break;
      }
    }

    // getSession(false) reuses the current session and does not create one.
    HttpSession htss = request.getSession(false);

    // The ServerBean kept in the session carries data from setData to the later insert or update
    // request; a new one is created only when none is stored.
    sbNow = (ServerBean) htss.getAttribute("adm_Servermente");
    if (sbNow == null) {
      sbNow = (ServerBean) createBean("SERVERBEAN");
      if (sbNow == null) {
        error("DC20521001", "");
      }
    }

    switch (i) {
      case 0:  // キャンセル時にロック解除   
            // Cancel releases the lock on the edited record's refnum, except in NEW mode, where no
            // refnum is released.
            if (!sbNow.getMode().equals("NEW")) {
                try {
                  this.unlock(sbNow.getTDdServers().getRefnum());
                } catch (Exception e) {
                  error("DC20521009",e.getMessage());
                }
              }
              break;
      case 1:  // データ設定
            setData(sbNow, htss);
            // The filled bean is written back to the session so the next insert or update command
            // reads the same data.
            htss.setAttribute("adm_Servermente", sbNow);
            break;
      case 2:  // 新規
            TKeys tkeys = ((ADMApplMgr)mgrmgr.getAPPLMgr()).getTKeys();
            if (tkeys == null) {
              error("DC20521103", "tkeys取得失敗");
            }

            try {
              // The new refnum is drawn from key series 54 and placed in the bean before
              // insertServer runs.
              int no = tkeys.getNumber(54);
              sbNow.getTDdServers().setRefnum(no);
            } catch (Exception e) {
              error("DC20521103", e.getMessage());
            }
            sbNow.getTDdServers().setDel(0);
            useBean(sbNow);

            try {
              sbNow.insertServer();
            } catch (Exception e) {
              error("DC20521104", e.getMessage());
            }
            request.setAttribute("adm_table", "SERVER");
            request.setAttribute("adm_mode", "NEW");
            break;

      case 3:  // 変更
            useBean(sbNow);

            try {
              sbNow.updateServer();
            } catch (Exception e) {
              error("DC20521204", e.getMessage());
            }
            // The lock on the updated record is released after updateServer, using the refnum held
            // in the session bean.
            try {
              this.unlock(sbNow.getTDdServers().getRefnum());
            } catch (Exception e) {
              error("DC20521009",e.getMessage());
            }
            request.setAttribute("adm_table", "SERVER");
            request.setAttribute("adm_mode", "CHG");
            break;

      case 4:  // 削除 
            String p = get1Parameter("Del_RefNum", true); 
            // Del_RefNum is mandatory and must be numeric; parseInt throws on any other value.
            int del_refnum = Integer.parseInt(p);
            try {
              // The record is locked with the session ID before deletion; failure is reported as a
              // lock error.
              this.lock(del_refnum, htss.getId());
            } catch (Exception e) {
              error("DC20521004", "排他ロックが取得できませんでした。");
            }

            // 内部Beanを未初期化にする
            if (sbNow.available() == false) {
              // A bean that reports itself not available is replaced by a fresh one before
              // deleteServer is called on it.
              sbNow= (ServerBean) createBean("SERVERBEAN");
            }

            try {
               sbNow.deleteServer(del_refnum);
            } catch (Exception e) {
               // On a failed delete the lock is released first, and any unlock failure is ignored
               // so that the delete error is the one reported.
               try { this.unlock(del_refnum); } catch (Exception e2) { }
               error("DC20521301", e.getMessage());
            }
            try {
              this.unlock(del_refnum);
           } catch (Exception e) {
              error("DC20521009",e.getMessage());
           }
            break;

    default:  // どの処理にも該当しない。
      error("NOTFOUNDPTYPE", cmd);
      break;
    }
  }

  /** 
  * 閲覧/キャンセル時のロック解除
  */
  public void unlock(int iRefnum) throws Exception{
    ADMApplMgr applmgr = (ADMApplMgr) mgrmgr.getAPPLMgr();
    TLock tlock = applmgr.getTLock();
    tlock.setCd(54);
    tlock.setNum(iRefnum);
    tlock.unlock();
  }

}
