package cv.admin.data;

import cv.db.TDdLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class LogBean extends ADMBean{

	/** パラメータ情報管理クラス */
	TDdLog tddlog;

	/**recordCount */
	int count = 0;

	/** エラーメッセージ保持用 */
	String message;

	/** 処理モード */
	String mode;

	/** ログ取得区分 */
	String Dl_radio = "";

	/** 作成日時区分（日） */
	String Dl_date1 = "";
	/** 作成日時区分（時分） */
	String Dl_date2 = "";
	/** 終了日時区分（日） */
	String Dl_date3 = "";
	/** 終了日時区分（時分） */
	String Dl_date4 = "";


	/** 作成日時区分（日） */
	String Dl_date5 = "";
	/** 作成日時区分（時分） */
	String Dl_date6 = "";
	/** ステータス */
	String Dl_status = "";

	/** トリガ */
	String Dl_trigger = "";

	/** 処理種別 */
	String Dl_type = "";

	/** スクリプトID */
	String Dl_execid = "";

	/** 検索ボタンフラグ */
	boolean query = false;


	/**
	 * Constructor
	 *
	 */
	public LogBean(){
		super();
		// message and mode start as empty strings, so their getters never return null until a
		// setter passes null.
		this.message = "";
		this.mode = "";
	}

	/**
	 * check Method
	 * ログテーブルに同じデータがあるかを取得します。
	 *
	 * @return int テーブル件数
	 * @throws SQLExcepption
	 */
	public int check(String strSQLID, Vector vparam)
		throws java.sql.SQLException
	{
		// -1 means no row came back. Otherwise the result is the first column of the first row.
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
			// close() also runs when the SQLException is rethrown.
			close();
		}
		return del;
	}


	/**
	 * deleteLog Method
	 * ログ情報管理キーをもとに、パラメタリスト情報を削除します。
	 *
	 * @param del_refnum
	 * @return ret
	 * @throws Exception
	 */
	public int deleteLog(int del_refnum) throws Exception{

		//パラメータ情報管理クラスを生成
		tddlog = (TDdLog) createBean("TDDLOG");
		int iRet = 0;
		// 条件を設定する
		tddlog.setRefnum(del_refnum);

		//１レコードを無効化する
		try{
			// The return value of invalidate() is passed straight back to the caller.
			iRet = tddlog.invalidate();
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
	 * getTDdLog Method
	 *
	 * @return tDdLog
	 */
	public TDdLog getTDdLog() {
		return tddlog;
	}

	/**
	 * insertLog Method
	 */
	public void insertLog() throws Exception{

		try{
			// tddlog must already be set by make() or setTDdLog(), otherwise this throws
			// NullPointerException.
			tddlog.insert();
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
		// This stores the resolved message text, not the id.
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


	/**
	 * setTDdLog Method
	 *パラメータ情報管理Beanを格納します。
	 * @param v
	 */
	public void setTDdLog(TDdLog v) {
		this.tddlog= v;
	}

	/**
	 * Only a tddlog that exists now gets the connection. One assigned later by make() or
	 * setTDdLog() does not get it here.
	 */
	public void setTsConn(Connection value) {
		super.setTsConn(value);
		//パラメータリスト情報管理クラス
		if (tddlog != null){
			tddlog.setTsConn(value);
		}
	}


	/**
	 * make Method
	 *
	 * @param vecParam
	 */
	public void make(Vector vecParam, String logKey) throws Exception{

		//パラメータリスト情報を生成
		makeLog(vecParam, logKey);

		trace("methodname::make END",8);

	}


	/**
	 * makeLog Method
	 *
	 * @param vd
	 * @throws Exception
	 */
	private void makeLog(Vector vd, String logKey ) throws Exception{

		// logKey must not be null. Only "current" reads AD_GETLOG; any other value reads
		// AD_GETLOG_A.
		ResultSet rs = null;		
		String sqlid = "";
		
		// テーブル切り替え
		if (logKey.equals("current")) {
			sqlid = "AD_GETLOG";
		}else {
			sqlid = "AD_GETLOG_A";
		}
			

		try{
			rs = runSelect(sqlid, vd);
			if (rs != null && rs.next()) {
				// Each row builds a new tddlog and replaces the previous one, so after the loop
				// only the last row is kept.
				do
				{
					// Columns are read by position, 1 to 27. Both SQL IDs must return them in
					// exactly this order and with these types.
					int i = 0;
					tddlog = (TDdLog) createBean("TDDLOG");
					tddlog.setItmp(rs.getTimestamp(++i));
					tddlog.setUtmp(rs.getTimestamp(++i));
					tddlog.setInst(rs.getInt(++i));
					tddlog.setUpdt(rs.getInt(++i));
					tddlog.setOwner(rs.getInt(++i));
					tddlog.setDel(rs.getInt(++i));
					tddlog.setStmp(rs.getTimestamp(++i));
					tddlog.setEtmp(rs.getTimestamp(++i));
					tddlog.setExecid(rs.getString(++i));
					tddlog.setEnvid(rs.getString(++i));
					tddlog.setTrigger(rs.getString(++i));
					tddlog.setType(rs.getString(++i));
					tddlog.setTriggerid(rs.getString(++i));
					tddlog.setScript(rs.getString(++i));
					tddlog.setProject(rs.getString(++i));
					tddlog.setDs_typecd(rs.getString(++i));
					tddlog.setDs_type(rs.getString(++i));
					tddlog.setExec(rs.getString(++i));
					tddlog.setRequestor(rs.getString(++i));
					tddlog.setStatus_cd(rs.getString(++i));
					tddlog.setStatus(rs.getString(++i));
					tddlog.setRedo(rs.getInt(++i));
					tddlog.setItem_redo(rs.getInt(++i));
					tddlog.setDeletable(rs.getInt(++i));
					tddlog.setAll_cnt(rs.getInt(++i));
					tddlog.setError_cnt(rs.getInt(++i));
					tddlog.setLast_errmsg(rs.getString(++i));
				}while (rs.next());
			}
			else {
				// No rows leaves an empty TDdLog rather than null, so getTDdLog() callers need no
				// null check.
				tddlog = new TDdLog();
			}

		}
		catch(Exception e) {
			// Resetting before rethrowing keeps a half-filled row from reaching getTDdLog().
			tddlog = new TDdLog();
			trace("マスターメンテナンス：ログ情報取得失敗"+e,1);
			throw e;
		}
		finally{
			// The result set is closed whether the read succeeds, finds nothing or fails.
			close();
		}
	}


	/**
	 * @return Returns the dl_date1.
	 */
	public String getDl_date1()
	{
		return Dl_date1;
	}

	/**
	 * @param dl_date1 The dl_date1 to set.
	 */
	public void setDl_date1(String dl_date1)
	{
		Dl_date1 = dl_date1;
	}

	/**
	 * @return Returns the dl_date2.
	 */
	public String getDl_date2()
	{
		return Dl_date2;
	}

	/**
	 * @param dl_date2 The dl_date2 to set.
	 */
	public void setDl_date2(String dl_date2)
	{
		Dl_date2 = dl_date2;
	}

	/**
	 * @return Returns the dl_date3.
	 */
	public String getDl_date3()
	{
		return Dl_date3;
	}

	/**
	 * @param dl_date3 The dl_date3 to set.
	 */
	public void setDl_date3(String dl_date3)
	{
		Dl_date3 = dl_date3;
	}

	/**
	 * @return Returns the dl_date4.
	 */
	public String getDl_date4()
	{
		return Dl_date4;
	}

	/**
	 * @param dl_date4 The dl_date4 to set.
	 */
	public void setDl_date4(String dl_date4)
	{
		Dl_date4 = dl_date4;
	}

	/**
	 * @return Returns the dl_date5.
	 */
	public String getDl_date5()
	{
		return Dl_date5;
	}

	/**
	 * @param dl_date5 The dl_date5 to set.
	 */
	public void setDl_date5(String dl_date5)
	{
		Dl_date5 = dl_date5;
	}

	/**
	 * @return Returns the dl_date6.
	 */
	public String getDl_date6()
	{
		return Dl_date6;
	}

	/**
	 * @param dl_date6 The dl_date6 to set.
	 */
	public void setDl_date6(String dl_date6)
	{
		Dl_date6 = dl_date6;
	}

	/**
	 * @return Returns the dl_radio.
	 */
	public String getDl_radio()
	{
		return Dl_radio;
	}

	/**
	 * @param dl_radio The dl_radio to set.
	 */
	public void setDl_radio(String dl_radio)
	{
		Dl_radio = dl_radio;
	}

	/**
	 * @return Returns the dl_status.
	 */
	public String getDl_status()
	{
		return Dl_status;
	}

	/**
	 * @param dl_status The dl_status to set.
	 */
	public void setDl_status(String dl_status)
	{
		Dl_status = dl_status;
	}

	/**
	 * @return Returns the dl_trigger.
	 */
	public String getDl_trigger()
	{
		return Dl_trigger;
	}

	/**
	 * @param dl_trigger The dl_trigger to set.
	 */
	public void setDl_trigger(String dl_trigger)
	{
		Dl_trigger = dl_trigger;
	}

	/**
	 * @return Returns the dl_type.
	 */
	public String getDl_type()
	{
		return Dl_type;
	}

	/**
	 * @param dl_type The dl_type to set.
	 */
	public void setDl_type(String dl_type)
	{
		Dl_type = dl_type;
	}

	/**
	 * @return Returns the dl_execid.
	 */
	public String getDl_execid()
	{
		return Dl_execid;
	}

	/**
	 * @param dl_execid The dl_execid to set.
	 */
	public void setDl_execid(String dl_execid)
	{
		Dl_execid = dl_execid;
	}
}
