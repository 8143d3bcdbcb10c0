/*
 * Tests the printer table bean against the database: insert two printers, read them back by code
 * and by a list of refnums, update one, and invalidate the other. Each write returns its affected
 * row count. Invalidated rows disappear from both lookups.
 */
package cv.db;

import static org.junit.Assert.*;

import cv.fwk.FwkInteger;
import cv.fwk.TestDb;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** プリンタ：登録・コードとrefnumリストでの取得・更新・無効化 */
public class TDdPrintersTest {

    /**
     * Each call gets a new bean from TestDb.bean with fixed paper size 210 by 297.
     */
    TDdPrinters printer(int refnum, String cd, String name) throws Exception {
        TDdPrinters p = (TDdPrinters) TestDb.bean("TDDPRINTERS");
        p.setRefnum(refnum);
        p.setCd(cd);
        p.setName(name);
        p.setWidth("210");
        p.setHeight("297");
        return p;
    }

    @Test
    public void insertListUpdateInvalidate() throws Exception {
        TestDb.start();
        TestDb.exec("DELETE FROM ST_DD_PRINTERS");
        assertEquals(1, printer(1, "A", "プリンタA").insert());
        assertEquals(1, printer(2, "B", "プリンタB").insert());

        TDdPrinters p = (TDdPrinters) TestDb.bean("TDDPRINTERS");
        Vector v = p.getVList("A");
        assertEquals(1, v.size());
        assertEquals("プリンタA", ((TDdPrinters) v.get(0)).getName());
        assertEquals("297", ((TDdPrinters) v.get(0)).getHeight());
        // A freshly inserted printer reads back with inst 1.
        assertEquals(1, ((TDdPrinters) v.get(0)).getInst());
        // An empty code returns every valid printer.
        assertEquals(2, p.getVList("").size());
        // The refnum list holds FwkInteger values, and the second argument is null.
        assertEquals(2, p.getDdServerList(new Vector(Arrays.asList(new FwkInteger(1), new FwkInteger(2))), null).size());

        assertEquals(1, printer(2, "B", "プリンタB2").update());
        assertEquals("プリンタB2", ((TDdPrinters) p.getVList("B").get(0)).getName());
        // After invalidation, 'A' is missing from the code lookup, and the refnum lookup drops
        // from 2 rows to 1.
        assertEquals(1, printer(1, "A", "").invalidate());
        assertEquals(0, p.getVList("A").size());
        assertEquals(1, p.getDdServerList(new Vector(Arrays.asList(new FwkInteger(1), new FwkInteger(2))), null).size());
    }
}
