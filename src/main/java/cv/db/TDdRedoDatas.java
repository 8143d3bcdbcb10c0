/*
 * Writes the re-execution data rows, which are identified together by dl_execid, di_id and id,
 * through the inherited runSql and trace helpers. insert and update bind the fields in a fixed
 * order. They add the CLOB and BLOB values only when the matching *_update flag is true and the
 * value is non-null. In that case they append "C" and/or "B" to the statement ID, so the bound
 * parameters match the chosen statement. invalidate binds the acting user and the three ids. Every
 * write method reads the user's ps_refnum from fwkuser, cast to UserBean.
 */
package cv.db;

import cv.common.UserBean;
import cv.fwk.FwkBinaryStream;
import cv.fwk.FwkCharacterStream;
import cv.fwk.FwkInteger;
import cv.fwk.FwkString;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Vector;

public class TDdRedoDatas extends Table
{
	protected String dl_execid = "";
	protected String di_id = "";
	protected String id = "";
	protected String name = "";
	protected Clob clob_value = null;
	protected byte[] blob_value = null;
	/**
	 * Both flags default to false, so LOBs are left out of writes until a caller sets them.
	 */
	protected boolean clob_update;	//	true なら CLOB を登録・更新対象にする
	protected boolean blob_update;	//	true なら BLOB を登録・更新対象にする

	/**
	 * 再実行用関連データの新規登録
	 * 1行追加する．
	 * @return 更新行数
	 */
	public int insert() throws SQLException {
		int retc = -1;
		CharArrayReader reader = null;
		ByteArrayInputStream bstream = null;
		try {
			Vector dt = new Vector();
			trace("TDDREDODATAS INSERT", 8);
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(del));
			dt.addElement(new FwkString(dl_execid));
			dt.addElement(new FwkString(di_id));
			dt.addElement(new FwkString(id));
			dt.addElement(new FwkString(name));
			// getCharacterStream must return a CharArrayReader. Otherwise the cast fails and is
			// reported as SYSCM00099. The (int) cast also limits the stream length to the int
			// range.
			if(clob_update && clob_value!=null){
				reader = (CharArrayReader)clob_value.getCharacterStream();
				dt.addElement(new FwkCharacterStream(reader,(int)clob_value.length()));
			}
			if(blob_update && blob_value!=null){
				bstream = new ByteArrayInputStream(blob_value);
				dt.addElement(new FwkBinaryStream(bstream,blob_value.length));
			}
			dt.addElement(new FwkInteger(field1));
			dt.addElement(new FwkString(field2));
			dt.addElement(new FwkString(field3));
			dt.addElement(new FwkInteger(field4));
			dt.addElement(new FwkString(field5));
			// The suffix follows the same two conditions that added the stream parameters. Both
			// present gives "INSERTDDREDODATASCB", only the BLOB gives "INSERTDDREDODATASB", and
			// neither leaves the base ID.
			String SQLID = "INSERTDDREDODATAS";
			if(clob_update && clob_value!=null){
				SQLID += "C";
			}
			if(blob_update && blob_value!=null){
				SQLID += "B";
			}
			retc =runSql(SQLID,dt);
			
			// The streams are closed only after runSql has taken them as parameters, and only on
			// this success path.
			if(clob_update && clob_value!=null){
				if(reader != null){
					reader.close();
				}
			}
			if(blob_update && blob_value!=null){
				if(bstream != null){
					bstream.close();
				}
			}
		} catch (SQLException e) {
			trace("データ追加エラー:" + e.toString(), 1);
			throw new DAException(this,"insert", "SYSCM00002",
					"再実行用関連データ追加失敗",
					"INSERTDDREDODATAS", e);
		} catch (Exception e) {
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this,"insert", "SYSCM00099",
					"再実行用関連データ追加失敗",
					"INSERTDDREDODATAS", e);
		}
		return retc;
	}
	
	/**
	 * 再実行用関連データの無効化
	 * 再実行用関連データを無効にする
	 * @return 更新した行数
	 */
	public int invalidate() throws SQLException {
		int retc = 0;
		try { 
			Vector dt = new Vector();
			trace("TDDREDODATAS INVALDATE", 8);
			// Only the user and the three identifying ids are bound; the row is chosen by
			// dl_execid, di_id and id.
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkString(dl_execid));
			dt.addElement(new FwkString(di_id));
			dt.addElement(new FwkString(id));
			retc= runSql("INVALIDATEDDREDODATAS", dt);
		} catch (SQLException e) {
			trace("データ更新エラー:" + e.toString(), 1);
			throw new DAException(this,"invalidate", "SYSCM00002",
					"再実行用関連データ削除フラグ更新失敗",
					"INVALIDATEDDREDODATAS", e);
		} catch (Exception e) {
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this,"invalidate", "SYSCM00099",
					"再実行用関連データ削除フラグ更新失敗",
					"INVALIDATEDDREDODATAS", e);
		}
		return retc;
	}
	
	/**
	 * 再実行用関連データの更新
	 * @return 更新した行数
	 */
	public int update() throws SQLException {
		int retc = -1;
		CharArrayReader reader = null;
		ByteArrayInputStream bstream = null;
		try {
			Vector dt = new Vector();
			trace("TDDREDODATAS UPDATE", 8);
			// The user is bound twice, then del and name, the optional LOBs and the field values.
			// The three ids come last, so they are the only id values in the statement and are not
			// changed by it.
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(((UserBean)fwkuser).getPs_refnum()));
			dt.addElement(new FwkInteger(del));
			dt.addElement(new FwkString(name));
			if(clob_update && clob_value!=null){
				reader = (CharArrayReader)clob_value.getCharacterStream();
				dt.addElement(new FwkCharacterStream(reader,(int)clob_value.length()));
			}
			if(blob_update && blob_value!=null){
				bstream = new ByteArrayInputStream(blob_value);
				dt.addElement(new FwkBinaryStream(bstream,blob_value.length));
			}
			dt.addElement(new FwkInteger(field1));
			dt.addElement(new FwkString(field2));
			dt.addElement(new FwkString(field3));
			dt.addElement(new FwkInteger(field4));
			dt.addElement(new FwkString(field5));
			dt.addElement(new FwkString(dl_execid));
			dt.addElement(new FwkString(di_id));
			dt.addElement(new FwkString(id));
			String SQLID = "UPDATEDDREDODATAS";
			// Same suffix rule as insert, for example "UPDATEDDREDODATASC" when only the CLOB is
			// sent.
			if(clob_update && clob_value!=null){
				SQLID += "C";
			}
			if(blob_update && blob_value!=null){
				SQLID += "B";
			}
			retc =runSql(SQLID,dt);
			
			if(clob_update && clob_value!=null){
				if(reader != null){
					reader.close();
				}
			}
			if(blob_update && blob_value!=null){
				if(bstream != null){
					bstream.close();
				}
			}
		} catch (SQLException e) {
			trace("データ更新エラー:" + e.toString(), 1);
			throw new DAException(this,"update", "SYSCM00002", "再実行用関連データ更新失敗", "UPDATEDDREDODATAS", e);
		} catch (Exception e) {
			trace("予期しないエラー:" + e.toString(), 1);
			throw new DAException(this,"update", "SYSCM00099", "再実行用関連データ更新失敗", "UPDATEDDREDODATAS", e);
		}
		return retc;
	}

	public byte[] getBlob_value() {
		return blob_value;
	}

	public void setBlob_value(byte[] bs) {
		blob_value = bs;
	}

	public Clob getClob_value() {
		return clob_value;
	}

	/**
	 * CLOB の内容を文字列で返す．取得できないときと "null" のときは null．
	 */
	public String getClob_value_string() {
		String clob_value_string;
		try{
			// JDBC substring positions start at 1, so (1, length) returns the whole CLOB; for a
			// 5-character CLOB this is getSubString(1, 5). A null clob_value throws
			// NullPointerException here, which the catch turns into null.
			clob_value_string = clob_value.getSubString(1, (int)clob_value.length());
			// A stored literal "null" is returned as Java null, the same as an unreadable CLOB.
			if (clob_value_string.equals("null")) return null;
		}catch(Exception e){
			return null;
		}
		return clob_value_string;
	}
	
	
	public void setClob_value(Clob clob) {
		clob_value = clob;
	}

	public String getDi_id() {
		return di_id;
	}

	public void setDi_id(String string) {
		di_id = string;
	}

	public String getDl_execid() {
		return dl_execid;
	}

	public void setDl_execid(String string) {
		dl_execid = string;
	}

	public String getId() {
		return id;
	}

	public void setId(String string) {
		id = string;
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}

	public boolean isBlob_update() {
		return blob_update;
	}

	public void setBlob_update(boolean b) {
		blob_update = b;
	}

	public boolean isClob_update() {
		return clob_update;
	}

	public void setClob_update(boolean b) {
		clob_update = b;
	}

}
