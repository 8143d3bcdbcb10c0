/*
 * Loads the redo data rows for one job through the SQL ID AD_GETREDODATASLIST. Each row has a
 * numeric ID plus a CLOB and a BLOB payload, and the rows are turned into parameters and files for
 * preview or re-execution. make must run first: it fills arr_tddredodatas, which previewPP,
 * previewFS, redoPP, redoMAIL and redoFS then walk in query order, switching on the row ID, whose
 * meaning differs per method. They split "name=value,name=value" CLOB text into the parallel
 * param_names and param_values lists, write payloads to disk through makeFile, and report problems
 * by storing message text rather than throwing. Paths queued in tempFileName are removed by
 * delFile.
 */
package cv.admin.data;

import cv.admin.appl.ADMApplMgr;
import cv.common.ApplMgr;
import cv.common.FileTransfer;
import cv.db.TDdRedoDatas;
import cv.util.CVFormat;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * このクラスは再実行用データ情報データを取り扱う為のアクセスクラスです。
 */
public class RedoDatasBean extends ADMBean {
    /** 
     * 再実行用データ情報情報のTDDRedoDatasBEAN
     */
    TDdRedoDatas tddredodatas;

    /** 
     * 再実行用データ情報情報のTDDRedoDatasBEANの配列
     */
    TDdRedoDatas[] arr_tddredodatas = new TDdRedoDatas[0];

    /** 
     * パラメータ種別リスト
     */
    ArrayList param_kinds;
    
    /** 
     * パラメータ名リスト
     */
    ArrayList param_names;

    /** 
     * パラメータ値リスト
     */
    ArrayList param_values;

     /** 
     * オプション種別リスト
     */
    ArrayList option_kinds;

    /** 
     * オプション値リスト
     */
    ArrayList option_values;

    /** 
     * 配列の件数
     */
    int count;
    
    /** 
     * メッセージテキスト
     */
    String message;

    /**
     * 処理モード
     */
    String mode;

    /**
     * 一時ファイル名保持用 
     */
    ArrayList tempFileName;

    /**
     * 再実行用データ情報が存在するかどうか
     */
    boolean query;
    
    /**
     * コンストラクタ.
     */
    public RedoDatasBean() {
    	// count and message start empty. makeRedoDatasList sets count to the number of rows
    	// loaded. setMessage overwrites message, so after a preview or redo call only the last
    	// reported problem is visible.
    	count = 0;
    	message = "";
        mode = "";
        // param_names and param_values are parallel lists: the value at index i belongs to the
        // name at index i, and every method here adds to both together. No method here clears
        // them, so repeated calls on one instance append after earlier entries.
        param_kinds = new ArrayList();
        param_names = new ArrayList();
        param_values = new ArrayList();
        option_kinds = new ArrayList();
        option_values = new ArrayList();
        // tempFileName queues paths of files written for a run; delFile deletes them and empties
        // the queue.
        tempFileName = new ArrayList();
    }

    /**
	 * 汎用のレコード件数取得メソッドです。
	 * @param strSQLID SQLID
	 * @param vparam パラメータ配列(Vector)
	 * @return 件数
	 * @throws SQLException
	 */
	public int check(String strSQLID, Vector vparam)
		throws SQLException {
			
		// -1 is returned when the query yields no row, so a caller can tell "no result" apart from
		// a count of 0 in the first column.
		int del = -1;
	
		ResultSet rs = null;
		
		try {
			 // Only the first column of the first row is read; any further rows are ignored.
			 rs = runSelect(strSQLID,vparam);
			 if (rs != null && rs.next()){
				 del = rs.getInt(1);
			 }
		} catch (SQLException e) {
			trace("" + e, 1);
			throw e;
		} finally {
			// close() is called on both the success and the failure path, after the value has been
			// read.
			this.close();
		}
		return del;
	}

	/**
     * 再実行用データ情報を論理削除します。
     * @param del_refnum 参照番号（削除前）
     * @return int 処理件数
     * @throws Exception
     */
    public int deleteRedoDatas(int del_refnum) throws Exception {
		// A new row bean is created for each call and kept in tddredodatas, so getTDdRedoDatas
		// afterwards returns a bean that carries only this reference number.
		tddredodatas = (TDdRedoDatas)createBean("TDDREDODATAS");
		int iRet = 0;
		tddredodatas.setRefnum(del_refnum);
		try {
			// invalidate performs the logical delete for the row with the given reference number,
			// and its count is returned unchanged.
			iRet = tddredodatas.invalidate();
			trace("再実行用データ管理　削除更新", 8);
			return iRet;
		} catch (Exception e) {
			trace(e+"", 1);
			throw e;
		}
	}

    /**
     * 再実行用データ情報情報を取得します。
     * @param vecParam パラメータ
     * @throws Exception
     */
    public void make(Vector vecParam) throws Exception {
    	
        // Populates arr_tddredodatas and count. Every preview and redo method reads that array, so
        // this must be called first on the instance.
        makeRedoDatasList(vecParam);
        trace("methodname::make END", 8);
    }

    /**
     * 再実行用データ情報情報を取得します。
     * @param vd パラメータ
     * @throws Exception
     */
    private void makeRedoDatasList(Vector vd) throws Exception {
    	
    	Vector vectddredodatas = null;
        ResultSet rs = null;
    	byte[] blob_value = null;
    	// Columns are read strictly by position below, so this SQL's select list must keep the
    	// order: two timestamps, four integers, four strings, a CLOB and a BLOB.
    	String sqlid = "AD_GETREDODATASLIST";
        try {
            rs = runSelect(sqlid,vd);
            // rs.next() is called once here to detect an empty result, so the loop is a do-while
            // that processes that first row before advancing.
            if (rs != null && rs.next()) {
         	    vectddredodatas = new Vector();
         	    
                do{
					// The column index restarts for each row and is pre-incremented, so the first
					// getter reads column 1.
					int i = 0;
					
					// A fresh bean per row is needed because each one is stored in the vector;
					// tddredodatas ends up pointing at the last row.
					tddredodatas = (TDdRedoDatas)createBean("TDDREDODATAS");
					tddredodatas.setItmp(rs.getTimestamp(++i));
					tddredodatas.setUtmp(rs.getTimestamp(++i));
					tddredodatas.setInst(rs.getInt(++i));
					tddredodatas.setUpdt(rs.getInt(++i));
					tddredodatas.setOwner(rs.getInt(++i));
					tddredodatas.setDel(rs.getInt(++i));
					tddredodatas.setDl_execid(rs.getString(++i));
					tddredodatas.setDi_id(rs.getString(++i));
					tddredodatas.setId(rs.getString(++i));
					tddredodatas.setName(rs.getString(++i));
					//CLOB設定
					tddredodatas.setClob_value(rs.getClob(++i));
					//BLOB設定
					InputStream istream = rs.getBinaryStream(++i);
					// The BLOB is copied byte by byte into memory. When the stream is null, the
					// row's BLOB stays unset, which the callers of makeFile test with
					// getBlob_value() != null.
					if (istream != null) {
						ByteArrayOutputStream bout = new ByteArrayOutputStream();
						for (int b; (b = istream.read()) != -1; ) bout.write(b);
						blob_value = bout.toByteArray();
						tddredodatas.setBlob_value(blob_value);                 	
					}
                    vectddredodatas.add(tddredodatas);
        	    }while(rs.next());
                //配列生成
                count = vectddredodatas.size();
                // Rows keep the order the query returned. The redo methods depend on that order,
                // because a parameter row must be handled before a file row that looks up one of
                // its parameters.
                arr_tddredodatas = new TDdRedoDatas[count];
                vectddredodatas.toArray(arr_tddredodatas);
            	trace("Record Count="+count, 8);
            } else {
            	// With no rows the array is emptied, so previewFS, redoPP, redoMAIL and redoFS set
            	// their no-data message instead of looping.
            	tddredodatas = new TDdRedoDatas();
            	arr_tddredodatas = new TDdRedoDatas[0];
            }
        } catch (Exception e) {
        	// On failure the single-row bean is reset, but arr_tddredodatas keeps whatever it held
        	// before, and the exception is rethrown after logging.
        	tddredodatas = new TDdRedoDatas();
            trace("マスターメンテナンス：再実行用データ情報取得失敗"+e, 1);
            throw e;
        } finally {
            this.close();
        }
    }

	/**
	 * プレビュー用データ（定義・カウントファイル、パラメータ）の出力を行います。
	 * @throws Exception
	 */
    public void previewPP() throws Exception {
    	//基本設定個別フラグ
     	boolean cnt_chk, def_chk;
    	//カウントファイルの設定が個別に設定されているかチェック
    	cnt_chk = true;
     	//定義ファイルが個別に設定されているかチェック
    	def_chk = true;
    	
		// Row IDs here: 0 is parameter text; 1 is print-unit data written as <user>.csv; 2 is a
		// definition file <user>.def; 3 is a count file <user>.cnt. All files go under the PPW
		// folder of the real root, and other IDs are skipped.
		int id = -1;
		
		for (int i = 0; i < arr_tddredodatas.length; i++) {
    	    // The ID column is parsed as an integer, so a non-numeric ID throws
    	    // NumberFormatException and stops the whole preview.
    	    id = Integer.parseInt(arr_tddredodatas[i].getId());
		    switch (id) {
		    //パラメータ
        	case 0:
        		int start_num = 0;
        		int end_num = 0;
				String clob_value = arr_tddredodatas[i].getClob_value_string();
				//「名前=値」のカンマ区切りを分解する。nullの場合は既定の項目を空値で設定する
				if (clob_value != null) {
                    // Splits name=value,name=value text. Trace for "A=1,B=2": "=" at 1 gives name
                    // A, "," at 3 gives value 1, and start becomes 4. Next, "=" at 5 gives name B;
                    // there is no "," after 6, so the value is "2" and end_num is -1, ending the
                    // loop. Names cannot contain "=" and values cannot contain ","; a pair without
                    // "=" makes substring throw.
                    while(end_num != -1) {
						end_num = clob_value.indexOf("=", start_num);
						param_names.add(clob_value.substring(start_num,end_num));
						
						start_num = end_num + 1;
						end_num = clob_value.indexOf(",", start_num);
						if (end_num == -1) param_values.add(clob_value.substring(start_num));
						else param_values.add(clob_value.substring(start_num,end_num));
						
						start_num = end_num + 1;
					}
				} else {
                    // With no parameter text, these 20 names get 20 empty values, so the
                    // "再実行データ定義" lookup after the loop still finds an entry.
                    param_names.add("KeyBreak");
                    param_names.add("FormSetMode");
                    param_names.add("SelectForm");
                    param_names.add("FormLinkItem");
                    param_names.add("再実行フォーム指定");
                    param_names.add("再実行項目連動");
                    param_names.add("DefPrinter");
                    param_names.add("再実行データ定義");
                    param_names.add("再実行プリンタ指定");
                    param_names.add("再実行フォーム一覧");
                    param_names.add("再実行プリンタ一覧");
                    param_names.add("再実行微調整横");
                    param_names.add("再実行微調整縦");
                    param_names.add("再実行倍率");
                    param_names.add("再実行改ページ");
                    param_names.add("再実行キー項目");
                    param_names.add("再実行フォーム指定モード");
                    param_names.add("再実行印刷オプション");
                    param_names.add("再実行部数");
                    param_names.add("再実行論理プリンタ名");

                    
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    param_values.add("");
                    
                    
				}
				trace("methodname::previewPP プレビューデータ(パラメータ)::"+clob_value, 8);
                break;
        	//印刷単位データ
        	case 1:
        	    // The CLOB is written through the Clob overload of makeFile, which converts IBM
        	    // characters to MS characters first; the trace repeats that conversion only for
        	    // logging.
        	    if (arr_tddredodatas[i].getClob_value() != null) {
        	    makeFile(
        	            arr_tddredodatas[i].getClob_value(),
			    	    mgrmgr.getRealRoot() + "PPW/",
			    	    ".csv",
						true
				);
        	    trace("methodname::previewPP プレビューデータ(印刷単位データ)::"+
						new CVFormat().convertIBM2MS(arr_tddredodatas[i].getClob_value().getSubString(1,(int) arr_tddredodatas[i].getClob_value().length()))
					, 8);
        	    }
        	    break;
        	//定義ファイル
        	case 2:
        	    // def_chk is cleared whenever an ID 2 row exists, even if its BLOB is null. In
        	    // that case no file is written and the default definition file is not copied
        	    // either.
        	    if (arr_tddredodatas[i].getBlob_value() != null) {
        	        makeFile(
        	            arr_tddredodatas[i].getBlob_value(),
			    	    mgrmgr.getRealRoot() + "PPW/",
			    	    ".def",
						true
				);
        	    }
        	    trace("methodname::previewPP プレビューデータ(DEFファイル)::作成", 8);
        	    //定義ファイルが設定されている場合
        	    def_chk = false;
        	break;
        	//カウントファイル
        	case 3:
        	    // As with ID 2, an ID 3 row with a null BLOB writes nothing but still suppresses
        	    // the default count file.
        	    if (arr_tddredodatas[i].getBlob_value() != null) {
        	        makeFile(
        	            arr_tddredodatas[i].getBlob_value(),
			    	    mgrmgr.getRealRoot() + "PPW/",
			    	    ".cnt",
						true
				);
        	    }
        	    trace("methodname::previewPP プレビューデータ(cntファイル)::作成", 8);
    	        //カウントファイルが設定されている場合
        	    cnt_chk = false;
    	    default:
        	break;
		    }
        }
		
	    // 定義ファイルが個別に設定されていない場合、規定の定義ファイルをコピーします。
		if (def_chk) {
            // The source path is the "再実行データ定義" parameter with its first character dropped:
            // "/x/a.def" becomes "x/a.def", which is resolved against the working directory. If
            // param_names lacks that name, indexOf gives -1 and get throws.
            String defPath = (String) param_values.get(param_names.indexOf("再実行データ定義"));
            File infile = new File(defPath.length() > 0 ? defPath.substring(1) : defPath);
            File outfile = new File(mgrmgr.getRealRoot() + "PPW/" +fwkuser.getUserID() + ".def");
            // An existing <user>.def is queued and delFile is called. That deletes every path
            // queued in tempFileName, not just this one, and it happens before the source is
            // checked for existence.
            if (outfile != null && outfile.exists()) {
            	tempFileName.add(outfile.toString());
        		delFile();
            }
            if (infile != null && infile.exists()) {
            	FileTransfer ft = new FileTransfer();
            	ft.fileCopy(infile,outfile);
				trace("methodname::previewPP プレビューデータ(DEFファイル)::コピー::" + defPath, 8);
            } else {
            	trace("methodname::previewPP:指定されたdefファイルが存在しません::" + infile, 1);
            }
	    }

		// カウントファイルが個別に設定されていない場合、規定のカウントファイルをコピーします。
		if (cnt_chk) {
            // The count file always falls back to nomal.cnt in the same PPW folder, copied to
            // <user>.cnt.
            File infile = new File(mgrmgr.getRealRoot() + "PPW/nomal.cnt");
            File outfile = new File(mgrmgr.getRealRoot() + "PPW/" +fwkuser.getUserID() + ".cnt");
            if (infile.exists()) {
            	FileTransfer ft = new FileTransfer();
            	ft.fileCopy(infile,outfile);
				trace("methodname::previewPP プレビューデータ(cntファイル)::コピー::nomal.cnt", 8);
            } else {
            	trace("methodname::previewPP:nomal.cntが存在しません", 1);
            }
		}
	}

    /**
     * プレビュー用データ（添付データ）の出力を行います。
     * @return String イメージファイルのパス
     * @throws Exception
     */
    public String previewFS() throws Exception {
    	
		int id = -1;
		String fileDir = null;
			
		// An empty array sets a message, but the method still returns null because the loop does
		// nothing.
		if (arr_tddredodatas.length == 0) {
			setMessage("DC20510503");
			trace("methodname::previewFS" + getMessage(), 1);
		}
		// Only rows with ID 1 are used; their CLOB holds parameter text. The return value is the
		// last path built, or null when no ID 1 row reached the path-building step.
		for (int i = 0; i < arr_tddredodatas.length; i++) {
			id = Integer.parseInt(arr_tddredodatas[i].getId());
			switch (id) {
				//パラメータ
				case 1:
					int start_num = 0;
					int end_num = 0;
					int refnum = 0;
					String clob_value = arr_tddredodatas[i].getClob_value_string();
					String imgFileName = null;
					if (clob_value != null) {
						while(end_num != -1) {
							end_num = clob_value.indexOf("=", start_num);
							param_names.add(clob_value.substring(start_num,end_num));
							
							start_num = end_num + 1;
							end_num = clob_value.indexOf(",", start_num);
							if (end_num == -1) param_values.add(clob_value.substring(start_num));
							else param_values.add(clob_value.substring(start_num,end_num));
							
							start_num = end_num + 1;
						}
						//ファイルが存在するかどうかのチェック
						ServerBean sbNow = (ServerBean)createBean("SERVERBEAN");
						// サーバーID must be present and numeric: getRedoParameter returns null when
						// it is missing, and parseInt then throws.
						refnum = Integer.parseInt(getRedoParameter("サーバーID"));
						sbNow.make(refnum);
						// The image path is built only for an available server; otherwise the
						// unavailable-server message is set and fileDir stays null.
						if(sbNow.getTDdServers().available()){
							imgFileName = getRedoParameter("イメージファイル名");
							if (imgFileName == null || imgFileName.equals("")) {
								setMessage("DC20510504");
								trace("methodname::previewFS" + getMessage(), 1);
							} else {
								// The path joins a backslash prefix, the server address, the image
								// directory configured for that server number, and the file name.
								// It is returned even when the file does not exist; in that case
								// only the missing-file message is set.
								fileDir = "\\\\\\\\" + sbNow.getTDdServers().getAddress()
									+((ADMApplMgr)mgrmgr.getAPPLMgr()).getFSImgDir(refnum)
									+imgFileName;
								File file = new File(fileDir);
								if (!file.exists()) {
									setMessage("DC20510505");
									trace("methodname::previewFS" + getMessage() + "ファイルパス"+ fileDir, 1);
								}
							}
						} else {
							setMessage("DC20510502");
							trace("methodname::previewFS" + getMessage(), 1);
						}
					} else {
						setMessage("DC20510501");
						trace("methodname::previewFS" + getMessage(), 1);
					}
					trace("methodname::previewFS プレビューデータ(パラメータ)::"+clob_value, 8);
					break;
				default:
					break;
			}
		}
		return fileDir;
	}	
    
    /**
     * 再実行用データを出力します。（印刷、ｗｅｂ用）
     * @param lbNow ログ
	 * @param libNow ログ詳細
	 * @throws Exception
	 */
    public void redoPP(LogBean lbNow,LogItemBean libNow) throws Exception {
		// Row IDs here: 0 is parameters plus log context; 1 is print-unit data passed as a
		// parameter value; 2 is a definition file written to the path named by a parameter.
		int id = -1;
		if (arr_tddredodatas.length == 0) {
			setMessage("DC20510403");
		}
    	for (int i = 0; i < arr_tddredodatas.length; i++) {
			id = Integer.parseInt(arr_tddredodatas[i].getId());
			switch (id) {
				//パラメータ
				case 0:
					int start_num = 0;
					int end_num = 0;
					String clob_value = arr_tddredodatas[i].getClob_value_string();

					// These 15 log fields are added before the parsed parameters. getRedoParameter
					// returns the first match, so these values win over any parsed parameter with
					// the same name.
					param_names.add("実行ID");
					param_names.add("実行環境ID");
					param_names.add("トリガー名");
					param_names.add("トリガータイプ");
					param_names.add("スクリプト名");
					param_names.add("プロジェクト名");
					param_names.add("実行ユーザー");
					param_names.add("実行開始時間");
					param_names.add("実行終了時間");
					param_names.add("処理件数");
					param_names.add("エラー件数");
					param_names.add("エラーメッセージ");
					param_names.add("詳細ID");
					param_names.add("詳細開始時間");
					param_names.add("詳細終了時間");
					
					// Values follow the same order as the names above, and indexes pair them, so
					// both blocks must change together. The log and log-item timestamps must be
					// non-null because toString is called on them.
					param_values.add(lbNow.getTDdLog().getExecid());
					param_values.add(lbNow.getTDdLog().getEnvid());
					param_values.add(lbNow.getTDdLog().getTrigger());
					param_values.add(lbNow.getTDdLog().getTriggerid());
					param_values.add(lbNow.getTDdLog().getScript());
					param_values.add(lbNow.getTDdLog().getProject());
					param_values.add(lbNow.getTDdLog().getExec());
					param_values.add(lbNow.getTDdLog().getItmp().toString());
					param_values.add(lbNow.getTDdLog().getEtmp().toString());
					param_values.add(Integer.toString(lbNow.getTDdLog().getAll_cnt()));
					param_values.add(Integer.toString(lbNow.getTDdLog().getError_cnt()));
					param_values.add(lbNow.getTDdLog().getLast_errmsg());
					param_values.add(libNow.getTddlogitem().getId());
					param_values.add(libNow.getTddlogitem().getStmp().toString());
					param_values.add(libNow.getTddlogitem().getEtmp().toString());

					// The option lists are replaced rather than appended to, so each ID 0 row
					// leaves exactly one option: kind "4" with its fixed value.
					option_kinds = new ArrayList(1);
					option_values = new ArrayList(1);
												
					option_kinds.add(String.valueOf(4));
					option_values.add("トリガー情報取得");
					
					if (clob_value != null) {
						while (end_num != -1) {
							end_num = clob_value.indexOf("=", start_num);
							param_names.add(clob_value.substring(start_num, end_num));

							start_num = end_num + 1;
							end_num = clob_value.indexOf(",", start_num);
							if (end_num == -1)
								param_values.add(clob_value.substring(start_num));
							else
								param_values.add(clob_value.substring(start_num, end_num));

							start_num = end_num + 1;
						}
					} else {
						// Missing parameter text only sets a message; the log fields above stay in
						// the lists.
						setMessage("DC20510401");
					}
					trace("methodname::redoPP 再実行データ(パラメータ)::" + clob_value, 8);
					break;
				//印刷単位データ
				case 1:
					if (arr_tddredodatas[i].getClob_value() != null) {
						param_names.add("再実行データ");
						// The print-unit text is passed in memory as the value of "再実行データ", after
						// the same IBM-to-MS conversion used for files.
						param_values.add(new CVFormat().convertIBM2MS(arr_tddredodatas[i].getClob_value_string()));
					} else {
						setMessage("DC20510401");
					}
					trace("methodname::redoPP 再実行データ(印刷単位データ)::" + arr_tddredodatas[i].getClob_value_string(), 8);

					break;
				//定義ファイル
				case 2:
					if (arr_tddredodatas[i].getBlob_value() != null) {
						// This needs an earlier ID 0 row that supplied "再実行データ定義"; otherwise
						// get(-1) throws. The path is split at its last "/": "/a/b/x.def" gives
						// directory "/a/b/" and name "x.def", written without the user ID.
						String defPath = (String) param_values.get(param_names.indexOf("再実行データ定義"));
						String file_path = defPath.substring(0, defPath.lastIndexOf("/") + 1);
						String file_name = defPath.substring(defPath.lastIndexOf("/") + 1);
						makeFile(arr_tddredodatas[i].getBlob_value(), file_path, file_name, false);
						trace("methodname::redoPP 再実行データ(DEFファイル)::作成" + defPath, 8);
					}
				default:
					break;
			}
		}
	}
    
	/**
	 * 再実行用データ（メール再実行用）を出力します。(メール用)
	 * @param lbNow ログ
	 * @param libNow ログ詳細
	 * @return ArrayList 再実行パラメータ情報
	 * @throws Exception
	 */
	public ArrayList redoMAIL(LogBean lbNow,LogItemBean libNow) throws Exception {
		// ID 0 is handled as in redoPP, while ID 1 holds the mail body and ID 2 an attachment. The
		// returned list is the param_values field itself, so later changes to this bean show
		// through it.
		int id = -1;

		if (arr_tddredodatas.length == 0) {
			setMessage("DC20510403");
		}
		for (int i = 0; i < arr_tddredodatas.length; i++) {
			id = Integer.parseInt(arr_tddredodatas[i].getId());
			switch (id) {
				//パラメータ
				case 0:
					int start_num = 0;
					int end_num = 0;
					String clob_value = arr_tddredodatas[i].getClob_value_string();

					param_names.add("実行ID");
					param_names.add("実行環境ID");
					param_names.add("トリガー名");
					param_names.add("トリガータイプ");
					param_names.add("スクリプト名");
					param_names.add("プロジェクト名");
					param_names.add("実行ユーザー");
					param_names.add("実行開始時間");
					param_names.add("実行終了時間");
					param_names.add("処理件数");
					param_names.add("エラー件数");
					param_names.add("エラーメッセージ");
					param_names.add("詳細ID");
					param_names.add("詳細開始時間");
					param_names.add("詳細終了時間");
					
					param_values.add(lbNow.getTDdLog().getExecid());
					param_values.add(lbNow.getTDdLog().getEnvid());
					param_values.add(lbNow.getTDdLog().getTrigger());
					param_values.add(lbNow.getTDdLog().getTriggerid());
					param_values.add(lbNow.getTDdLog().getScript());
					param_values.add(lbNow.getTDdLog().getProject());
					param_values.add(lbNow.getTDdLog().getExec());
					param_values.add(lbNow.getTDdLog().getItmp().toString());
					param_values.add(lbNow.getTDdLog().getEtmp().toString());
					param_values.add(Integer.toString(lbNow.getTDdLog().getAll_cnt()));
					param_values.add(Integer.toString(lbNow.getTDdLog().getError_cnt()));
					param_values.add(lbNow.getTDdLog().getLast_errmsg());
					param_values.add(libNow.getTddlogitem().getId());
					param_values.add(libNow.getTddlogitem().getStmp().toString());
					param_values.add(libNow.getTddlogitem().getEtmp().toString());
					
					option_kinds = new ArrayList(1);
					option_values = new ArrayList(1);
					
					option_kinds.add(String.valueOf(4));
					option_values.add("トリガー情報取得");
					
					if (clob_value != null) {
						while (end_num != -1) {
							end_num = clob_value.indexOf("=", start_num);
							param_names.add(clob_value.substring(start_num, end_num));

							start_num = end_num + 1;
							end_num = clob_value.indexOf(",", start_num);
							if (end_num == -1)
								param_values.add(clob_value.substring(start_num));
							else
								param_values.add(clob_value.substring(start_num, end_num));

							start_num = end_num + 1;
						}
					} else {
						setMessage("DC20510401");
					}
					trace("methodname::redoMail 再実行データ（パラメータ）::" + clob_value, 8);
					break;
				//メールデータ
				case 1:
					// The mail body is added without the null check and character conversion that
					// redoPP applies to ID 1.
					param_names.add("MailContents");
					param_values.add(arr_tddredodatas[i].getClob_value_string());
					trace("methodname::redoMail 再実行データ（メールデータ）::" + arr_tddredodatas[i].getClob_value_string(), 8);

					break;
				//添付データ
				case 2:
					// An attachment is written only when its BLOB exists and an earlier ID 0 row
					// supplied "AttachFilePath"; otherwise the row is skipped without a message.
					if ( arr_tddredodatas[i].getBlob_value() != null && param_names.contains( "AttachFilePath" ) ){
						String attachPath = (String)param_values.get(param_names.indexOf("AttachFilePath"));
						// The file goes to the DS_Temp_RealDir0 directory, and the parameter is
						// rewritten to DS_Temp_Dir0 plus the same name, so "/mail/a.pdf" becomes
						// DS_Temp_Dir0 + "a.pdf". The real path is queued so delFile can remove it
						// later.
						String file_path = ((ApplMgr)mgrmgr.getAPPLMgr()).getDefine("DS_Temp_RealDir0");
						String file_name = attachPath.substring(attachPath.lastIndexOf("/") + 1);
						param_values.set(param_names.indexOf("AttachFilePath"), ((ApplMgr)mgrmgr.getAPPLMgr()).getDefine("DS_Temp_Dir0") + file_name);
						this.tempFileName.add(file_path + file_name);
						makeFile( arr_tddredodatas[i].getBlob_value(), file_path, file_name, false );
						trace("methodname::redoMail 再実行データ（添付データ）作成::"+attachPath, 8);
					}
					break;
				default:
					break;
			}
		}
		return param_values;
	}
	
    /**
     * 再実行用データを出力します。（追加ファイル用）
     * @param lbNow ログ
	 * @param libNow ログ詳細
	 * @throws Exception
	 */
    public void redoFS(LogBean lbNow,LogItemBean libNow) throws Exception {
		// Only ID 1 rows matter, and nothing is returned. Missing parameter text and an
		// unavailable server are reported only through the message.
		int id = -1;
			
		if (arr_tddredodatas.length == 0) {
			setMessage("DC20510403");
		}
		for (int i = 0; i < arr_tddredodatas.length; i++) {
			id = Integer.parseInt(arr_tddredodatas[i].getId());
			switch (id) {
				//パラメータ
				case 1:
					int start_num = 0;
					int end_num = 0;
					int refnum = 0;
					String clob_value = arr_tddredodatas[i].getClob_value_string();
					if (clob_value != null) {
						while(end_num != -1) {
							end_num = clob_value.indexOf("=", start_num);
							param_names.add(clob_value.substring(start_num,end_num));
							
							start_num = end_num + 1;
							end_num = clob_value.indexOf(",", start_num);
							if (end_num == -1) param_values.add(clob_value.substring(start_num));
							else param_values.add(clob_value.substring(start_num,end_num));
							
							start_num = end_num + 1;
						}
						//サーバーが利用可能かどうかのチェック
						ServerBean sbNow = (ServerBean)createBean("SERVERBEAN");
						// Unlike previewFS, this reads the list directly, so a missing サーバーID
						// makes get(-1) throw instead of yielding null.
						refnum = Integer.parseInt((String)param_values.get(param_names.indexOf("サーバーID")));
						sbNow.make(refnum);
						if(!(sbNow.getTDdServers().available())){
							setMessage("DC20510402");
						}
					} else {
						setMessage("DC20510401");
					}
					trace("methodname::previewFS プレビューデータ(パラメータ)::"+clob_value, 8);
					break;
				default:
					break;
			}
		}
	}	
 
    /**
     * 指定したBlob値をファイルにします。
     * @param blob_value Blob値
     * @param location ファイル作成場所
     * @param name ファイル名
     * @param add ファイル名に「ユーザID」を追加するかどうかのフラグ
     * @throws Exception
     */
    public void makeFile(byte[] blob_value,String location,String name,boolean add) throws Exception {

        // With add set, the user ID goes between location and name: location "X/", user "u1" and
        // name ".def" give "X/u1.def". Nothing is inserted between the parts, so location must end
        // with a separator.
        String uploadBaseDir = "";
		if (add) uploadBaseDir = location + fwkuser.getUserID() + name;
		else uploadBaseDir = location + name;
 		// Folders along location are created first, because FileOutputStream cannot open a file in
 		// a missing directory.
 		existExportFolder(location);
		// The stream is opened before the try, so a failure to open propagates without reaching
		// the finally block.
		FileOutputStream fos = new FileOutputStream(uploadBaseDir);
        ByteArrayInputStream bstream = new ByteArrayInputStream(blob_value);
        try {
            int i;
            while ((i = bstream.read()) != -1) {
                 fos.write(i);
            }
        } catch (Exception e) {
            trace("methodname::makeFile" + e, 1);
        	throw e;
        } finally {
	        try {
	            fos.close();
	        } catch (Exception e) {
	            trace("methodname::makeFile" + e, 1);
	        }
	        close();	        
        }
    }
    
    /**
     * 指定したClob値をファイルにします。
     * @param clob_value Clob値
     * @param location ファイル作成場所
     * @param name ファイル名
     * @param add ファイル名に「ユーザID」を追加するかどうかのフラグ
     * @throws Exception
     */
    public void makeFile(Clob clob_value,String location,String name,boolean add) throws Exception {
        String uploadBaseDir = "";
        if (add) uploadBaseDir = location + fwkuser.getUserID() + name;
		else uploadBaseDir = location + name;
		existExportFolder(location);
 		//IBM文字をMS文字に置換する
		String st_clob_value = new CVFormat().convertIBM2MS(clob_value.getSubString(1,(int) clob_value.length()));
		FileOutputStream fos = new FileOutputStream(uploadBaseDir);
		// No charset is given, so the text is encoded with the platform default charset.
		OutputStreamWriter osw = new OutputStreamWriter(fos);
		BufferedWriter fp = new BufferedWriter(osw);
		try {
			fp.write(st_clob_value);
        } catch (Exception e) {
            trace("methodname::makeFile" + e, 1);
        	throw e;
        } finally {
	        try {
	            // Closing the BufferedWriter flushes it and closes the streams beneath it. Close
	            // failures are only logged, and this bean's close() still runs afterward.
	            fp.close();
	            osw.close();
	            fos.close();
	        } catch (Exception e) {
	            trace("methodname::makeFile" + e, 1);
	        }
	        close();
        }
    }

    /**
     * 一時ファイルを削除します。
	 * @throws Exception
     */
    public void delFile() throws Exception {
		// A failure on one path is logged and the loop moves on; the result of delete is not
		// checked, and the queue is cleared even if some files remain.
		for (int i = 0; i < tempFileName.size(); i++) {
			try {
				File file = new File((String)tempFileName.get(i));
				if (file.exists()) {
					file.delete();
				}
			} catch(Exception e) {
		        trace("methodname::delFile" + e, 1);
			}
		}
		tempFileName.clear();
    }

    /**
     * ﾌｫﾙﾀﾞを作成する
     * @param tdExportDir ﾌｧｲﾙﾊﾟｽ
     * @throws IOException         ファイル出力に失敗した場合
     */
    private void existExportFolder(String tdExportDir)
        throws IOException {
        File fExportDir = null;
        // Separators are switched to backslashes before splitting, so Windows-style paths are
        // expected. Segments 0 and 1 are joined first to keep a UNC machine name together; each
        // later segment is then appended and created when absent.
        tdExportDir= tdExportDir.replace("/", "\\\\");
        String[] aryDirs = tdExportDir.split("\\\\");
        StringBuffer sbNowDirName = new StringBuffer();

        for (int i=1; i<aryDirs.length; i++) {
            if (i!=1) {
                sbNowDirName.append(File.separatorChar)
                    .append(aryDirs[i]);
            } else {
                //UNC対応(コンピュータ名の取得
                sbNowDirName.append(aryDirs[0])
                    .append(File.separatorChar)
                    .append(aryDirs[1]);
            }
            fExportDir = new File(sbNowDirName.toString());
            if (!(fExportDir.exists() && fExportDir.isDirectory())) {
            	// mkdir creates only one level, which is why the path is built and checked one
            	// segment at a time.
            	fExportDir.mkdir();
            }
        }
        //書き込みの許可を確認
        if ( fExportDir.canWrite() ){
			//ログ格納用サブフォルダー作成
			fExportDir = new File(sbNowDirName.toString() + File.separatorChar + "logs");
            if (!(fExportDir.exists() && fExportDir.isDirectory())) {
            	fExportDir.mkdir();
            }
            sbNowDirName.append(File.separatorChar).append("export_table.bat");
            fExportDir = new File(sbNowDirName.toString());
            if ( fExportDir.exists() ){
            	fExportDir.isFile();
            }
        }
        return;
    }
    
    /**
     * 再実行パラメータから任意のデータを取得
     * @param name データ名
     * @return データ値
     */
    public String getRedoParameter(String name) throws Exception{
	    // Returns the value paired with the first occurrence of the name, or null when it is
	    // absent. Any exception, such as a non-String value, is swallowed and also yields null.
	    String fileName = null;
		try {
	    	if (param_names.indexOf(name) != -1)
				fileName = (String)param_values.get(param_names.indexOf(name));
		} catch (Exception e) {
		}
	    return fileName;
	}
	
	/**
	 * TDDRedoDatasBEANを取得します。
	 * @return TDdRedoDatas
	 */
	public TDdRedoDatas getTDdRedoDatas() {
		return tddredodatas;
	}

	/**
	 * TDDRedoDatasBEANを設定します。
	 * @param glTDDRedoDatas
	 */
	public void setTDdRedoDatas(TDdRedoDatas glTDDRedoDatas) {
		this.tddredodatas = glTDDRedoDatas;
	}

	/**
	 * メッセージテキストを取得します。
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 配列の件数を設定します。
	 * @param count 設定する count
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * TDDRedoDatasBEANの配列を取得します。
	 * @return TDDRedoDatasの配列
	 */
	public TDdRedoDatas[] getArr_tddredodatas() {
		return arr_tddredodatas;
	}

	/**
	 * TDDRedoDatasBEANの配列を設定します。
	 * @param arr_TDDRedoDatas
	 */
	public void setArr_tddredodatas(TDdRedoDatas[] arr_TDDRedoDatas) {
		this.arr_tddredodatas = arr_TDDRedoDatas;
	}

	public int getCount() {
		return count;
	}

	public String getMode() {
		return this.mode;
	}
	
	/**
	 * 再実行用データ情報が存在するかどうかを取得します。
	 * @return boolean
	 */
	public boolean isQuery() {
		return this.query;
	}
	
	/**
	 * メッセージテキストを設定します。<br>
	 * 
	 * @param id メッセージテキストID
	 */
	public void setMessage(String id) {
		// The ID is looked up through the message manager, and the resulting text replaces the
		// current message.
		message = mgrmgr.getMsgMgr().getMessage(id);
	}

	public void setMode(String v) {
		this.mode = v;
	}

	public void setQuery(boolean v) {
		this.query = v;
	}
	
    /**
     * redoPP and redoMAIL replace the option lists with new ones, so a reference obtained before
     * those calls still points at the old list.
     */
    public ArrayList getOption_kinds() {
		return option_kinds;
	}

	public void setOption_kinds(ArrayList option_kinds) {
		this.option_kinds = option_kinds;
	}

	public ArrayList getOption_values() {
		return option_values;
	}

	public void setOption_values(ArrayList option_values) {
		this.option_values = option_values;
	}

	public ArrayList getParam_kinds() {
		return param_kinds;
	}

	public void setParam_kinds(ArrayList param_kinds) {
		this.param_kinds = param_kinds;
	}

	public ArrayList getParam_names() {
		return param_names;
	}

	public void setParam_names(ArrayList param_names) {
		this.param_names = param_names;
	}

	public ArrayList getParam_values() {
		return param_values;
	}

	public void setParam_values(ArrayList param_values) {
		this.param_values = param_values;
	}

	@Override
	public void setTsConn(Connection value) {
		super.setTsConn(value);
        // The connection is forwarded only to the current single-row bean, if there is one, and
        // not to the other entries in arr_tddredodatas.
        if(tddredodatas!=null){
            tddredodatas.setTsConn(value);
        } 
	}
}
