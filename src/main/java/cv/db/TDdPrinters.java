/*
 * Maps rows of the printer table to and from this bean through the inherited Table helpers
 * runSelect, runSql, createBean, trace and close. The two list methods run a named select, copy
 * every row column by column into a fresh bean from createBean("TDDPRINTERS"), and collect the
 * beans either in a Hashtable keyed by refnum or in a Vector. insert, update and invalidate each
 * bind this bean's fields, in a fixed order, into a Vector and run a named statement. They report
 * failures as DAException. The writing methods need fwkuser to be a UserBean, because they read
 * the acting user's ps_refnum from it.
 */
package cv.db;

import cv.common.UserBean;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * テーブル TDDPRINTERS 用モジュール
 */
public class TDdPrinters extends Table
{	
	protected String cd = "";
	protected String name = "";
	protected String port = "";
	protected String dspname="";
	protected String desc = "";
	protected String portrate="";
	protected String portratename="";
	protected String tray="";
	protected String trayname="";
	protected String  size="";
	protected String  sizename="";
	/**
	 * width and scale have no initializer here; the constructor sets both to "", so every String
	 * field starts as an empty string.
	 */
	protected String  width;
	protected String height="";
	protected String scale;

	/**
	 * デフォルトコンストラクタ．
	 */
	public TDdPrinters() {
		width="";
		scale="";
	}
	/**
	 * プリンタの複数取得
	 * @param refnum_list	取得するプリンタの refnum のリスト
	 * @param nowList	結果を追加する Hashtable（null なら新規作成）
	 * @return refnum をキーとするプリンタの Hashtable
	 */
	public Hashtable getDdServerList(Vector refnum_list, Hashtable nowList) throws SQLException{
		// The caller's table is filled in place and returned, so the results of several calls can
		// be collected in one Hashtable.
		Hashtable retVal = nowList; // 上位の領域をそのまま利用
		if(nowList==null)
		{
			retVal = new Hashtable();// 新しい領域を確保
		}
		ResultSet rs = null;
		trace("getDdServerList", 8);
		// An empty list returns before the placeholder string is built, because deleteCharAt(-1)
		// on an empty buffer would throw StringIndexOutOfBoundsException. This early return also
		// comes before the try, so close() is not called for it.
		if(refnum_list.size() == 0) return retVal;
		
		try {
			StringBuffer nowRefnum_list = new StringBuffer();
			// One "?," per refnum, so the number of placeholders always equals the number of
			// values passed to runSelect.
			for(int n=0 ; n < refnum_list.size() ; n++){
				nowRefnum_list.append("?,");
			}
			// Drops the last comma and closes the list. For 3 refnums the text becomes "?,?,?)".
			nowRefnum_list.deleteCharAt(nowRefnum_list.length() - 1);
			nowRefnum_list.append(")");
			rs = runSelect("TSERVERLIST", nowRefnum_list.toString(), null, refnum_list);
			if( rs != null ) {
				boolean   isExist = rs.next();
				while( isExist ) {
					// Columns are read by a running 1-based index, so the setter order must match
					// the select list exactly. 24 columns are read, and port and dspname are not
					// among them.
					int i = 0;
					TDdPrinters ds = (TDdPrinters) createBean("TDDPRINTERS");
					ds.setRefnum(rs.getInt(++i));
					ds.setItmp(rs.getTimestamp(++i));
					ds.setUtmp(rs.getTimestamp(++i));
					ds.setInst(rs.getInt(++i));
					ds.setUpdt(rs.getInt(++i));
					ds.setOwner(rs.getInt(++i));
					ds.setDel(rs.getInt(++i));
					ds.setCd(rs.getString(++i));
					ds.setName(rs.getString(++i));
					ds.setDesc(rs.getString(++i));
					ds.setPortrate(rs.getString(++i));
					ds.setPortratename(rs.getString(++i));
					ds.setTray(rs.getString(++i));
					ds.setTrayname(rs.getString(++i));
					ds.setSize(rs.getString(++i));
					ds.setSizename(rs.getString(++i));
					ds.setWidth(rs.getString(++i));
					ds.setHeight(rs.getString(++i));
					ds.setScale(rs.getString(++i));
					ds.setField1(rs.getInt(++i));
					ds.setField2(rs.getString(++i));
					ds.setField3(rs.getString(++i));
					ds.setField4(rs.getInt(++i));
					ds.setField5(rs.getString(++i));

					// The key is the refnum as an Integer. A repeated refnum, or one already in
					// nowList, is overwritten by the later row.
					retVal.put( new Integer( ds.getRefnum() ), ds );
					isExist = rs.next();
				}
			}
		}
		catch( SQLException e ) {
			trace("プリンタリスト取得失敗" + e, 1 );
			throw e;
		}
		finally {
			// close() runs after both success and failure, so it always follows the read loop.
			close();
		}
		return retVal;
	}

	/**
	 * プリンタの複数取得
	 * @param strVal	検索条件の値（null または空なら全件）
	 * @return プリンタのVector
	 */
	public Vector getVList(String strVal) throws Exception{
		ResultSet rs = null;
		Vector retd = new Vector();
		
		try {
			// A non-empty strVal is wrapped as the one bind value, and a tail Vector holding
			// Integer 0 is passed with it. A null or "" strVal runs the same select with no
			// condition.
			if( strVal != null && ! strVal.equals("") ) {
				Vector vd = new Vector(1);
				vd.add(new FwkString(strVal));
				Vector tail = new Vector(1);
				tail.add(new Integer(0));
				rs = runSelect("TSERVER", tail, vd);
			}
			else {
				rs = runSelect("TSERVER", null);
			}
			if( rs != null ) {
				boolean   isExist = rs.next();
				while( isExist ) {
					// Same 24-column read order as getDdServerList; the beans are kept in row
					// order.
					int i = 0;
					TDdPrinters ds = (TDdPrinters) createBean("TDDPRINTERS");
					ds.setRefnum(rs.getInt(++i));
					ds.setItmp(rs.getTimestamp(++i));
					ds.setUtmp(rs.getTimestamp(++i));
					ds.setInst(rs.getInt(++i));
					ds.setUpdt(rs.getInt(++i));
					ds.setOwner(rs.getInt(++i));
					ds.setDel(rs.getInt(++i));
					ds.setCd(rs.getString(++i));
					ds.setName(rs.getString(++i));
					ds.setDesc(rs.getString(++i));
					ds.setPortrate(rs.getString(++i));
					ds.setPortratename(rs.getString(++i));
					ds.setTray(rs.getString(++i));
					ds.setTrayname(rs.getString(++i));
					ds.setSize(rs.getString(++i));
					ds.setSizename(rs.getString(++i));
					ds.setWidth(rs.getString(++i));
					ds.setHeight(rs.getString(++i));
					ds.setScale(rs.getString(++i));
					ds.setField1(rs.getInt(++i));
					ds.setField2(rs.getString(++i));
					ds.setField3(rs.getString(++i));
					ds.setField4(rs.getInt(++i));
					ds.setField5(rs.getString(++i));
					retd.addElement(ds);
					isExist = rs.next();
				}
			}
		}
		catch( SQLException e ) {
			trace("" + e, 1 );
			throw e;
		}
		finally {
			close();
		}
		return retd;   
	}
	/**
	 * プリンタの新規登録
	 * 1行追加する．
	 * @return 更新行数
	 */
	public int insert() throws SQLException{
		int retc = -1;
		try {
			Vector dt = new Vector();
			trace("TDDPRINTERS INSERT", 8);
			// Values are bound by position, so this order must match the INSERTDDPRINTERS
			// placeholders. The acting user's ps_refnum is bound twice, and height comes before
			// width.
			dt.addElement(new FwkInteger(refnum));
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(del));
			dt.addElement(new FwkString(cd));
			dt.addElement(new FwkString(name));
			dt.addElement(new FwkString(port));
			dt.addElement(new FwkString(dspname));
			dt.addElement(new FwkString(desc));
			dt.addElement(new FwkString(portrate));
			dt.addElement(new FwkString(portratename));
			dt.addElement(new FwkString(tray));
			dt.addElement(new FwkString(trayname));
			dt.addElement(new FwkString(size));
			dt.addElement(new FwkString(sizename));
			dt.addElement(new FwkString(height));
			dt.addElement(new FwkString(width));
			dt.addElement(new FwkString(scale));
			dt.addElement(new FwkInteger(field1));
			dt.addElement(new FwkString(field2));
			dt.addElement(new FwkString(field3));
			dt.addElement(new FwkInteger(field4));
			dt.addElement(new FwkString(field5));
			retc = runSql("INSERTDDPRINTERS", dt);
		} catch (SQLException e) {
			trace("データ追加エラー:" + e.toString(), 1);
			throw new DAException(this,"insert", "SYSCM00002", "プリンタレコード追加失敗", "INSERTDDPRINTERS", e);
		} catch (Exception e) {
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this,"insert", "SYSCM00099", "プリンタレコード追加失敗", "INSERTDDPRINTERS", e);
		}
		return retc;
		
	}
	
	/**
	 * プリンタの無効化
	 * プリンタを無効にする
	 * @return 更新した行数
	 */
	public int invalidate() throws SQLException {
		int retc = 0;
		try { 
			Vector dt = new Vector();
			trace("TDDPRINTERS INVALDATE", 8);
			// The acting user comes first and the target refnum second; only these two values are
			// bound.
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(refnum));
			retc = runSql("INVALIDATEDDPRINTERS", dt);
		} catch (SQLException e) {
			trace("データ更新エラー:" + e.toString(), 1);
			throw new DAException(this,"invalidate", "SYSCM00002", "プリンタ削除フラグ更新失敗", "INVALIDATEDDPRINTERS", e);
		} catch (Exception e) {
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this,"invalidate", "SYSCM00099", "プリンタ削除フラグ更新失敗", "INVALIDATEDDPRINTERS", e);
		}
		return retc; 
	}
		
	/**
	 * プリンタの基本情報更新
	 * プリンタの基本情報を更新する．
	 * @return 更新した行数
	 */
	public int update() throws SQLException {
		int retc = -1;
		try {
			Vector dt = new Vector();
			trace("TDDPRINTERS UPDATE", 8);
			// Same field order as insert, except that the user is bound once and refnum moves to
			// the end, after every value.
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(del));
			dt.addElement(new FwkString(cd));
			dt.addElement(new FwkString(name));
			dt.addElement(new FwkString(port));
			dt.addElement(new FwkString(dspname));
			dt.addElement(new FwkString(desc));
			dt.addElement(new FwkString(portrate));
			dt.addElement(new FwkString(portratename));
			dt.addElement(new FwkString(tray));
			dt.addElement(new FwkString(trayname));
			dt.addElement(new FwkString(size));
			dt.addElement(new FwkString(sizename));
			dt.addElement(new FwkString(height));
			dt.addElement(new FwkString(width));
			dt.addElement(new FwkString(scale));
			dt.addElement(new FwkInteger(field1));
			dt.addElement(new FwkString(field2));
			dt.addElement(new FwkString(field3));
			dt.addElement(new FwkInteger(field4));
			dt.addElement(new FwkString(field5));
			dt.addElement(new FwkInteger(refnum));
			retc = runSql("UPDATEDDPRINTERS", dt);
		} catch (SQLException e) {
			trace("データ更新エラー:" + e.toString(), 1);
			throw new DAException(this,"update", "SYSCM00002", "プリンタ登録失敗", "UPDATEDDPRINTERS", e);
		} catch (Exception e) {
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this,"update", "SYSCM00099", "プリンタ登録失敗", "UPDATEDDPRINTERS", e);
		}
		return retc;
	}
	
	/**
	 * Plain accessors with no null checks or trimming; the list methods store column values
	 * through the setters as returned.
	 */
	public String getCd() {
		return cd;
	}

	public String getDesc() {
		return desc;
	}

	public String getDspname() {
		return dspname;
	}

	public String getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public String getPort() {
		return port;
	}

	public void setCd(String string) {
		cd = string;
	}

	public void setDesc(String string) {
		desc = string;
	}

	public void setDspname(String string) {
		dspname = string;
	}

	public void setHeight(String string) {
		height = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setPort(String string) {
		port = string;
	}

	public String getPortrate() {
		return portrate;
	}

	public void setPortrate(String string) {
		portrate = string;
	}

	public String getPortratename() {
		return portratename;
	}

	public String getScale() {
		return scale;
	}

	public String getSize() {
		return size;
	}

	public String getSizename() {
		return sizename;
	}

	public String getTray() {
		return tray;
	}

	public String getTrayname() {
		return trayname;
	}

	public String getWidth() {
		return width;
	}

	public void setPortratename(String string) {
		portratename = string;
	}

	public void setScale(String string) {
		scale = string;
	}

	public void setSize(String string) {
		size = string;
	}

	public void setSizename(String string) {
		sizename = string;
	}

	public void setTray(String string) {
		tray = string;
	}

	public void setTrayname(String string) {
		trayname = string;
	}

	public void setWidth(String string) {
		width = string;
	}

}
