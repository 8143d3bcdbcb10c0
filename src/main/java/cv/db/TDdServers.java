/*
 * Maps one server record to the statements named INSERTDDSERVERS, UPDATEDDSERVERS and
 * INVALIDATEDDSERVERS and to the list query APPLMGRSERVERLIST, all run through helpers inherited
 * from Table. Each write method copies fields into a positional parameter Vector, so the order in
 * which values are added must match the placeholders of the named statement. The acting user's
 * number comes from casting fwkuser to UserBean, and refnum identifies the row. getVList builds
 * fresh instances from query rows rather than filling this one.
 */
package cv.db;

import cv.common.UserBean;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class TDdServers extends Table {

	/**
	 * String fields start as "" and int fields as 0, so any value not set before insert or update
	 * is bound as an empty string or zero, never as null.
	 */
	protected String typecd = "";
	protected String type = "";
	protected String cd = "";
	protected String address = "";
	protected String port = "";
	protected String id = "";
	protected String pswd = "";
	protected String name = "";
	protected String desc = "";
	protected int ex_refnum = 0;
	protected int param1 = 0;
	protected String param2 = "";
	protected int param3 = 0;
	protected String param4 = "";
	protected String param5 = "";

	/**
	 * データ追加を実行
	 *
	 * @return int 追加データ数
	 * @exception SQLException
	 */
	public int insert() throws SQLException {

		int retc = -1;
		try {
			// パラメタ情報設定
			Vector dt = new Vector();
			trace("TDDSERVERS INSERT", 8);

			// Twenty-four values are bound in this order; the user's ps_refnum is added twice,
			// filling two consecutive placeholders with the same value.
			dt.addElement(new FwkInteger(refnum));
			// A null fwkuser or one that is not a UserBean fails here, and the exception is caught
			// by the generic branch below, giving code SYSCM00099.
			dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(del));
			dt.addElement(new FwkString(typecd));
			dt.addElement(new FwkString(type));
			dt.addElement(new FwkString(cd));
			dt.addElement(new FwkString(address));
			dt.addElement(new FwkString(port));
			dt.addElement(new FwkString(id));
			dt.addElement(new FwkString(pswd));
			dt.addElement(new FwkString(name));
			dt.addElement(new FwkString(desc));
			dt.addElement(new FwkInteger(ex_refnum));
			dt.addElement(new FwkInteger(param1));
			dt.addElement(new FwkString(param2));
			dt.addElement(new FwkInteger(param3));
			dt.addElement(new FwkString(param4));
			dt.addElement(new FwkString(param5));
			dt.addElement(new FwkInteger(field1));
			dt.addElement(new FwkString(field2));
			dt.addElement(new FwkString(field3));
			dt.addElement(new FwkInteger(field4));
			dt.addElement(new FwkString(field5));
			// SQLの実行
			retc = runSql("INSERTDDSERVERS", dt);
			return retc;
		} catch (SQLException e) {
			// エラー時処理
			trace("データ追加エラー:" + e.toString(), 1);
			// SQL failures are reported with code SYSCM00002 and every other exception with
			// SYSCM00099; both keep the cause and the statement name.
			throw new DAException(this, "insert", "SYSCM00002", "サーバレコード追加失敗",
					"INSERTDDSERVERS", e);
		} catch (Exception e) {
			// エラー時処理
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this, "insert", "SYSCM00099", "サーバレコード追加失敗",
					"INSERTDDSERVERS", e);
		}
	}

	/**
	 * レコードを削除状態に変更
	 *
	 * @return int 更新データ数
	 * @exception SQLException
	 */
	public int invalidate() throws SQLException {

		int retc = 0;
		try {

			// パラメタ情報設定
			Vector dt = new Vector();
			trace("TDDSERVERS INVALDATE", 8);
			// Only two values are bound, the acting user first and the record key second; the
			// object's own del field is neither read nor changed.
			dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(refnum));

			// SQLの実行
			retc = runSql("INVALIDATEDDSERVERS", dt);
			return retc;
		} catch (SQLException e) {
			// エラー時処理
			trace("データ更新エラー:" + e.toString(), 1);
			throw new DAException(this, "invalidate", "SYSCM00002",
					"サーバ削除フラグ更新失敗", "INVALIDATEDDSERVERS", e);
		} catch (Exception e) {
			// エラー時処理
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this, "invalidate", "SYSCM00099",
					"サーバ削除フラグ更新失敗", "INVALIDATEDDSERVERS", e);
		}

	}

	/**
	 * 変更したデータを更新。
	 *
	 * @return int 更新データ数
	 * @exception SQLException
	 */
	public int update() throws SQLException {

		int retc = -1;
		try {
			trace("TDDSERVERS UPDATE", 8);
			// パラメタ情報設定
			Vector dt = new Vector();
			// The same values as insert, minus the leading refnum and the second user number,
			// giving 23 values; refnum is bound last as the record key.
			dt.addElement(new FwkInteger(((UserBean) fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(del));
			dt.addElement(new FwkString(typecd));
			dt.addElement(new FwkString(type));
			dt.addElement(new FwkString(cd));
			dt.addElement(new FwkString(address));
			dt.addElement(new FwkString(port));
			dt.addElement(new FwkString(id));
			dt.addElement(new FwkString(pswd));
			dt.addElement(new FwkString(name));
			dt.addElement(new FwkString(desc));
			dt.addElement(new FwkInteger(ex_refnum));
			dt.addElement(new FwkInteger(param1));
			dt.addElement(new FwkString(param2));
			dt.addElement(new FwkInteger(param3));
			dt.addElement(new FwkString(param4));
			dt.addElement(new FwkString(param5));
			dt.addElement(new FwkInteger(field1));
			dt.addElement(new FwkString(field2));
			dt.addElement(new FwkString(field3));
			dt.addElement(new FwkInteger(field4));
			dt.addElement(new FwkString(field5));
			dt.addElement(new FwkInteger(refnum));

			// SQLの実行
			retc = runSql("UPDATEDDSERVERS", dt);
			return retc;
		} catch (SQLException e) {
			// エラー時処理
			trace("データ更新エラー:" + e.toString(), 1);
			throw new DAException(this, "update", "SYSCM00002", "サーバ登録失敗",
					"UPDATEDDSERVERS", e);
		} catch (Exception e) {
			// エラー時処理
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this, "update", "SYSCM00099", "サーバ登録失敗",
					"UPDATEDDSERVERS", e);
		}
	}

	/**
	 * サーバのレコードリストを取得する。
	 *
	 * @return Vector 取得したTDdServersのリスト
	 */
	public Vector getVList() throws SQLException {

		ResultSet rs = null;
		// 対象全データを取得
		Vector vd = new Vector();
		try {
			// サーバ一覧を取得
			rs = runSelect("APPLMGRSERVERLIST", null);
			// A null result set or one with no rows leaves the list empty; otherwise the first
			// next() has already moved to row one, and the loop advances at its end, so each row
			// is read exactly once.
			if (rs != null && rs.next()) {
				while (true) {
					TDdServers dl = new TDdServers();
					// Columns are read by position 1 to 18. address, port, id, pswd, cd, type,
					// desc and ex_refnum are not in the result and keep their defaults in each
					// listed object.
					dl.setRefnum(rs.getInt(1));
					dl.setItmp(rs.getTimestamp(2));
					dl.setUtmp(rs.getTimestamp(3));
					dl.setInst(rs.getInt(4));
					dl.setUpdt(rs.getInt(5));
					dl.setDel(rs.getInt(6));
					dl.setTypecd(rs.getString(7));
					dl.setName(rs.getString(8));
					dl.setParam1(rs.getInt(9));
					dl.setParam2(rs.getString(10));
					dl.setParam3(rs.getInt(11));
					dl.setParam4(rs.getString(12));
					dl.setParam5(rs.getString(13));
					dl.setField1(rs.getInt(14));
					dl.setField2(rs.getString(15));
					dl.setField3(rs.getString(16));
					dl.setField4(rs.getInt(17));
					dl.setField5(rs.getString(18));
					vd.addElement(dl);
					if (!rs.next()) {
						break;
					}
				}
			}
		} catch (SQLException e) {
			// Only SQLException is traced before being rethrown; other exceptions pass out
			// untraced, but the finally block still calls close().
			trace("" + e, 1);
			throw e;
		} finally {
			// リソースの解放
			close();
		}
		return vd;
	}

	public String getAddress() {
		return address;
	}

	public String getCd() {
		return cd;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getPort() {
		return port;
	}

	public String getPswd() {
		return pswd;
	}

	public String getType() {
		return type;
	}

	public void setAddress(String string) {
		address = string;
	}

	public void setCd(String string) {
		cd = string;
	}

	public void setDesc(String string) {
		desc = string;
	}

	public void setId(String string) {
		id = string;
	}

	public void setPort(String string) {
		port = string;
	}

	public void setPswd(String string) {
		pswd = string;
	}

	public void setType(String string) {
		type = string;
	}

	public String getTypecd() {
		return typecd;
	}

	public void setTypecd(String string) {
		typecd = string;
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}

	public int getEx_refnum() {
		return ex_refnum;
	}

	public void setEx_refnum(int i) {
		ex_refnum = i;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int i) {
		param1 = i;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String string) {
		param2 = string;
	}

	public int getParam3() {
		return param3;
	}

	public void setParam3(int i) {
		param3 = i;
	}

	public String getParam4() {
		return param4;
	}

	public void setParam4(String string) {
		param4 = string;
	}

	public String getParam5() {
		return param5;
	}

	public void setParam5(String string) {
		param5 = string;
	}

}
