/*
 * Rotates a set of numbered log tables on a month-based schedule. It reads a comma-separated
 * setting, a map from status code to detail text and the log history rows, decides whether a
 * switch is due, creates the next tables, rebuilds the union views and writes the new statuses
 * back. exec runs init, check, chkLogHistory, chgViews and chgLogHistory in that order, and each
 * step reads fields the earlier ones filled. Each history row is a five-element ArrayList indexed
 * by the DH_ constants, and one row object is shared by hstLogHistory, the per-status lists and
 * the change list, so a status edit made in compareDatas shows through all of them.
 */
package cv.prog;

import cv.util.CVFormat;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Uses configBundle, trace, runSelect, runSql and dbConn without declaring them, so they come from
 * ProgMgr. Every SQL statement or template is looked up by key in configBundle.
 */
public class LogChanger extends ProgMgr {
	
	/** システム設定格納用 配列*/
	private String[] arySysConf;
	/** システム設定格納用 配列添字 */
	private final int EXEC_DAY = 0;
	/**
	 * ACTIVE_SPAN is used as the number of months one table covers, ACTIVE_LOGS and ARCHIVE_LOGS
	 * as how many tables keep each status, and EXEC_DAY as the day of month for period boundaries.
	 * Each is parsed with Integer.parseInt where it is used, so a non-numeric entry throws
	 * NumberFormatException at that point.
	 */
	private final int ACTIVE_SPAN = 1;
	private final int ACTIVE_LOGS = 2;
	private final int ARCHIVE_LOGS = 3;
	private final int ERROR_SQL_PATH = 4;
	private final int EXPORT_FILE_PATH = 5;
	
	/** 履歴テーブルから取得する期限日付保持用、テーブル構造がわかるよう添字使用 */
	private Hashtable hstLogHistory;//refnum,stmp,etmp,statuscd,detail
	/**
	 * Keyed by the refnum string from the first column of the history query; each value is a row
	 * list built by setLogHistoryData.
	 */
	private final int DH_REFNUM = 0;
	private final int DH_STMP = 1;
	private final int DH_ETMP = 2;
	private final int DH_STATUSCD = 3;
	/**
	 * Position of the status detail text, which is looked up from hstStatus by status code.
	 */
	private final int DH_STATUS = 4;
	
	/** ステータスコードとステータス詳細の対応保持用 */
	private Hashtable hstStatus;
	
	/** 今現在使用されているログの番号、及び次に採番すべきRefnum番号　 */
	private int iNowLogRefnum = 0;
	/**
	 * iNowLogRefnum is the refnum of the first ACTIVE row read, and check takes the end date of
	 * that row. iNextRefnum is the refnum of the first row read, and new refnums are numbered
	 * upward from it.
	 */
	private int iNextRefnum = 0;
	
	/** ログ切り替え処理を行う日を格納する。 */
	private GregorianCalendar gcEndDate;
	
	/** create table実行回数*/
	private int create_table_count = 1;
	
	/** ステータス別のログ履歴データ保持用配列 */
	private ArrayList aryActiveData;
	/**
	 * This list holds ARCHIVE rows, and the one below holds NEXT rows. selectLogHistory fills
	 * both, plus aryActiveData, in query order; check, chkLogHistory and compareDatas then move
	 * rows between them.
	 */
	private ArrayList aryArchiveData;
	private ArrayList aryNextData;
	
	/** 期限日付一覧 */
	private ArrayList aryHistoryExpireDates;	
	
	/** 履歴情報変更用配列 */
	private ArrayList aryChgTableDatas;
	/**
	 * aryChgTableDatas (above) collects every new row and every row whose status changes, and
	 * chgLogHistory writes each of them. This list receives the rows that compareDatas keeps
	 * unchanged.
	 */
	private ArrayList aryChgHistoryDatas;
	
	/** 未処理だった切り替え回数 */
	private int revision_count = 0;
	
	/** デバッグ用フラグ。trueだとDBにアクセスせず、SQLだけ表示*/
	private boolean bDebugMode = false;

	/** コンストラクタ */
	public LogChanger() { }
	
	/** コンストラクタ */
	public LogChanger(String progName) {
		super(progName);
	}
	
	/**
	 * メイン処理
	 * @param args : String
	 */
	public static void main(String[] args) {
		// Runs a single switch, using the class name as progName.
		LogChanger changer = new LogChanger("cv.prog.LogChanger");
		changer.exec();
	}

	/**
	 * ログ切り替え処理を行う。<br>
	 */
	public void exec() {
		// Any exception from init or from the steps is only logged at level 1. The finally block
		// still tries to clear the lock and close the connection.
		try {
			//処理開始通知
			trace("LogChanger start", 4);
			//初期化処理
			init();
			
			// Must exist before check runs, because check adds catch-up ACTIVE rows to it. After
			// that, chkLogHistory creates the tables and fills this list, chgViews rebuilds the
			// views from the updated status lists, and chgLogHistory writes the list to the
			// history table.
			aryChgTableDatas = new ArrayList();
			
			//チェック処理
			if (check()) {

				//LOG_HISTORYの変更内容を確認し、テーブルを作成
				chkLogHistory();

				//VIEW切り替え
				chgViews();

				//LOG_HISTORY変更
				chgLogHistory();
				
			}else{
				trace("実行対象がなかったので、そのまま終了します。", 4);
			}
	
		} catch (Exception e) {
			trace(e + "", 1);
		}finally{
			try {
				// Runs even if init failed before or during locking. Passing false binds an empty
				// string in place of the lock message.
				lockSystemConfig(false);
			} catch (Exception e) {
				trace("ログ切り替え処理のロック解除でエラーが発生しました。再実行できない場合は、お手数ですが、手動でロックを解除してください。", 1);
			}
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (Exception e) {
					trace("close connection: " + e, 1);
				}
			}
			trace("LogChanger done.", 4);
		}
	}
	
	
	/**
	 * 初期化処理<br>
	 */
	private void init() throws Exception {
		// Order matters: the lock is taken first, then arySysConf and hstStatus are loaded, and
		// check and every later step read both. Errors are logged and rethrown, so exec stops
		// before check.
		try {
			/** デバック用 */
			bDebugMode = false;
			//システム設定テーブルロック
			lockSystemConfig(true);
			//システム設定情報取得
			selectSystemConfig();
			//STATUS情報の取得
			selectStatusDatas();
		} catch (Exception e) {
			trace("LogChanger init() Error::" + e, 1);
			throw e;
		}

	}

	
	/**
	 * ロック用処理
	 * @param bLock :boolean
	 */
	private void lockSystemConfig(boolean bLock) throws Exception{
		// Binds one value: a message starting with the current time (yyyy/MM/dd HH:mm:ss) when
		// locking, or an empty string when releasing.
		Vector dt = new Vector(1);
		
		String update_syscfg = configBundle.getString("update_syscfg");
	
		if(bLock){
			dt.addElement(CVFormat.formatDateToString(new Date(), "yyyy/MM/dd HH:mm:ss") + "よりログ切替処理中です。");
		}else{
			dt.addElement("");
		}
		super.runSql(update_syscfg, dt);
	}
	

	/**
	 * システム設定テーブルから設定を取得する。<br>
	 * @exception Exception
	 */
	private void selectSystemConfig() throws Exception{
		// Reset first, so that a query returning no row leaves the array null.
		arySysConf = null;
		ResultSet rs = null;
		
		//レコードの取得用のSQLの準備を行う。
		String select_syscfg = configBundle.getString("select_syscfg");

		try {
			rs = runSelect(select_syscfg, null);
			if (rs != null) {
				if (rs.next()) {
					do {
						// With several rows, each one overwrites the array, so the last row wins.
						arySysConf = rs.getString(1).split(",");
					} while (rs.next());
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			rs = null;
		}
	}
	

	/**
	 * ステータス情報を取得する。<br>
	 * @exception Exception
	 */
	private void selectStatusDatas() throws Exception{
		hstStatus= new Hashtable();
		ResultSet rs = null;
		
		//レコードの取得用のSQLの準備を行う。
		String select_status = configBundle.getString("select_status");

		try {
			rs = runSelect(select_status, null);
			if (rs != null) {
				if (rs.next()) {
					do {
						// Keyed by the second column, which the rest of the class looks up with
						// codes such as "ACTIVE". The value is the first column, stored as the
						// row's detail. A duplicate key keeps the later row.
						hstStatus.put(rs.getString(2), rs.getString(1));
					} while (rs.next());
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			rs = null;
		}
	}
	

	/**
	 * チェック処理
	 * @return  boolean<br>
	 * 			true -> ログ切り替え処理開始
	 * 			false -> 終了
	 * @exception Exception
	 */
	private boolean check() throws Exception {
		// Returns false only when the current ACTIVE period ends in a later month. Failures are
		// thrown, not returned, so exec skips the other steps.
		boolean bRet = true;
		
		// Holds the current time of day as well as the date, which affects every compareTo below.
		GregorianCalendar cToday = (GregorianCalendar) GregorianCalendar.getInstance(); 
		trace("今日の日付::" + cToday.get(Calendar.YEAR) + "年" + (cToday.get(Calendar.MONTH)+1) + "月" + cToday.get(Calendar.DATE) + "日", 8);
				
		//既に存在するデータを取得。
		try{
			selectLogHistory();
		}catch(Exception e){
			trace("ログ履歴情報の取得に失敗しました。原因:" + e, 4);
			bRet = false;
			throw e;//履歴情報が取得できない場合は、処理を終了する
		}

		gcEndDate = new GregorianCalendar();
		// If no ACTIVE row was read, iNowLogRefnum stays 0, the lookup returns null and this line
		// throws.
		Date dEndDate = (Date)((ArrayList)hstLogHistory.get("" + iNowLogRefnum)).get(DH_ETMP);
				
		//次回予定日を取得
		gcEndDate.setTime(dEndDate);
		// Signed month count from the end date's month to today's. For example, an end in month 3
		// and today in month 5 gives 2, while today in month 2 gives -1.
		int iDiffMonths = getDifference(gcEndDate, cToday, Calendar.MONTH);
		
		if(iDiffMonths < 0){

			//次回予定日にまだ達していない
			trace("次回ログ切り替え処理予定日付::" + gcEndDate.get(Calendar.YEAR) + "年" + (gcEndDate.get(Calendar.MONTH)+1) + "月" + gcEndDate.get(Calendar.DATE) + "日", 8);
			bRet = false;
			return bRet;
			
		}else{

			// Within the same month, an end date of today or later counts as one month. An end
			// date already passed keeps 0, which leaves create_table_count at its default of 1.
			if(iDiffMonths == 0){
				//同じ月で、Active期限が本日以降の場合は1ヶ月として扱う
				if(getDifference(cToday, gcEndDate, Calendar.DATE) >= 0){
					iDiffMonths=1;
				}
			}
			/** EXPORTファイル格納ディレクトリ確認＆作成処理 */
			try{
				// Runs before any table is created, so a path error ends the run with nothing
				// changed.
				existExportFolder();
			}catch(Exception e){
				trace("EXPORT用ディレクトリチェックに失敗しました。原因:" + e, 4);
				bRet = false;
				throw e;
			}
			
			boolean bExist = false;
			GregorianCalendar gcDH_STMP = new GregorianCalendar();
			GregorianCalendar gcDH_ETMP = new GregorianCalendar();
			
			// ActiveDATAより現在の日付が含まれているか確認
			for (int i=0; i<aryActiveData.size(); i++){
				// compareTo compares full instants, so a period contains now only if its start is
				// at or before this moment and its end is at or after it, time of day included.
				gcDH_STMP.setTime((java.sql.Date)((ArrayList)aryActiveData.get(i)).get(DH_STMP));
				gcDH_ETMP.setTime((java.sql.Date)((ArrayList)aryActiveData.get(i)).get(DH_ETMP));
				if(gcDH_STMP.compareTo(cToday) <= 0 && cToday.compareTo(gcDH_ETMP) <= 0){
					bExist = true;
				}
			}		
			
			// ActiveDATAにないようなら、NextDataの期間をチェックする
			int offset = 0;//NextDataとActiveDataのどちらから期限を取得するかの判断用。
			// Only the first NEXT row is checked. offset 1 records that NEXT should supply the
			// base date for catch-up.
			if(!bExist){
				// NextDataの先頭データを使用する
				if(aryNextData.size() != 0){
					offset = 1;
					gcDH_STMP.setTime((java.sql.Date)((ArrayList)aryNextData.get(0)).get(DH_STMP));
					gcDH_ETMP.setTime((java.sql.Date)((ArrayList)aryNextData.get(0)).get(DH_ETMP));
					if(gcDH_STMP.compareTo(cToday) <= 0 && cToday.compareTo(gcDH_ETMP) <= 0){
						bExist = true;
					}
				}
			}	
			
			// Appends at most 36 ACTIVE rows of ACTIVE_SPAN months each, starting where the first
			// ACTIVE (or first NEXT) period ends, and stops at the first row that contains now.
			// With span 1 and an end E two months and some days ago, the rows cover E..E+1,
			// E+1..E+2 and E+2..E+3; the loop stops after the third and revision_count is 3.
			if(!bExist){
				//本日を含む期間になるまで、ACTIVEデータを補完する
				for(int loopcnt =0; loopcnt < 36 ; loopcnt++){
					if(loopcnt == 0){
						// 期限の計算のため、日付を設定する。
						if(offset == 0){
							//NextDataが無い場合はActiveDataの先頭より取得
							gcDH_STMP.setTime((java.sql.Date)((ArrayList)aryActiveData.get(0)).get(DH_ETMP));
							gcDH_ETMP.setTime((java.sql.Date)((ArrayList)aryActiveData.get(0)).get(DH_ETMP));
						}else{
							//NextDataより取得
							gcDH_STMP.setTime((java.sql.Date)((ArrayList)aryNextData.get(0)).get(DH_ETMP));
							gcDH_ETMP.setTime((java.sql.Date)((ArrayList)aryNextData.get(0)).get(DH_ETMP));
						}
												
						//期限終了日を設定
						gcDH_ETMP.add(Calendar.MONTH, Integer.parseInt(arySysConf[ACTIVE_SPAN]));
						
					}else{
						//2回目以降は期間分ずらす
						gcDH_STMP.add(Calendar.MONTH, Integer.parseInt(arySysConf[ACTIVE_SPAN]));
						// Start and end both move by one span, so each row begins where the
						// previous one ended.
						gcDH_ETMP.add(Calendar.MONTH, Integer.parseInt(arySysConf[ACTIVE_SPAN]));
					}
					
					// Refnums run iNextRefnum+1, +2 and so on. These refnums are not in
					// hstLogHistory, so chgLogHistory inserts the rows.
					ArrayList nowData = setLogHistoryData("" + (iNextRefnum + revision_count + 1), new java.sql.Date(gcDH_STMP.getTimeInMillis()), new java.sql.Date(gcDH_ETMP.getTimeInMillis()), "ACTIVE");
					aryActiveData.add(nowData);	
					aryChgTableDatas.add(nowData);
		
					revision_count++;
					if(gcDH_STMP.compareTo(cToday) <= 0 && cToday.compareTo(gcDH_ETMP) <= 0){
						break;
					}
				}
			}
			
			//補完したデータがある場合は、その分＋1のテーブルを作成する
			if(revision_count > 0){
				// One table for each catch-up row plus one for the NEXT row that chkLogHistory
				// adds with the next refnum; for example, 3 catch-up rows give 4 tables.
				create_table_count = revision_count + 1;

				trace(revision_count + "回分の処理が未処理でした。", 4);
				return bRet;
			}
			
			//経過月数から作成するテーブルの数を求める。
			if(iDiffMonths != 0){
				// Elapsed months divided by span times active count, rounded up. For example, 7
				// months with span 2 and 3 active gives ceil(7/6) = 2, and 1 month with span 1 and
				// 3 active gives 1.
				create_table_count = (int)Math.ceil((double) iDiffMonths / (Integer.parseInt(arySysConf[ACTIVE_SPAN]) * Integer.parseInt(arySysConf[ACTIVE_LOGS])));
			}

		}

		return bRet;
	}
	
	
	/**
	 * 作業用配列作成メソッド
	 * 		作業用配列は具体的に以下の構造になっている
     *      (0)LOG_REFNUM
     *      (1)LOG_EXPIRE_STARTDATE
     *      (2)LOG_EXPIRE_ENDDATE
     *      (3)LOG_STATUS_CD
     *      (4)LOG_STATUS_DETAIL
	 * 
	 * @return  作業用配列
	 */
	private ArrayList setLogHistoryData(String nowDH_REFNUM, java.sql.Date nowDH_STMP, java.sql.Date nowDH_ETMP, String nowDH_STATUSCD){
		// Element positions match DH_REFNUM through DH_STATUS. A code missing from hstStatus
		// leaves the detail null.
		ArrayList nowData = new ArrayList();
		nowData.add(nowDH_REFNUM);
		nowData.add(nowDH_STMP);
		nowData.add(nowDH_ETMP);
		nowData.add(nowDH_STATUSCD);
		nowData.add(hstStatus.get(nowDH_STATUSCD));
		return nowData;
	}
	
	
	/**
	 * LOG_HISTORYテーブルのアップデート時SQL実行用メソッド
	 * 
	 * @param statuscd : 変更したいSTATUS_CD
	 * @param strRefnum : 変更対象のLOG_REFNUM
	 * 
	 * @exception Exception
	 */
	private void updateLogHistory(String statuscd, String strRefnum) throws Exception{
		// Binds status code, detail and refnum in that order, so the update_loghistory statement's
		// placeholders must follow that order.
		Vector dt = new Vector();
		dt.addElement(statuscd);
		dt.addElement(hstStatus.get(statuscd));
		dt.addElement(strRefnum);
		
		String sNowSql = configBundle.getString("update_loghistory");
		runSql(sNowSql, dt);
	}
	
	
	/**
	 * EXPORTディレクトリの作成用メソッド
	 * 		EXPORT_FILE_PATHのディレクトリを上位から順に確認し、無ければ作成する。
	 * @exception IOException
	 */
	private void existExportFolder() throws IOException{
		File fExportDir = null;//ディレクトリ存在確認オブジェクト

		// The path is split on "/" and rebuilt with File.separatorChar. Element 0 is never checked
		// on its own, only joined to element 1; "X:/a/b" checks X:<sep>a, then X:<sep>a<sep>b.
		String[] aryDirs = arySysConf[EXPORT_FILE_PATH].split("/");
		StringBuffer sbNowDirName = new StringBuffer();
		
		// 存在を確認しながらの作成
		// なお、最上位はドライブの前提なので、確認しない
		for(int i=1; i<aryDirs.length; i++){
			if(i!=1){
				sbNowDirName.append(File.separatorChar).append(aryDirs[i]);
			}else{
				sbNowDirName.append(aryDirs[0]).append(File.separatorChar).append(aryDirs[1]);
			}

			fExportDir = new File(sbNowDirName.toString());
			if(!fExportDir.exists() || !fExportDir.isDirectory()){
				// mkdir makes one level only, and the parents already exist because the loop walks
				// down from the top. Its boolean result is not checked.
				fExportDir.mkdir();
			}
			
		}
		
		// logsディレクトリ(exportしたファイル格納用)作成、存在チェック。
		if(fExportDir.canWrite()){
			// The logs subfolder is added only when the deepest directory is writable.
			fExportDir = new File(sbNowDirName.toString() + File.separatorChar + "logs");
			if(!fExportDir.exists() || !fExportDir.isDirectory()){
				fExportDir.mkdir();
			}
			
			sbNowDirName.append(File.separatorChar).append("export_table.bat");
			fExportDir = new File(sbNowDirName.toString());
			if(fExportDir.exists()){
				fExportDir.isFile();
			}
			
		}
		return;
	}

	/**
	 * LOG_HISTORYテーブルのレコードを取得し、ステータス別に振り分けるメソッド<br>
	 * 
	 * @exception Exception
	 */
	private void selectLogHistory() throws Exception{
		// Every per-status list and the expiry list are recreated, so repeated calls do not
		// accumulate rows.
		hstLogHistory = new Hashtable();//refnum,stmp,etmp,statuscd,detail
		String select_loghistory = configBundle.getString("select_loghistory");
		ResultSet rs = null;
		int counter = 0;
		ArrayList aryData = null;
		aryActiveData = new ArrayList();
		aryArchiveData = new ArrayList();
		aryNextData = new ArrayList();
		aryHistoryExpireDates = new ArrayList();
		
		try {
			rs = runSelect(select_loghistory, null);
			if (rs != null) {
				if (rs.next()) {
						do {//refnum,stmp,etmp,statuscd,detail
							aryData = setLogHistoryData(rs.getString(1), rs.getDate(2), rs.getDate(3), rs.getString(4));
							hstLogHistory.put(rs.getString(1), aryData);
							
							// Stores the start column as a Timestamp. chkLogHistory later puts the
							// boundary strings of newly created tables in front of these.
							aryHistoryExpireDates.add(rs.getTimestamp(2));
							
							if(counter == 0){
								// New refnums are counted upward from this value, so it must be
								// the highest refnum; that depends on the query returning rows in
								// descending refnum order.
								iNextRefnum = Integer.parseInt(rs.getString(1));//新規にNEXTの作成などで使用する。
							}
	
							// Rows with any other status code go only into hstLogHistory and
							// aryHistoryExpireDates.
							if(rs.getString(4).equals("ACTIVE")){
								// The first ACTIVE row read becomes the current log, and check
								// later reads its end date.
								if(aryActiveData.size() == 0){
									iNowLogRefnum = Integer.parseInt(rs.getString(1));//現在有効なログファイルナンバーを格納する
								}
								aryActiveData.add(aryData);
							}else if(rs.getString(4).equals("ARCHIVE")){
								aryArchiveData.add(aryData);
							}else if(rs.getString(4).equals("NEXT")){
								aryNextData.add(aryData);
							}

							counter++;							
						}while (rs.next());

				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			rs = null;
		}
		return;
	}

	
	/**
	 * テーブル作成用メソッド
	 * 
	 * @param  aryRefnums 作成するテーブルのLOG_REFNUMリスト
	 * 
	 * @return 作成したテーブルの期限開始日付のリスト<br>
	 * @exception Exception
	 */
	private ArrayList createTables(ArrayList aryRefnums) throws Exception{
		
		/** ログ切り替え用SQLの取り出し */
		String create_log = configBundle.getString("create_log");
		String create_log_item = configBundle.getString("create_log_item");
		String create_log_data = configBundle.getString("create_log_data");
		String create_log_key = configBundle.getString("create_log_key");
		String createtrigger_log = configBundle.getString("createtrigger_log");
		String createtrigger_log_item = configBundle.getString("createtrigger_log_item");
				
				
		// システムコンフィグの値で頻繁に使う値
		int iInterval = Integer.parseInt(arySysConf[ACTIVE_SPAN]);
		// EXEC_DAY becomes the day of every boundary after the first, capped to the month's
		// length.
		int iExecDay = Integer.parseInt(arySysConf[EXEC_DAY]);
		String sql = null;
		
		// テーブル作成SQLに埋め込む期限日付
		ArrayList aryExpireDates =  new ArrayList();
		//日付計算用作業エリア
		GregorianCalendar gcExpireDate = null;
		
		// Receives boundary strings in the yyyy-MM-dd-0:0:0.000000 form that chkLogHistory parses.
		ArrayList retExpireStartDates = new ArrayList();
		
		//NextDataがあればその期限終了日、無ければ次回予定日より計算する
		if(aryNextData.size() > 0){
			gcExpireDate = new GregorianCalendar();
			gcExpireDate.setTime((Date)((ArrayList)aryNextData.get(0)).get(DH_ETMP));
		}else{
			// With no NEXT row, gcExpireDate is gcEndDate itself, so the month additions below
			// also move gcEndDate.
			gcExpireDate  = gcEndDate;
		}
		
		//基準日が実行日と異なる場合、最初の期限のみ基準日の日を使用する
		boolean bUsePreExpireDay=false;
		
		// When the base date's day differs from EXEC_DAY, only the first boundary keeps the base
		// day.
		if(iExecDay != gcExpireDate.get(Calendar.DATE)){
			bUsePreExpireDay=true;
		}

		StringBuffer sbNow = null;
		String nowExpireDate = null;
		// Builds aryRefnums.size()+1 boundaries, because table i spans boundary i to boundary i+1.
		// Each outer pass advances the month iInterval times. With iInterval 1, n runs 0..1 and
		// the add is skipped at n = 0, giving one month; with iInterval 3, n runs 0..3 and skips n
		// = 2, giving three months.
		for(int i=0;i<=aryRefnums.size(); i++){
			sbNow = new StringBuffer();
			for(int n=0; n<=iInterval; n++){

				if(n == 0){
					//期限は範囲で使用するため、LOG_REFNUMの数より1つ多く作成する
					if(i==0 && n==0){
						nowExpireDate = getStringExpireDate(iExecDay, gcExpireDate, bUsePreExpireDay, "-");
					}else{
						nowExpireDate = getStringExpireDate(iExecDay, gcExpireDate, false, "-");
					}
					sbNow.append(nowExpireDate);
					// Strips the surrounding quotes and appends -0:0:0.000000 so the value parses
					// with yyyy-MM-dd-HH:mm:ss.S.
					retExpireStartDates.add(nowExpireDate.substring(1, nowExpireDate.length()-1) + "-0:0:0.000000");
				}
				if(n != (iInterval-1)){
					//月を進める
					gcExpireDate.add(Calendar.MONTH, 1);
				}
			}
			// sbNow only receives the n == 0 date, so each entry is one quoted date.
			aryExpireDates.add(sbNow.toString());
		}
		
		// For each refnum, four tables bounded by DATES1..DATES2 and two triggers are created, in
		// refnum order. replaceAll reads the marker as a regex and the value as a replacement
		// string; refnum digits and quoted dates contain no $ or \, so they are inserted
		// literally.
		for(int i=0; i<aryRefnums.size(); i++){
			//LOG管理テーブル作成
			sql = create_log.replaceAll("%%DH_REFNUM%%", (String)aryRefnums.get(i));
			sql = sql.replaceAll("%%DATES1%%", (String)aryExpireDates.get(i));
			sql = sql.replaceAll("%%DATES2%%", (String)aryExpireDates.get(i+1));		
			runSql(sql, null);
			
			//LOG_ITEM管理テーブル作成
			sql = create_log_item.replaceAll("%%DH_REFNUM%%", (String)aryRefnums.get(i));
			sql = sql.replaceAll("%%DATES1%%", (String)aryExpireDates.get(i));
			sql = sql.replaceAll("%%DATES2%%", (String)aryExpireDates.get(i+1));		
			runSql(sql, null);
			
			//LOG_DATA管理テーブル作成
			sql = create_log_data.replaceAll("%%DH_REFNUM%%", (String)aryRefnums.get(i));
			sql = sql.replaceAll("%%DATES1%%", (String)aryExpireDates.get(i));
			sql = sql.replaceAll("%%DATES2%%", (String)aryExpireDates.get(i+1));		
			runSql(sql, null);
			
			//LOG_KEY管理テーブル作成
			sql = create_log_key.replaceAll("%%DH_REFNUM%%", (String)aryRefnums.get(i));
			sql = sql.replaceAll("%%DATES1%%", (String)aryExpireDates.get(i));
			sql = sql.replaceAll("%%DATES2%%", (String)aryExpireDates.get(i+1));		
			runSql(sql, null);
			
			//管理テーブル作成関係のトリガー
			sql = createtrigger_log.replaceAll("%%DH_REFNUM%%", (String)aryRefnums.get(i));		
			runSql(sql, null);
			sql = createtrigger_log_item.replaceAll("%%DH_REFNUM%%", (String)aryRefnums.get(i));		
			runSql(sql, null);

		}
		
		return retExpireStartDates;
	}
	
	
	/**
	 * Expire日付作成用メソッド
	 * @param  iExecDay : int
	 * @param  gcNowDate : GregorianCalendar
	 * @param  bUsePreExpireDay : boolean
	 * @param  sDateSeparator Separator of Date
	 * 
	 * @return 引用符で囲んだExpire日付
	 * 		   
	 */
	private String getStringExpireDate(int iExecDay, GregorianCalendar gcNowDate, boolean bUsePreExpireDay, String sDateSeparator){
		StringBuffer sbExpireDate = new StringBuffer();
		// Pads by prefixing "0" and keeping the last two characters: month 3 gives "03", and month
		// 12 gives "012", then "12". The year is not padded.
		String sMonth = "0" + (gcNowDate.get(Calendar.MONTH)+1);
		String sExecDay = null;

		String sStringSeparator = "'";
		
		//bUsePreExpireDayの場合は、実行日ではなく渡された日付の日を使用する。
		if(bUsePreExpireDay){
			sExecDay = "0" + gcNowDate.get(Calendar.DATE);
		}else{
			// EXEC_DAY is capped to the month's last day; for example, 31 in a 30-day month gives
			// 30.
			sExecDay = "0" + Math.min(iExecDay, gcNowDate.getActualMaximum(Calendar.DATE));
		}
		
		//月、日は2桁にそろえる
		sbExpireDate.append(sStringSeparator).append(gcNowDate.get(Calendar.YEAR)).append(sDateSeparator).append(sMonth.substring(sMonth.length()-2, sMonth.length())).append(sDateSeparator).append(sExecDay.substring(sExecDay.length()-2, sExecDay.length())).append(sStringSeparator);
		// The date is wrapped in single quotes so the result can go into SQL as a literal.
		return sbExpireDate.toString();
	}
	
	/**
	 * ログテーブル切り替え時に、View切り替えを行う<br>
	 * 
	 * なおVIEWは、ActiveとArchive(_a)の<br>
	 * ２つを用意する。<br>
	 */
	private void chgViews() throws Exception{
		String createview_log = configBundle.getString("createview_log");
		String createview_log_a = configBundle.getString("createview_log_a");
		String createview_log2 = configBundle.getString("createview_log2");
		String createview_log_item = configBundle.getString("createview_log_item");
		String createview_log_item_a = configBundle.getString("createview_log_item_a");
		String createview_log_item2 = configBundle.getString("createview_log_item2");
		String createview_log_data = configBundle.getString("createview_log_data");
		String createview_log_data_a = configBundle.getString("createview_log_data_a");
		String createview_log_data2 = configBundle.getString("createview_log_data2");
		String createview_log_key = configBundle.getString("createview_log_key");
		String createview_log_key_a = configBundle.getString("createview_log_key_a");
		String createview_log_key2 = configBundle.getString("createview_log_key2");

		String[] dropViewSQL = new String[4];
		dropViewSQL[0] = configBundle.getString("dropview_log");
		dropViewSQL[1] = configBundle.getString("dropview_log_item");
		dropViewSQL[2] = configBundle.getString("dropview_log_data");
		dropViewSQL[3] = configBundle.getString("dropview_log_key");

		String[] dropViewSQL_a = new String[4];
		dropViewSQL_a[0] = configBundle.getString("dropview_log_a");
		dropViewSQL_a[1] = configBundle.getString("dropview_log_item_a");
		dropViewSQL_a[2] = configBundle.getString("dropview_log_data_a");
		dropViewSQL_a[3] = configBundle.getString("dropview_log_key_a");
		
		int iActiveCnt = 0;
		int iArchiveCnt = 0;

		StringBuffer[] sbActiveSql = new StringBuffer[4];
		StringBuffer[] sbArchiveSql = new StringBuffer[4];
			
		//VIEW切り替えSQLの作成
		for(int i = 0; i<aryActiveData.size() ; i++){
			// The first row initialises the four buffers, and each later row is preceded by "
			// UNION ALL ". The order of the union follows the order of the list.
			if(iActiveCnt != 0){
				//UNION　ALL時に使う構文を追加
				for(int n=0; n<4; n++){
					sbActiveSql[n].append(" UNION ALL ");
				}
			}else{
				//初期設定
				for(int n=0; n<4; n++){
					sbActiveSql[n] = new StringBuffer();
				}
			}
			
			sbActiveSql[0].append(createview_log2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryActiveData.get(i)).get(DH_REFNUM)));
			sbActiveSql[1].append(createview_log_item2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryActiveData.get(i)).get(DH_REFNUM)));
			sbActiveSql[2].append(createview_log_data2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryActiveData.get(i)).get(DH_REFNUM)));
			sbActiveSql[3].append(createview_log_key2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryActiveData.get(i)).get(DH_REFNUM)));

			iActiveCnt++;			
		}
		
		// Archive views are built from the same *2 select fragments as the active views; only the
		// outer create_*_a template differs.
		for(int i = 0; i<aryArchiveData.size() ; i++){
			if(iArchiveCnt != 0){
				//UNION　ALL時に使う構文を追加
				for(int n=0; n<4; n++){
					sbArchiveSql[n].append(" UNION ALL ");
				}
			}else{
				//初期設定
				for(int n=0; n<4; n++){
					sbArchiveSql[n] = new StringBuffer();
				}
			}

			sbArchiveSql[0].append(createview_log2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryArchiveData.get(i)).get(DH_REFNUM)));
			sbArchiveSql[1].append(createview_log_item2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryArchiveData.get(i)).get(DH_REFNUM)));
			sbArchiveSql[2].append(createview_log_data2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryArchiveData.get(i)).get(DH_REFNUM)));
			sbArchiveSql[3].append(createview_log_key2.replaceAll("%%DH_REFNUM%%", (String)((ArrayList)aryArchiveData.get(i)).get(DH_REFNUM)));

			iArchiveCnt++;
		}		

		// When the list is empty this block is skipped, and the existing views stay as they were.
		if(iActiveCnt != 0){
			//VIEWの切り替えを実行
			//必要なSQL文字列をすべて作成
			String[] aryActiveSql = new String[4];
			aryActiveSql[0] = createview_log.replaceAll("%%VIEW_SELECT%%", sbActiveSql[0].toString());
			aryActiveSql[1] = createview_log_item.replaceAll("%%VIEW_SELECT%%", sbActiveSql[1].toString());
			aryActiveSql[2] = createview_log_data.replaceAll("%%VIEW_SELECT%%", sbActiveSql[2].toString());
			aryActiveSql[3] = createview_log_key.replaceAll("%%VIEW_SELECT%%", sbActiveSql[3].toString());
			
			for(int iKind = 0; iKind<4; iKind++){
				// Each kind is dropped before it is recreated. A failed drop here aborts the run,
				// unlike in the archive branch below.
				runSql(dropViewSQL[iKind], null);
				runSql(aryActiveSql[iKind], null);				
			}
		}
		
		if(iArchiveCnt != 0){
			//VIEWの切り替えを実行
			//必要なSQL文字列をすべて作成
			String[] aryArchiveSql = new String[4];
			aryArchiveSql[0] = createview_log_a.replaceAll("%%VIEW_SELECT%%", sbArchiveSql[0].toString());
			aryArchiveSql[1] = createview_log_item_a.replaceAll("%%VIEW_SELECT%%", sbArchiveSql[1].toString());
			aryArchiveSql[2] = createview_log_data_a.replaceAll("%%VIEW_SELECT%%", sbArchiveSql[2].toString());
			aryArchiveSql[3] = createview_log_key_a.replaceAll("%%VIEW_SELECT%%", sbArchiveSql[3].toString());

			for(int iKind = 0; iKind<4; iKind++){
				//Dropでエラーが出ても処理は続ける。
				try{
					// A failed archive drop is only logged, and the create still runs.
					runSql(dropViewSQL_a[iKind], null);
				}catch(Exception e){
					trace(dropViewSQL_a[iKind] + "のDropに失敗しましたが、処理を続けます", 2);
				}
				runSql(aryArchiveSql[iKind], null);				
			}
		}
		return;
	}
	
	
	/**
	 * LOG_HISTORYテーブル変更状態のチェック用<br>
	 * 	新規テーブルを作成し、各ログのステータス(NEXT、ACTIVE、ARCHIVE、DELETE)の変更内容を<br>
	 * 	aryChgTableDatasに設定する。<br>
	 */
	private void chkLogHistory() throws Exception{
		ArrayList aryNewTableRefnums = new ArrayList();
		int refnum = 0;
		aryChgHistoryDatas = new ArrayList();
		
		//作成するテーブル数分のLogRefnumを作成
		if(create_table_count != 0){
			// For example, iNextRefnum 10 and a count of 2 give "11" and "12", and refnum ends as
			// 12, which the NEXT row below reuses.
			refnum = iNextRefnum;
			for(int i=0; i<create_table_count; i++){
				aryNewTableRefnums.add((++refnum) + "");
			}
		}
		// Returns count+1 boundary strings in ascending order.
		ArrayList aryExpireDates = createTables(aryNewTableRefnums);

		//新規作成分の期限日付を逆順に先頭へ、その後に履歴の期限日付を並べる
		ArrayList aryAllExpireDates = new ArrayList(aryExpireDates.size() + aryHistoryExpireDates.size());
		
		// Reversed so that index 0 is the latest boundary and index 1 the one before it. The
		// history Timestamps follow after them.
		for(int i = aryExpireDates.size()-1 ; i>=0 ; i--){
			aryAllExpireDates.add(aryExpireDates.get(i));
		}
		
		for(int i = 0 ; i<aryHistoryExpireDates.size() ; i++){
			aryAllExpireDates.add(aryHistoryExpireDates.get(i));
		}
		
		aryHistoryExpireDates = aryAllExpireDates;

		int nowRefnum = 0;
		// With more catch-up rows than ACTIVE_SPAN, every status is reassigned by refnum rank.
		// Otherwise each status moves down one step.
		if(revision_count > Integer.parseInt(arySysConf[ACTIVE_SPAN])){
			//要旨：refnum順にアクティブ、アーカイブ、デリートに区分け
			TreeMap tmAllTables = new TreeMap();
			int i = 0;
			for(i=0; i<aryNextData.size(); i++){
				tmAllTables.put(new Integer((String)((ArrayList)aryNextData.get(i)).get(DH_REFNUM)), aryNextData.get(i));
			}
			
			for(i=0; i<aryActiveData.size(); i++){
				tmAllTables.put(new Integer((String)((ArrayList)aryActiveData.get(i)).get(DH_REFNUM)), aryActiveData.get(i));
			}
			
			for(i=0; i<aryArchiveData.size(); i++){
				tmAllTables.put(new Integer((String)((ArrayList)aryArchiveData.get(i)).get(DH_REFNUM)), aryArchiveData.get(i));
			}

			aryActiveData = new ArrayList();
			aryArchiveData = new ArrayList();
					
			//アクティブデータ(アクティブ数分)配列に格納
			int iMaxRefnum = iNextRefnum + revision_count;
			int cntLogs = 0;
			
			cntLogs = Integer.parseInt(arySysConf[ACTIVE_LOGS]);
			for(i=0; i<cntLogs; i++){
				// Takes refnums iMaxRefnum, iMaxRefnum-1 and so on; for example, 15 with
				// ACTIVE_LOGS 3 gives 15, 14 and 13.
				aryActiveData.add(tmAllTables.get(new Integer(iMaxRefnum - i)));
			}
			// With bDelExistData false, every listed row gets the status, and startRefnum comes
			// back unchanged.
			nowRefnum = compareDatas(aryActiveData, "ACTIVE", aryHistoryExpireDates, cntLogs, iMaxRefnum, false);
			
			//アーカイブデータ(アーカイブ数分)配列に格納
			cntLogs = Integer.parseInt(arySysConf[ACTIVE_LOGS]) + Integer.parseInt(arySysConf[ARCHIVE_LOGS]);
			for(i=Integer.parseInt(arySysConf[ACTIVE_LOGS]); i<cntLogs; i++){
				// Continues down the ranking; for example, with ARCHIVE_LOGS 2 after the three
				// above, 12 and 11.
				aryArchiveData.add(tmAllTables.get(new Integer(iMaxRefnum - i)));
			}
			nowRefnum = compareDatas(aryArchiveData, "ARCHIVE", aryHistoryExpireDates, Integer.parseInt(arySysConf[ARCHIVE_LOGS]), nowRefnum, false);
			
			//残りはデリート
			ArrayList aryDeleteData = new ArrayList();
			// A negative diff means nothing is left, and the loop below does not run.
			int diff = tmAllTables.size() - cntLogs;
			for(i=cntLogs; i<tmAllTables.size(); i++){
				aryDeleteData.add(tmAllTables.get(new Integer(iMaxRefnum - i)));
			}
			nowRefnum = compareDatas(aryDeleteData, "DELETE", aryHistoryExpireDates, diff, nowRefnum, false);
			
		}else{

			//NextデータをActiveへ
			nowRefnum = compareDatas(aryNextData, "ACTIVE", aryHistoryExpireDates, 1, refnum);
			
			// Example: NEXT 10, ACTIVE 9, 8, 7, ARCHIVE 6, 5, one new refnum 11, ACTIVE_LOGS 3,
			// ARCHIVE_LOGS 2. The call above keeps 11 and promotes 10 to ACTIVE, returning 10.
			// This call keeps 10, 9 and 8 and archives 7, returning 7. The next call keeps 7 and 6
			// and deletes 5.
			if(nowRefnum > 0){
				//Activeデータのうち、アクティブ数を超えたものをArchiveへ
				int cntLogs = Integer.parseInt(arySysConf[ACTIVE_LOGS]);
				nowRefnum = compareDatas(aryActiveData, "ARCHIVE", aryHistoryExpireDates, cntLogs, nowRefnum);
			}
			
			if(nowRefnum > 0){
				//Archiveデータのうち、アーカイブ数を超えたものをDeleteへ
				int cntLogs = Integer.parseInt(arySysConf[ARCHIVE_LOGS]);
				nowRefnum = compareDatas(aryArchiveData, "DELETE", aryHistoryExpireDates, cntLogs, nowRefnum);			
			}
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.S");
		// The NEXT period starts at the second-latest boundary and ends at the latest, the range
		// of the last created table. Both indexes hold strings from createTables, because at least
		// one table is created.
		GregorianCalendar gcNow = new GregorianCalendar();
		
		//NEXTの期限は、開始が2つめの日付、終了が1つ目の日付
		gcNow.setTime(sdf.parse((String)aryHistoryExpireDates.get(1)));
		
		GregorianCalendar gcNow2 = new GregorianCalendar();
		gcNow2.setTime(sdf.parse((String)aryHistoryExpireDates.get(0)));
		
		// refnum is the highest new refnum and is not in hstLogHistory, so chgLogHistory inserts
		// this row.
		ArrayList nextData = setLogHistoryData("" + (refnum), new java.sql.Date(gcNow.getTimeInMillis()), new java.sql.Date(gcNow2.getTimeInMillis()), "NEXT");
		aryChgTableDatas.add(nextData);//更新データセット
		return;
	}

	
	/**
	 * 渡されたデータのうち、ステータス変更の必要なものを
	 * aryChgTableDatasに追加するメソッド。
	 */
	private int compareDatas(ArrayList aryNowDates, String nextSTATUSCD, ArrayList aryExpireDates, int cntLogs, int startRefnum){
		// The plain form keeps cntLogs rows and adds the changed rows to the target status list.
		return compareDatas(aryNowDates, nextSTATUSCD, aryExpireDates, cntLogs, startRefnum, true);
	}
	
	private int compareDatas(ArrayList aryNowDates, String nextSTATUSCD, ArrayList aryExpireDates, int cntLogs, int startRefnum, boolean bDelExistData){
		ArrayList aryChgData = null;
		int nowRefnum = startRefnum;

		// A shallow copy, so that removals from the live lists (aryNowDates may be one of them) do
		// not disturb the loop. The row lists inside are the same objects.
		aryChgData = (ArrayList)aryNowDates.clone();


		//startRefnumから数えてcntLogs件分のデータは変更対象から省く
		if(bDelExistData){
			// Keeps cntLogs refnums counting down from startRefnum: each pass moves the row whose
			// refnum equals nowRefnum out of the change set, then decrements. For example, start
			// 10 and cntLogs 3 keep 10, 9 and 8 and return 7; reaching 0 stops early.
			for(int counter = 0; counter < cntLogs; counter++){
				for(int n=0; n < aryNowDates.size() ; n++){
					if(((String)((ArrayList)aryNowDates.get(n)).get(DH_REFNUM)).equals(nowRefnum + "")){
						aryChgData.remove(aryNowDates.get(n));
						aryChgHistoryDatas.add(aryNowDates.get(n));
					}
				}
				if(--nowRefnum == 0){
					break;
				}
			}
		}
		
		ArrayList nowHistoryData = null;
		
		for(int i=0; i<aryChgData.size(); i++){
			nowHistoryData = (ArrayList)aryChgData.get(i);
			
			// ArrayList equality is element by element. The earlier entry is removed so the row
			// appears once, re-added at the end.
			if(aryChgTableDatas.contains(nowHistoryData)){
				aryChgTableDatas.remove(nowHistoryData);
			}

			//STATUSの差し替え
			nowHistoryData.remove(DH_STATUS);
			nowHistoryData.remove(DH_STATUSCD);

			nowHistoryData.add(nextSTATUSCD);
			nowHistoryData.add(hstStatus.get(nextSTATUSCD));
			
			aryChgTableDatas.add(nowHistoryData);
			
			if(nextSTATUSCD.equals("ACTIVE")){
				// Added to the target list only in keep-count mode; in rank mode the caller has
				// already built the lists.
				if(bDelExistData){
					aryActiveData.add(nowHistoryData);
				}
			}else if(nextSTATUSCD.equals("ARCHIVE")){
				if(bDelExistData){
					aryArchiveData.add(nowHistoryData);
				}
				
				try{				
					// indexOf returns -1 when the row is absent and ArrayList.remove(-1) throws,
					// so each catch means "not in this list" and the next list is tried.
					aryActiveData.remove(aryActiveData.indexOf(nowHistoryData));
				}catch(Exception e){
					trace(nowHistoryData.get(DH_REFNUM) + "は、ActiveDataには存在しませんでした。", 8);
					try{				
						aryNextData.remove(aryNextData.indexOf(nowHistoryData));
					}catch(Exception e2){
						trace(nowHistoryData.get(DH_REFNUM) + "は、NextDataには存在しませんでした。", 8);
					}						
				}
				
			}else if(nextSTATUSCD.equals("DELETE")){
				try{
					// Same absent-row handling, searching archive, then active, then next.
					aryArchiveData.remove(aryArchiveData.indexOf(nowHistoryData));
				}catch(Exception e){
					trace(nowHistoryData.get(DH_REFNUM) + "は、ArchiveDataに存在しませんでした。", 8);
					try{				
						aryActiveData.remove(aryActiveData.indexOf(nowHistoryData));
					}catch(Exception e2){
						trace(nowHistoryData.get(DH_REFNUM) + "は、ActiveDataには存在しませんでした。", 8);
						try{				
							aryNextData.remove(aryNextData.indexOf(nowHistoryData));
						}catch(Exception e3){
							trace(nowHistoryData.get(DH_REFNUM) + "は、NextDataには存在しませんでした。", 8);
						}						
					}					
				}
			}
		}
		
		return nowRefnum;		
	}
	

	/**
	 * 状態変更用のメソッド
	 * aryChgTableDatasの内容でLOG_HISTORYを更新する。<br>
	 * 既存のレコードはステータスを更新し、新規のレコードは挿入する。<br>
	 */
	private void chgLogHistory() throws Exception{
		String insert_loghistory = configBundle.getString("insert_loghistory");
		String sRefnum = null;
		String sStatusCD = null;
		String sTimestamp=null;
		
		Vector dt = null;
		
		for(int i=0; i<aryChgTableDatas.size(); i++){
			dt = new Vector();
			sRefnum = (String)((ArrayList)aryChgTableDatas.get(i)).get(DH_REFNUM);
			sStatusCD = (String)((ArrayList)aryChgTableDatas.get(i)).get(DH_STATUSCD);
			
			// A refnum already in the history is only updated with its new status code and detail.
			// Any other row, such as catch-up or NEXT rows, is inserted in full.
			if(hstLogHistory.get(sRefnum) != null){
				//既存のレコードはステータスのみ更新
				updateLogHistory(sStatusCD, sRefnum);
			}else{
				//新規のレコードは挿入
				dt.addElement(new Integer(sRefnum));
				
				// The row holds a java.sql.Date, whose toString gives yyyy-mm-dd; midnight is
				// appended before CVFormat converts the text to a Timestamp.
				sTimestamp = ((Date)((ArrayList)aryChgTableDatas.get(i)).get(DH_STMP)).toString() + " 00:00:00.000";
				dt.addElement(CVFormat.parseStringToTimestamp(sTimestamp));
				
				sTimestamp = ((Date)((ArrayList)aryChgTableDatas.get(i)).get(DH_ETMP)).toString() + " 00:00:00.000";
				dt.addElement(CVFormat.parseStringToTimestamp(sTimestamp));
				
				dt.addElement(sStatusCD);
				dt.addElement(hstStatus.get(sStatusCD));
				
				runSql(insert_loghistory, dt);
			}
		}

	}

	
	/**
	 * 仮に実装
	 * 指定されたLOG_REFNUMのテーブルのEXPORT用SQLを作成する。
	 */	
	private void invalidateTables(ArrayList aryInvalidate_refnums) throws Exception{

		for(int i=0; i<aryInvalidate_refnums.size(); i++){

			exportTable("ST_DD_LOG_" + aryInvalidate_refnums.get(i), false);
			exportTable("ST_DD_LOG_ITEM_" + aryInvalidate_refnums.get(i), false);
			exportTable("ST_DD_REDO_DATAS_" + aryInvalidate_refnums.get(i), true);
			exportTable("ST_LOG_SEARCH_KEY_" + aryInvalidate_refnums.get(i), false);

		}
		
		
	}
	

	private int exportTable(String TableName, boolean bLob) throws Exception{
		String export = configBundle.getString("export");
		String export_with_lob = configBundle.getString("export_with_lob");

		export = export.replaceAll("%%EXPORT_DIR%%", arySysConf[EXPORT_FILE_PATH]);
		export_with_lob = export_with_lob.replaceAll("%%EXPORT_DIR%%", arySysConf[EXPORT_FILE_PATH]);
		
		String sql = bLob ? export_with_lob : export;
		sql = sql.replaceAll("%%TABLE_NAME%%", TableName);
		return 0;
	}

	/**
	 * calBeforeから見て、calAfterがどれくらい時間があるかを返す。<br>
	 * 具体的な数値の意味は、第三引数で指定する。
	 * DATE->日の差異
	 * MONTH->年月の差異
	 * YEAR->年の差異
	 * 
	 * @param ini_calBefore 差異を抜き出したいカレンダー
	 * @param ini_calAfter 差異を抜き出したいカレンダー
	 * @param CalendarField 差異を抜き出したい単位
	 * @return 差異の数
	 */
	private int getDifference(Calendar ini_calBefore, Calendar ini_calAfter, int CalendarField){
		// Steps a clone of the first calendar one unit of the given field at a time until
		// isSameDate matches at that granularity, and counts the steps. For example, with MONTH,
		// day 28 of month 1 to day 3 of month 3 gives 2, and the reverse gives -2.
		int diff = 0;
		int addition=1;
	
		//引数の日付が同じ場合はdiff=0
		if(isSameDate(ini_calBefore, ini_calAfter, CalendarField)){
			return diff;
		}
		
		Calendar buf= (Calendar)ini_calBefore.clone();
		// after compares full instants and decides the sign; the count itself only compares the
		// chosen fields.
		if(ini_calBefore.after(ini_calAfter)){
			addition=-1;
		}
	
		while(!isSameDate(ini_calAfter, buf, CalendarField)){
			buf.add(CalendarField, addition);
			diff++;
		}
	
		if(addition==-1){
			diff=diff*addition;
		}
		return diff;
	}
	
	
	/**
	 * 2つのCalendar型を、指定した単位まで比較し、
	 * 同じ日付とみなせるかを返す。
	 * @param cal1 比較対象となるCalendar型
	 * @param cal2 比較対象となるCalendar型
	 * @param compareType 例 Calendar.YEAR
	 * @return 比較する条件に該当したらtrue 該当しない場合、false
	 */
	private boolean isSameDate(Calendar cal1, Calendar cal2, int compareType){
		// Year is always compared, month for MONTH or DATE, and day only for DATE. Any other field
		// compares the year alone.
		if(cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)){
			return false;
		}else{
			if(compareType == Calendar.MONTH  || compareType == Calendar.DATE){
				if(cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)){
				}else{
					return false;
				}
			}
			if(compareType == Calendar.DATE){
				if(cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)){
				}else{
					return false;
				}
			}			
		}
		
	
		return true;
	}	
	

	@Override
	protected int runSql(String statement, Vector dt, boolean prepare)
			throws SQLException {
		// In debug mode the statement and its parameters, joined with ":", are printed instead of
		// run, and 0 is returned.
		if (!bDebugMode) {
			return super.runSql(statement, dt, prepare);
		}
		System.out.println(statement);
		if (dt != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dt.size(); i++) {
				sb.append(dt.get(i)).append(":");
			}
			System.out.println("param:" + sb.toString());
			return 0;
		}
		return 0;
	}
	
	@Override
	protected int runSql(String statement, Vector dt) throws SQLException {
		// Forwards with prepare true, so this class's two-argument calls go through the debug
		// check above.
		return this.runSql(statement, dt, true);
	}	
	
}
