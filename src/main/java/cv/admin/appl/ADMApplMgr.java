/*
 * Builds, at startup, the lookup tables that the admin console's drop-down lists read from, and
 * answers index-based or key-based queries against them. init runs its steps in a fixed order.
 * First it checks the licence rows, rewriting unencrypted ones as encrypted. Then it loads the
 * three-level business-category and product-category trees into nested arrays. Last, it loads the
 * maker, print-server, fax-server and generic select-item lists into a Hashtable keyed by list
 * code plus a suffix. The getters read that state with no copying and no bounds checks of their
 * own, so they work only for the tables init managed to build; before init those fields are null.
 */
package cv.admin.appl;

import cv.common.ApplMgr;
import cv.common.FieldLengthException;
import cv.db.TActCgy;
import cv.db.TCategory;
import cv.db.TDdServers;
import cv.db.TMaker;
import cv.db.TProdCgy;
import cv.db.TSelect;
import cv.db.TSelectItem;
import cv.db.TSelectItemEx;
import cv.util.DSServer;
import cv.util.LKChecker;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * NAME        : ADMApplMgr <br>
 * CLASS NAME  : ADMApplMgr <br>
 * CLASS ROLE  : 管理サーバーに関するユーザー共通機能を提供する。
 * 選択リスト等の定義情報を保持している 
 */
public class ADMApplMgr extends ApplMgr{	

    //    業種分類の選択リストの表示選択用配列
    //    1番目の添字は大分類、2番目は中分類、3番目は小分類、最後は項目(0[項目名]/1[項目コード]）
    private String[][][][] actlist3;
    /**
     * Middle level of the business-category tree. actlist2[i] holds the children of actlist1[i],
     * each as a two-element {name, code} array; actlist3 is indexed in parallel with actlist2 in
     * the same way.
     */
    private String[][][] actlist2;
    /**
     * Top level of the business-category tree, with one {name, code} pair per root category, in
     * the order the bean returned them.
     */
    private String[][] actlist1;

    //    プロダクトの選択リストの表示選択用配列
    //    1番目の添字は大分類、2番目は中分類、3番目は小分類、最後は項目(0[項目名]/1[項目コード]）
    private String[][][][] prodlist3;
    /**
     * Middle level of the product tree, indexed in parallel with prodlist1 just as actlist2 is
     * with actlist1.
     */
    private String[][][] prodlist2;
    /**
     * Top level of the product tree; each entry is the String[] the bean returned, which the
     * getters read as {name, code}.
     */
    private String[][] prodlist1;

    /**
     * Maps list code plus "/T", "/V", "/F", "/S", "/O" or "/P" to parallel arrays of texts,
     * values, int flags, styles, the same style array again, and ps types; ZMKR and ZSVR have only
     * /T and /V. Arrays under one code share indexes, so index n in /T and in /V describe the same
     * item.
     */
    private Hashtable etclist;

    //    アプリケーションのVersion
    private static final String APPL_VERSION = "1.3.0";

    //    アプリケーションの名前
    private static final String APPL_NAME = "DataAnyware/Console";

    //    ライセンス情報
    private String lic_info = null;

    //    ファクス画像出力先のDefault
    private static final String FAX_IMAGE_DIR = "\\\\cvfsdata\\\\image\\\\";
    /**
     * Maps a fax server's refnum, written as a decimal string, to its image output directory;
     * setEtcList fills it and getFSImgDir reads it.
     */
    protected Hashtable fax_imgdir;


    /**
       アプリケーションの初期化処理。
       ライセンス情報をチェックし、各選択リストの情報を生成する。
       例外はすべてこのメソッド内で処理し、戻り値で結果を返す。
         
       @param arg 設定ファイル名
       @return 0:正常 / -1:エラー
     */
    public int init(String arg) {
        // The base initialisation runs outside the try and its result is not used, so only
        // exceptions thrown by the four steps below become -1.
        super.init(arg);
        int ret;
        // Order matters here: if one step throws, the later steps are skipped and their tables
        // keep whatever they held before, so getters that read them will fail.
        try {
            // ライセンス情報チェックおよび更新
            chkLicence();
            
            // 業種分類情報生成
            setActCgy();

            // プロダクト分類情報生成
            setProdCgy();

            // その他の選択リスト情報生成
            setEtcList();

            trace( "applmgr (admin) ready", 0 );
            ret = 0;
        } catch (Exception e) {
            // The exception is logged at level 1 and then swallowed, so callers learn of the
            // failure only from the -1 return value.
            trace( e + "", 1 );
            // fatal error
            ret = -1;
        }
        return ret;
    }


    /**
       業種DDリストの項目名を返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目名を呼ぶか指定する
       @return 指定したインデックスに該当する項目名が返される
    */
    public String getActText(int loc_1) {
        // There is no bounds check, so a loc_1 at or past the number of root categories throws
        // ArrayIndexOutOfBoundsException; column 0 of the pair is the name.
        return actlist1[loc_1][0];
    }

    /**
       業種DDリストの項目名を返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目名の第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目名の第2ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目名が返される
    */
    public String getActText(int loc_1, int loc_2)   {
        // loc_2 indexes the children of root item loc_1, so its valid range differs from one loc_1
        // to the next.
        return actlist2[loc_1][loc_2][0];
    }

    /**
       業種DDリストの項目名を返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目名の第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目名の第2ディメンジョンのインデックスを指定する
       @param loc_3 いくつ目の項目名の第3ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目名が返される
    */
    public String getActText(int loc_1, int loc_2, int loc_3) {
        // Each index is checked only by the array itself; for example, if actlist2[0].length is 3,
        // then loc_2 = 3 throws.
        return actlist3[loc_1][loc_2][loc_3][0];
    }

    /**
       業種DDリストの項目コードを返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目コードを呼ぶか指定する
       @return 指定したインデックスに該当する項目コードが返される
    */
    public String getActValue(int loc_1) {
        // Column 1 of the same pair holds the code.
        return actlist1[loc_1][1];
    }

    /**
       業種DDリストの項目コードを返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目コードの第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目コードの第2ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目コードが返される
    */
    public String getActValue(int loc_1, int loc_2)   {
        return actlist2[loc_1][loc_2][1];
    }

    /**
       業種DDリストの項目コードを返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目コードの第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目コードの第2ディメンジョンのインデックスを指定する
       @param loc_3 いくつ目の項目コードの第3ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目コードが返される
    */
    public String getActValue(int loc_1, int loc_2, int loc_3)   {
        return actlist3[loc_1][loc_2][loc_3][1];
    }


    /**
       プロダクトDDリストの項目名を返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目名を呼ぶか指定する
       @return 指定したインデックスに該当する項目名が返される
    */
    public String getProdText(int loc_1) {
        // Mirrors getActText, but over the product tree that setProdCgy builds.
        return prodlist1[loc_1][0];
    }

    /**
       プロダクトDDリストの項目名を返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目名の第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目名の第2ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目名が返される
    */
    public String getProdText(int loc_1, int loc_2)   {
        return prodlist2[loc_1][loc_2][0];
    }

    /**
       プロダクトDDリストの項目名を返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目名の第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目名の第2ディメンジョンのインデックスを指定する
       @param loc_3 いくつ目の項目名の第3ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目名が返される
    */
    public String getProdText(int loc_1, int loc_2, int loc_3) {
        return prodlist3[loc_1][loc_2][loc_3][0];
    }

    /**
       プロダクトDDリストの項目コードを返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目コードを呼ぶか指定する
       @return 指定したインデックスに該当する項目コードが返される
    */
    public String getProdValue(int loc_1) {
        return prodlist1[loc_1][1];
    }

    /**
       プロダクトDDリストの項目コードを返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目コードの第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目コードの第2ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目コードが返される
    */
    public String getProdValue(int loc_1, int loc_2)   {
        return prodlist2[loc_1][loc_2][1];
    }

    /**
       プロダクトDDリストの項目コードを返す。<br>
       anyone<br>
       @param loc_1 いくつ目の項目コードの第一ディメンジョンのインデックスを指定する
       @param loc_2 いくつ目の項目コードの第2ディメンジョンのインデックスを指定する
       @param loc_3 いくつ目の項目コードの第3ディメンジョンのインデックスを指定する
       @return 指定したインデックスに該当する項目コードが返される
    */
    public String getProdValue(int loc_1, int loc_2, int loc_3)   {
        return prodlist3[loc_1][loc_2][loc_3][1];
    }

    /**
       選択リストの表示を制御するフラグを返す。<br>
       anyone<br>
       @param lid   ラベル（制御を行う選択リストのＩＤを指定する）
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return 選択リストの編集時の制御を決定するフラグ
    */
    public int getCtrFlag(String lid, int loc_1) {
        // The key is the list code plus "/F", and setEtcList stores codes trimmed, so lid must be
        // the trimmed code. A missing list raises the same exception type as an out-of-range
        // loc_1, so callers can handle both cases alike.
        int ctrflag[] = (int[])etclist.get(lid+"/F");
        if(ctrflag == null)
	    throw new ArrayIndexOutOfBoundsException();
        return ctrflag[loc_1];
    }

    /**
       選択リストのpsタイプを返す。<br>
       anyone<br>
       @param lid   ラベル（psタイプを取得したい選択リストのＩＤを指定する）
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return psタイプ
    */
    public String getCtrPsType(String lid, int loc_1) {
        // Reads the "/P" array and follows the same missing-list and range rules as getCtrFlag.
        String style[] = (String[])etclist.get(lid+"/P");
        if(style == null)
	    throw new ArrayIndexOutOfBoundsException();
        return style[loc_1];
    }

    /**
       選択リストの表示時に付加するスタイル情報(CSS)を返す。<br>
       anyone<br>
       @param lid   ラベル（スタイル情報を取得したい選択リストのＩＤを指定する）
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return CSSに登録したスタイル定義の識別コード
    */
    public String getCtrStyle(String lid, int loc_1) {
        // Reads the "/S" array and follows the same rules as getCtrFlag.
        String style[] = (String[])etclist.get(lid+"/S");
        if(style == null)
	    throw new ArrayIndexOutOfBoundsException();
        return style[loc_1];
    }

    /**
       オプション項目の値を元に、選択リストの表示時に付加するスタイル情報(CSS)を返す。<br>
       anyone<br>
       @param lid   ラベル（スタイル情報を取得したい選択リストのＩＤを指定する）
       @param value 選択リストの値を指定する。
       @return CSSに登録したスタイル定義の識別コード
    */
    public String getCtrStyleByValue(String lid, String value) {
		// This value is returned unchanged on every failure path, so callers always get a String,
		// and an empty result means no style.
		String rc = "";
		// A null or empty value is logged and answered with "" without consulting the table.
		if(value == null || value.equals("")){
			trace( "ERROR:getCtrStyleByValue can't get CtrList", 1 );
			trace( "PRM id\t\t:"+lid, 1 );
			trace( "PRM value\t:"+value, 1 );
			return rc;
		}
        String style[] = (String[])etclist.get(lid+"/S");
        String vals[] = (String[])etclist.get(lid+"/V");
        // Styles and values are paired by index, so both must exist and have equal lengths;
        // otherwise the problem is logged and "" is returned.
        if(style == null || vals == null || style.length!=vals.length ){
        	trace( "ERROR:getCtrStyleByValue can't get CtrList", 1 );
			trace( "PRM id\t\t:"+lid, 1 );
			trace( "PRM value\t:"+value, 1 );
			trace( "Style\t\t:"+style, 1 );
			trace( "Value\t\t:"+vals, 1 );
        } else {
        	// Linear scan in which the first matching value wins. For example, with values
        	// {"A","B"} and styles {"s1","s2"}, value "B" returns "s2", while "C" matches nothing
        	// and leaves "".
        	for(int i=0;i<style.length;i++){
        		if( vals[i].equals(value) ){
        			rc = style[i];
        			break;
        		}
        	}
        }
        return rc;
    }

    /**
       選択リストの項目名を返す。<br>
       anyone<br>
       @param lid   ラベル（項目名を取得したい選択リストのＩＤを指定する）
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return 選択リストの項目名
    */
    public String getCtrText(String lid, int loc_1) {
        // Follows the same missing-list and range rules as getCtrFlag.
        String label[] = (String[])etclist.get(lid+"/T");
        if(label == null)
	    throw new ArrayIndexOutOfBoundsException();
        return label[loc_1];
    }

    /**
       選択リストの項目値を返す。<br>
       anyone<br>
       @param lid   ラベル（項目値を取得したい選択リストのＩＤを指定する）
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return 選択リストの項目値
    */
    public String getCtrValue(String lid, int loc_1) {
        String label[] = (String[])etclist.get(lid+"/V");
        if(label == null)
	    throw new ArrayIndexOutOfBoundsException();
        return label[loc_1];
    }

    /**
       Makerの項目名を返す。<br>
       anyone<br>
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return Makerの項目名
    */
    public String getMakerText(int loc_1) {
        // There is no null check here; if setEtcList did not get as far as storing the ZMKR keys,
        // this throws NullPointerException.
        String label[] = (String[])etclist.get("ZMKR/T");
        return label[loc_1];
    }

    /**
       Makerの項目値を返す。<br>
       anyone<br>
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return Makerの項目値
    */
    public String getMakerValue(int loc_1) {
        String label[] = (String[])etclist.get("ZMKR/V");
        return label[loc_1];
    }

    /**
       アプリケーションの名前を返す。<br>
       anyone<br>
       @return アプリケーションネーム(※DataAnyware/Console)
    */
    public String getName ( ) { return APPL_NAME; }

    /**
       サーバーの項目名を返す。<br>
       anyone<br>
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return サーバーリストの項目名
    */
    public String getServerText(int loc_1) {
        // This list holds only servers of type "PP", so loc_1 counts print servers, not all
        // servers.
        String label[] = (String[])etclist.get("ZSVR/T");
        return label[loc_1];
    }

    /**
       サーバーの項目値を返す。<br>
       anyone<br>
       @param loc_1 何番目のラベルかをあらわすインデックス
       @return サーバーリストの項目値
    */
    public String getServerValue(int loc_1) {
        String label[] = (String[])etclist.get("ZSVR/V");
        return label[loc_1];
    }

    /**
       ＦＳサーバーの画像出力ディレクトリを返す。<br>
       anyone<br>
       @param    ds_refnum   FSサーバのリファレンス番号
       @return   FS画像出力のディレクトリ
    */
    public String getFSImgDir(		int ds_refnum )   {    
        // Looks up by the refnum as a decimal string, matching how setEtcList stored it; a refnum
        // that does not belong to a fax server yields null.
        return (String)fax_imgdir.get(ds_refnum + "");
    }

    /**
       リクエストからパラメータを取り出す。その際に文字長チェックを行う。<br>
       anyone<br> 
       @param request
       @param label
       @param index
       @exception FieldLengthException 指定ラベルに対応する文字列が指定の範囲を超えている場合抛出される<br>
       長さエラーの場合、該当するラベルを保持する
       @exception ArrayIndexOutOfBoundsException 指定したラベルでリクエストに登録されて
       いる文字列の数を上回るインデックスが指定された場合抛出される
    */
    public String getParamWithLengthCheck(
        HttpServletRequest request,
        String label,
        int index)
        throws FieldLengthException, ArrayIndexOutOfBoundsException {
        // The label is mapped to the request parameter name, while the length check below still
        // uses the label itself.
        String fname = getFieldName(label);

        // 受け取った画面パラメータ　
        String value = "";

        try {
            String[] values = request.getParameterValues(fname);
            // A parameter missing from the request gives null rather than an exception. An index
            // past the submitted values throws ArrayIndexOutOfBoundsException, which the catch
            // below passes on unchanged.
            value = values == null ? null : values[index];
            // A null value is logged and returned without a length check.
            if (value == null) {
                trace("PARAM NOT FOUND" + fname, 1 );
            } else {
                //文字列長チェックの実行
                if (!checkLength(label, value))
                    throw new FieldLengthException("length error", label);
            }

            return value;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
        }
    }


    /**
       アプリケーションのバージョンを返す。<br>
       anyone<br>
       @return アプリケーションバージョン
    */
    public String getVersion( ) { return APPL_VERSION; }
	
	
    /**
       業種分類DDリストの領域を準備、設定する。<br>
       anyone<br>
       @exception Exception
    */
    public void setActCgy( ) throws Exception {
	// Builds three parallel levels by using each category's refnum to fetch its children. For
	// example, 2 roots where the first has 3 children gives actlist1.length 2 and
	// actlist2[0].length 3.
	TActCgy pl = (TActCgy)createBean( "TACTCGY" );
	Vector vd1 = pl.getVList();
	int count1 = vd1.size();
	actlist1 = new String[count1][];
	actlist2 = new String[count1][][];
	actlist3 = new String[count1][][][];
	for(int i=0;i<count1;i++){
	    TCategory wk = (TCategory)vd1.elementAt(i);
	    String[] swk = new String[2];
	    swk[0] = wk.getName();
	    swk[1] = wk.getCd();
	    actlist1[i] = swk;
	    // Children are looked up by refnum here, whereas setProdCgy looks them up by code.
	    Vector vd2 = pl.getVList(wk.getRefnum());
	    int count2 = vd2.size();
	    actlist2[i] = new String[count2][];
	    actlist3[i] = new String[count2][][];
	    for(int j=0;j<count2;j++){
		// wk is reused across iterations, but a fresh swk array is allocated for each item, so the
		// stored pairs are never shared.
		wk = (TCategory)vd2.elementAt(j);
		swk = new String[2];
		swk[0] = wk.getName();
		swk[1] = wk.getCd();
		actlist2[i][j] = swk;
		Vector vd3 = pl.getVList(wk.getRefnum());
		int count3 = vd3.size();
		// A category with no children gets a zero-length array, not null.
		actlist3[i][j] = new String[count3][];
		for(int k=0;k<count3;k++){
		    wk = (TCategory)vd3.elementAt(k);
		    swk = new String[2];
		    swk[0] = wk.getName();
		    swk[1] = wk.getCd();
		    actlist3[i][j][k] = swk;
		}
	    }
	}
    }

    /**
       その他のDDリストの領域を用意、設定する。<br>
       anyone<br>
       @exception Exception
    */
    public void setEtcList( ) throws Exception {
	// A new table replaces the old one, so reloading discards every earlier list, including the
	// select-item lists.
	etclist = new Hashtable();

        //MAKER LIST
        trace( "MAKER LIST", 8 );
        TMaker ml = (TMaker)createBean( "TMAKER" );
	Vector vd = ml.getVList();
        int count = vd.size();
        String[] text = new String[count];
        String[] value = new String[count];
        for (int i = 0; i < count; i++) {
            text[i] = ((TMaker) vd.elementAt(i)).getName();
            value[i] = ((TMaker) vd.elementAt(i)).getCd();
        }
        etclist.put("ZMKR/T", text);
        etclist.put("ZMKR/V", value);

        //SERVER LIST 
	//印刷用のサーバーリスト　
        trace("SERVER LIST for Print", 8 );
        
		// One server query feeds both the print-server list and the fax directory map.
		TDdServers dl = (TDdServers)createBean( "TDDSERVERS" );
        vd = dl.getVList();
        count = vd.size();
        text = new String[count];
        value = new String[count];
        // pp counts the print servers kept, while the arrays are sized for all servers and trimmed
        // later. For example, with 5 servers of which 2 are "PP", indexes 0 and 1 are filled and
        // copyOf cuts both arrays to length 2.
        int pp = 0;
        for (int i = 0; i < count; i++) {
			if( ((TDdServers) vd.elementAt(i)).getTypecd().equals("PP") ){
            	text[pp] = ((TDdServers) vd.elementAt(i)).getName();
             	// The stored value is the server's refnum converted to a string.
             	value[pp++] = ((TDdServers) vd.elementAt(i)).getRefnum()+"";
        	}
        }
        etclist.put("ZSVR/T", Arrays.copyOf(text, pp));
        etclist.put("ZSVR/V", Arrays.copyOf(value, pp));

        //SERVER LIST
        //FaxServerの画像出力ディレクトリ
        trace("SERVER LIST for Fax Server", 8);
		fax_imgdir = new Hashtable();
		String val = null;
        // vd and count still describe the server query at this point, so this loop must stay
        // before vd is reused for the select items.
        for (int i = 0; i < count; i++) {
			if( ((TDdServers) vd.elementAt(i)).getTypecd().equals("FS") ){
            	val = ((TDdServers) vd.elementAt(i)).getParam4();
            	// A fax server with a null or empty param4 falls back to FAX_IMAGE_DIR.
            	if(val==null || val.equals("")){
                        val = FAX_IMAGE_DIR;
            	}
            	fax_imgdir.put( 	((TDdServers) vd.elementAt(i)).getRefnum() + "",
									val
							);
        	}
        }


        //SELECT ITEM LIST
        trace("SELECT ITEM LIST", 8 );
        String cds[];
        TSelect ts = (TSelect)createBean("TSELECT");
        // Each code returned here gets its own set of arrays, each as long as that code's item
        // list.
        cds = ts.getCDList();
        TSelectItem cl = (TSelectItem)createBean("TSELECTITEM");
        for(int i=0;i<cds.length;i++){
            vd = cl.getVList(cds[i]);
            count = vd.size();
            text = new String[count];
            value = new String[count];
            String[] style = new String[count];
            String[] pstype = new String[count];
            int[]  flgs =new int[count];
            for(int j=0;j<count;j++){
                text[j] = ((TSelectItem)vd.elementAt(j)).getText();
                value[j] = ((TSelectItem)vd.elementAt(j)).getValue();
                flgs[j] = ((TSelectItem)vd.elementAt(j)).getFlg();
                style[j] = ((TSelectItem)vd.elementAt(j)).getStyle();
                pstype[j] = ((TSelectItem)vd.elementAt(j)).getPs_type();
            }
            // Codes are trimmed before being used as keys, so lookups must pass the trimmed code.
            etclist.put((cds[i]).trim()+"/T", text);
            etclist.put((cds[i]).trim()+"/V", value);
            etclist.put((cds[i]).trim()+"/F", flgs);
            etclist.put((cds[i]).trim()+"/S", style);
            // The /O entry is the same array object as /S, not a copy of it.
            etclist.put((cds[i]).trim()+"/O", style); // option用
            etclist.put((cds[i]).trim()+"/P", pstype);
        }
	
    }
	
	
    /**
      プロダクトDDリストの領域を準備、設定する。<br>
      anyone<br>
	 @exception Exception
    */
    public void setProdCgy( ) throws Exception {
       trace( "PRODCGY LIST", 8 );
        // Unlike setActCgy, the elements arrive as ready-made String[] pairs and children are
        // fetched by code. The middle level uses the parent's code, and the third level uses both
        // the top and middle codes.
        TProdCgy pl = (TProdCgy)createBean( "TPRODCGY" );
        Vector vd1 = pl.getVList();
        int count1 = vd1.size();
        prodlist1 = new String[count1][];
        prodlist2 = new String[count1][][];
        prodlist3 = new String[count1][][][];
        for(int i=0;i<count1;i++){
            prodlist1[i] = (String[])vd1.elementAt(i);
            Vector vd2 = pl.getVList(prodlist1[i][1]);
            int count2 = vd2.size();
            prodlist2[i] = new String[count2][];
            prodlist3[i] = new String[count2][][];
            for(int j=0;j<count2;j++){
                prodlist2[i][j] = (String[])vd2.elementAt(j);
                Vector vd3 = pl.getVList(prodlist1[i][1],prodlist2[i][j][1]);
                int count3 = vd3.size();
                prodlist3[i][j] = new String[count3][];
                for(int k=0;k<count3;k++){
                    prodlist3[i][j][k] = (String[])vd3.elementAt(k);
                }
            }
        }
    }
	

    /**
       DSサーバの設定を取得する<br>
       anyone<br>
       @param server_id サーバID<br>
       @return DSServer インスタンス
    */
    public DSServer getDSServer( int server_id ) {
        // A new DSServer is built and initialised on every call, and nothing is cached here.
        DSServer dss = new DSServer();
        dss.init(mgrmgr,      fwkuser,    server_id );
        return dss;
    }

    /**
       ライセンス情報チェック<br>
     */
    private void chkLicence() throws Exception {
        // lic_info is reset only when it is unset, so a value set by an earlier run survives until
        // it is overwritten.
        if (lic_info == null) {
            lic_info = "";
        }

        LKChecker checker = new LKChecker();

        // ライセンス情報取得
	TSelectItemEx tsie = (TSelectItemEx)createBean( "TSELECTITEMEX" );
	// Each row's order field decides its handling: 0 is rewritten as encrypted, 1 is decrypted and
	// validated, and 4 marks an in-house licence; rows with any other order are skipped.
	Vector vecTsie = tsie.select("500"); // ライセンス情報CD=500

        // ライセンス情報チェック
        for (int i = 0; i < vecTsie.size(); i++) {
            // The bean used for the query is replaced in turn by each result row.
            tsie = (TSelectItemEx)vecTsie.get(i);
            if (tsie.getOrder() == 0) {
                // 暗号化されていなければ暗号化
                TSelectItemEx new_tsie = (TSelectItemEx)createBean( "TSELECTITEMEX" );
                // A separate bean carries the copied key fields, so update writes the row back
                // with order 1 and the encrypted text; on the next init that row takes the order-1
                // path.
                new_tsie.setSl_cd(tsie.getSl_cd());
                new_tsie.setSi_value(tsie.getSi_value());
                new_tsie.setNo(tsie.getNo());
                new_tsie.setDesc(tsie.getDesc());
                new_tsie.setFlg(tsie.getFlg());
                new_tsie.setOrder(1);

                // The stored text is the encrypted value without its first character, followed by
                // a fixed suffix.
                new_tsie.setText(checker.encryptText(tsie.getSi_value()).substring(1) + "0000");

                new_tsie.update();

                trace(tsie.getDesc() + "は、あと" + Integer.parseInt("0090") + "日間ご利用可能です。", 3);
            } else if (tsie.getOrder() == 1) {
                // 暗号化されていれば復号化
                String lic_text = null;

                try {
                    // Either caught exception leaves lic_text null, which the code below reports
                    // as invalid licence data.
                    lic_text = checker.chkLicenseText(tsie.getSi_value(), tsie.getText(), tsie.getOrder());
                } catch (NumberFormatException e) {
                    trace("license Error" + e, 8);
                } catch (UnsupportedEncodingException e2) {
                    trace("license Error 正しく暗号化されたデータではありません" + e2, 8);
                }

                if (lic_text != null) {
                    // ライセンスチェック実行
                    String sMsg = checker.isValid(lic_text, tsie.getOrder());
                    // Both outcomes log the message after its first three characters at level 1,
                    // and neither one stops startup.
                    if (sMsg.startsWith("OK:")) {
                        trace(tsie.getDesc() + "は、" + sMsg.substring(3), 1);
                    } else {
                        trace(tsie.getDesc() + "は、" + sMsg.substring(3), 1);
                    }
                } else {
                    // ライセンスエラー
                    trace(tsie.getDesc() + "のライセンス情報は、正しくありません。", 1);
                }
            } else if (tsie.getOrder() == 4) {
                // 社内設備ライセンス
                lic_info = "社内設備ライセンス";
            }
        }
    }

    /**
     * Empty after init unless an order-4 licence row was seen; null if chkLicence never ran.
     */
    public String getLic_info() {
        return lic_info;
    }
}
