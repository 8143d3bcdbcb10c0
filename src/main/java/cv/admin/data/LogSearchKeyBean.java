/*
 * Reads log search keys through named select queries and keeps them for the caller. make calls
 * makeList, which picks one of two query ids from logKey and fills the row array and the count. A
 * single TDdLogSearchKey held in a field carries the record that insertLogSearchKey,
 * updateLogSearchKey and deleteLogSearchKey act on. setTsConn hands a new connection to that held
 * record as well as to the base bean.
 */
package cv.admin.data;

import cv.db.TDdLogSearchKey;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class LogSearchKeyBean extends ADMBean{
	/** ログ情報管理クラス */
	TDdLogSearchKey tddlogsearchkey;
	/**
	 * Set by makeList: null until the first call, and an empty array when the query returns no row
	 * or fails.
	 */
	TDdLogSearchKey[] arr_tddlogsearchkey;
	/**recordCount */
	int count = 0;

	/** エラーメッセージ保持用 */
	String message;

	/** 処理モード */
	String mode;
	String nowSrcStatus="";
	String nowSrcTriger="";
	String nowSrcScript="";
	String nowSrcUser="";
	/** 検索ボタンフラグ */
	boolean query = false;
	/**
	 * Constructor
	 *
	 */
	public LogSearchKeyBean(){
		super();
		this.message = "";
		this.mode = "";
	}

	/**
	 * check Method
	 *
	 * @return int テーブル件数
	 * @throws SQLExcepption
	 */
	public int check(String strSQLID, Vector vparam)
		throws java.sql.SQLException
	{
		// Stays -1 when the result set is null or has no row, so callers can tell "no row" apart
		// from a count of 0.
		int del = -1;
		ResultSet rs = null;
		try {
			rs = runSelect(strSQLID,vparam);
			if (rs != null && rs.next()) {
				del = rs.getInt(1);
			}
		} catch (SQLException e) {
			trace(e+"",1);
			throw e;
		} finally {
			// Runs in finally, so the query resources are released on success and on a rethrown
			// SQLException alike.
			close();
		}
		return del;
	}


	/**
	 * deleteLogSearchKey Method
	 * ログ情報管理キーをもとに、パラメタリスト情報を削除します。
	 *
	 * @param del_refnum
	 * @return ret
	 * @throws Exception
	 */
	public int deleteLogSearchKey(int del_refnum) throws Exception{

		//パラメータ情報管理クラスを生成
		tddlogsearchkey = (TDdLogSearchKey) createBean("TDDLOGSEARCHKEY");
		int iRet = 0;
		// 条件を設定する
		tddlogsearchkey.setRefnum(del_refnum);

		//１レコードを無効化する
		try{
			// The fresh bean carries only the refnum, so the key is all invalidate has to go on;
			// its int result is returned unchanged.
			iRet = tddlogsearchkey.invalidate();
			trace("ログ管理　削除更新",8);
		}
		catch(Exception e )
		{
			trace(e+"",1);
			throw e;
		}
		return iRet;
	}


	/**
	 * getCount Method
	 * 検索結果のログ件数を返します。
	 *
	 * @return count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * getMode Method
	 *
	 * @return mode
	 */
	public String getMode() {
		return mode;
	}


	/**
	 * insertLogSearchKey Method
	 */
	public void insertLogSearchKey() throws Exception{
		try{
			// Inserts whatever record the field holds at call time, so setTDdLogSearchKey must run
			// first; with the field still null this throws NullPointerException.
			tddlogsearchkey.insert();
			trace("ログ管理　新規作成",8);
		}
		catch(Exception e){
			throw e;
		}
	}

	/**
	 * isQuery Method
	 *
	 * @return query
	 */
	public boolean isQuery() {
		return query;
	}

	/**
	 * setMessage Method
	 *
	 * @param id
	 */
	public void setMessage(String id) {
		this.message = mgrmgr.getMsgMgr().getMessage(id);

	}

	/**
	 * setMode Method
	 *
	 * @param v
	 */
	public void setMode(String v) {
		this.mode = v;
	}

	/**
	 * setQuery Method
	 *
	 * @param v
	 */
	public void setQuery(boolean v) {
		this.query = v;
	}
	
	public void setTsConn(Connection value) {
		// The held record gets the connection only if it already exists; a record created
		// afterwards does not receive it here.
		super.setTsConn(value);
		//パラメータリスト情報管理クラス
		if (tddlogsearchkey != null){
			tddlogsearchkey.setTsConn(value);
		}
	}
	/**
	 * updateLogSearchKey Method
	 */
	public void updateLogSearchKey() throws Exception{
		try{
			tddlogsearchkey.update();
			trace("ログ管理　更新",8);
		}
		catch(Exception e){
			trace(e+"",1);
			throw e;
		}
	}
	

	/**
	 * make Method
	 *
	 * @param vecParam
	 */
	public void make(Vector vecParam, String logKey) throws Exception{
		//パラメータリスト情報を生成
		makeList(vecParam, logKey);
		// Runs after makeList, so the array and count are already filled when it starts.
		makeDdLogSearchKeyList(vecParam);
		trace("methodname::make END",8);

	}
	
	/**
	 * makeList Method
	 *
	 * @param vParam
	 */
	public void makeList(Vector vParam, String logKey) throws Exception{
		ResultSet rs = null;
		// Cleared before the query, so a failing call cannot leave rows or a count from an earlier
		// call.
		arr_tddlogsearchkey=null;
		count = 0;
		
		// テーブル切り替え
		String sqlid = "";
		// "current" selects the first query id and any other value selects the _A id; a null
		// logKey throws NullPointerException.
		if (logKey.equals("current")) {
			sqlid = "AD_GETLOGSEARCHKEYLIST";
		}else {
			sqlid = "AD_GETLOGSEARCHKEYLIST_A";
		}
		
		try{
			rs = runSelect(sqlid,vParam);
			if (rs != null && rs.next()) {
				Vector vecTDdLogSearchKey = new Vector();
				do{
					//ログ管理情報レコード
					TDdLogSearchKey ds= (TDdLogSearchKey) createBean("TDDLOGSEARCHKEY");
					int i=0;

					// Columns are read by position (1 = code, 2 = name, 3 = key), so the select
					// list of both queries must keep this order.
					ds.setKeycd(rs.getString(++i));//サーチキーコード
					ds.setKeyname(rs.getString(++i));//サーチキー名称
					ds.setKey(rs.getString(++i));//サーチキー名					
					vecTDdLogSearchKey.addElement(ds);
				}
				while(rs.next());
				// For example, three fetched rows give count 3 and an array of length 3 in fetch
				// order.
				count=vecTDdLogSearchKey.size();
				arr_tddlogsearchkey = new TDdLogSearchKey[count];
				vecTDdLogSearchKey.toArray(arr_tddlogsearchkey);
				trace("Record Count=" + count, 8);
			}else {
				arr_tddlogsearchkey = new TDdLogSearchKey[0];
			}
		}
		catch(Exception e){
			// The array is emptied before the exception is rethrown; count keeps the 0 set at the
			// start.
			arr_tddlogsearchkey = new TDdLogSearchKey[0];
			trace("マスターメンテナンス：ログリスト取得失敗"+e,1);
			throw e;
		}
		finally{
			close();
		}
	}
	/**
	 * makeDdLogSearchKeyList Method
	 *
	 * @param vd
	 * @throws Exception
	 */
	private void makeDdLogSearchKeyList(Vector vd) throws Exception{
	}

	/**
	 * makeLogSearchKey Method
	 *
	 * @param vd
	 * @throws Exception
	 */
	private void makeLogSearchKey(Vector vd) throws Exception{
		ResultSet rs = null;
		String sqlid = "";
		
		
		sqlid = "AD_GETLOGSEARCHKEY";		
			

		try{
			rs = runSelect(sqlid, vd);
			if (rs != null && rs.next()) {
				do
				{
					int i = 0;
					// Each row replaces the held record, so after the loop only the last fetched
					// row remains.
					tddlogsearchkey = (TDdLogSearchKey) createBean("TDDLOGSEARCHKEY");
					tddlogsearchkey.setKeycd(rs.getString(++i));//サーチキーコード
					tddlogsearchkey.setKeyname(rs.getString(++i));//サーチキー名称
					tddlogsearchkey.setKey(rs.getString(++i));//サーチキー名					
				}while (rs.next());
			}
			else {
				tddlogsearchkey = new TDdLogSearchKey();
			}

		}
		catch(Exception e) {
			tddlogsearchkey = new TDdLogSearchKey();
			trace("マスターメンテナンス：ログ情報取得失敗"+e,1);
			throw e;
		}
		finally{
			close();
		}
	}
	public String getNowSrcScript()
	{
		return nowSrcScript;
	}
	public void setNowSrcScript(String nowSrcScript)
	{
		this.nowSrcScript = nowSrcScript;
	}
	public String getNowSrcStatus()
	{
		return nowSrcStatus;
	}
	public void setNowSrcStatus(String nowSrcStatus)
	{
		this.nowSrcStatus = nowSrcStatus;
	}
	public String getNowSrcTriger()
	{
		return nowSrcTriger;
	}
	public void setNowSrcTriger(String nowSrcTriger)
	{
		this.nowSrcTriger = nowSrcTriger;
	}
	public String getNowSrcUser()
	{
		return nowSrcUser;
	}
	public void setNowSrcUser(String nowSrcUser)
	{
		this.nowSrcUser = nowSrcUser;
	}
	public TDdLogSearchKey getTDdLogSearchKey()
	{
		return tddlogsearchkey;
	}
	public void setTDdLogSearchKey(TDdLogSearchKey tDdLogSearchKey)
	{
		tddlogsearchkey = tDdLogSearchKey;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}
	
	public TDdLogSearchKey[] getArr_TDdLogSearchKey()
	{
		return arr_tddlogsearchkey;
	}
	
	public void setArr_TDdLogSearchKey(TDdLogSearchKey[] arr_TDdLogSearchKey)
	{
		arr_tddlogsearchkey = arr_TDdLogSearchKey;
	}
}
