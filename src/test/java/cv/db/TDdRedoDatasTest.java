/*
 * Tests the redo-data bean's handling of CLOB and BLOB columns. Rows are inserted and updated
 * through the bean and read back through V_DD_REDO_DATAS as one joined string. A per-column update
 * flag decides whether each large column is written.
 */
package cv.db;

import static org.junit.Assert.*;

import cv.fwk.TestDb;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

/** 再実行用データ：CLOB・BLOBの登録・更新・無効化 */
public class TDdRedoDatasTest {

    /**
     * Each update flag is true only when a value is given, so a null argument leaves that column
     * untouched on update.
     */
    TDdRedoDatas row(String id, String clob, byte[] blob) throws Exception {
        TDdRedoDatas r = (TDdRedoDatas) TestDb.bean("TDDREDODATAS");
        r.setDl_execid("R1");
        r.setDi_id("1");
        r.setId(id);
        r.setName("n" + id);
        r.setClob_update(clob != null);
        r.setClob_value(clob == null ? null : new SerialClob(clob.toCharArray()));
        r.setBlob_update(blob != null);
        r.setBlob_value(blob);
        return r;
    }

    static String get(String id) throws Exception {
        // CONCAT_WS skips NULLs. A row without a blob therefore reads 'n0|a=1,b=2|0', with no
        // empty field.
        return TestDb.get1("SELECT CONCAT_WS('|', DR_NAME, DR_CLOB, DR_BLOB, DR_DEL) FROM V_DD_REDO_DATAS "
            + "WHERE DR_DL_EXECID = 'R1' AND DR_ID = '" + id + "'");
    }

    @Test
    public void clobAndBlobAreWrittenAndUpdated() throws Exception {
        TestDb.start();
        // views is called before the suffix-1 table is cleared, and get reads the view.
        TestDb.views("1", "2");
        TestDb.exec("DELETE FROM ST_DD_REDO_DATAS_1");
        assertEquals(1, row("0", "a=1,b=2", null).insert());
        assertEquals(1, row("2", null, "DEF".getBytes()).insert());
        assertEquals(1, row("3", "本文", "ATT".getBytes()).insert());
        assertEquals(1, row("4", null, null).insert());
        assertEquals("n0|a=1,b=2|0", get("0"));
        assertEquals("n2|DEF|0", get("2"));
        assertEquals("n3|本文|ATT|0", get("3"));

        assertEquals(1, row("3", "本文2", "ATT2".getBytes()).update());
        assertEquals("n3|本文2|ATT2|0", get("3"));
        assertEquals(1, row("0", "c=3", null).update());
        assertEquals("n0|c=3|0", get("0"));
        // With both flags false, update changes only the name, and the stored blob 'DEF' stays.
        TDdRedoDatas r = row("2", null, null);
        r.setName("def");
        assertEquals(1, r.update());
        assertEquals("def|DEF|0", get("2"));
        // invalidate sets DR_DEL to 1; both large columns were null here, so the row reads 'n4|1'.
        assertEquals(1, row("4", null, null).invalidate());
        assertEquals("n4|1", get("4"));
    }
}
