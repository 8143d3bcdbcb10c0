/*
 * Each test seeds LOG_HISTORY with periods placed relative to the current month and runs
 * LogChanger. It then checks the history summary, the lock message and the tables, triggers and
 * views that the run created. setUp drops period tables 3 to 9 and empties periods 1 and 2 so
 * every run starts the same way. tearDown points the log views back at periods 1 and 2.
 */
package cv.prog;

import static org.junit.Assert.*;

import cv.fwk.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ログ切替：期間の作成と状態の移動 */
public class LogChangerTest {
    /**
     * This is the first day of the current month, so every period bound is aligned to a month.
     */
    static final String M = "DATE_FORMAT(CURDATE(), '%Y-%m-01')";

    @Before
    public void setUp() throws Exception {
        for (int n = 3; n <= 9; n++) {
            TestDb.exec("DROP TABLE IF EXISTS ST_DD_LOG_" + n, "DROP TABLE IF EXISTS ST_DD_LOG_ITEM_" + n,
                "DROP TABLE IF EXISTS ST_DD_REDO_DATAS_" + n, "DROP TABLE IF EXISTS ST_LOG_SEARCH_KEY_" + n);
        }
        // The lock message is set to x so that a test can see LogChanger reset it to an empty
        // string.
        TestDb.exec("UPDATE ST_SYSTEM_CONFIG SET SC_VALUE = '1,1,1,1,target/errsql,target/export', SC_LOCKMSG = 'x'",
            "DELETE FROM LOG_HISTORY",
            "DELETE FROM ST_DD_LOG_1", "DELETE FROM ST_DD_LOG_2");
    }

    @After
    public void tearDown() throws Exception {
        TestDb.views("1", "2");
    }

    /** 期間(開始月,終了月 今月からの差)・状態 */
    static void period(int refnum, int from, int to, String status) throws Exception {
        // For example, period(1, -1, 0, "ACTIVE") stores period 1 from the first of last month to
        // the first of this month. A status code missing from ST_LOG_STATUS inserts no row.
        TestDb.exec("INSERT INTO LOG_HISTORY SELECT " + refnum + ", " + M + " + INTERVAL " + from + " MONTH, "
            + M + " + INTERVAL " + to + " MONTH, LS_CD, LS_DETAIL FROM ST_LOG_STATUS WHERE LS_CD = '" + status + "'");
    }

    static String history() throws Exception {
        // Gives refnum:status:start-month offset for each row in refnum order, such as 2:ACTIVE:0,
        // and null when the table is empty.
        return TestDb.get1("SELECT GROUP_CONCAT(LOG_REFNUM, ':', LOG_STATUS_CD, ':', "
            + "PERIOD_DIFF(DATE_FORMAT(LOG_EXPIRE_STARTDATE, '%Y%m'), DATE_FORMAT(CURDATE(), '%Y%m')) "
            + "ORDER BY LOG_REFNUM) FROM LOG_HISTORY");
    }

    static void run() {
        new LogChanger("cv.prog.LogChanger").exec();
    }

    @Test
    public void rotatesToTheNextPeriod() throws Exception {
        period(1, -1, 0, "ACTIVE");
        period(2, 0, 1, "NEXT");
        run();
        // ACTIVE became ARCHIVE, NEXT became ACTIVE, and period 3 was added as NEXT starting next
        // month.
        assertEquals("1:ARCHIVE:-1,2:ACTIVE:0,3:NEXT:1", history());
        assertEquals("", TestDb.get1("SELECT SC_LOCKMSG FROM ST_SYSTEM_CONFIG"));
        // 新しい期間のテーブルは期間外(今日)の行を受け付けない
        assertThrows(java.sql.SQLException.class,
            () -> TestDb.exec("INSERT INTO ST_LOG_SEARCH_KEY_3 (SK_DL_EXECID) VALUES ('E3')"));
        assertNotNull(TestDb.get1("SHOW TRIGGERS LIKE 'ST_DD_LOG_ITEM_3'"));
        TestDb.exec("INSERT INTO ST_DD_LOG_2 (DL_EXECID) VALUES ('E2')", "INSERT INTO ST_DD_LOG_1 (DL_EXECID) VALUES ('E1')");
        // The active view reads period 2 and the archive view reads period 1.
        assertEquals("E2", TestDb.get1("SELECT GROUP_CONCAT(DL_EXECID) FROM V_DD_LOG"));
        assertEquals("E1", TestDb.get1("SELECT GROUP_CONCAT(DL_EXECID) FROM V_DD_LOG_A"));
        // すぐに再実行しても何もしない
        run();
        assertEquals("1:ARCHIVE:-1,2:ACTIVE:0,3:NEXT:1", history());
    }

    @Test
    public void execDayPastMonthEndTakesTheLastDay() throws Exception {
        TestDb.exec("UPDATE ST_SYSTEM_CONFIG SET SC_VALUE = '31,1,1,1,target/errsql,target/export'");
        period(1, -1, 0, "ACTIVE");
        period(2, 0, 1, "NEXT");
        run();
        // With 31 as the first config field, period 3 must end on the last day of the month two
        // ahead, and MySQL reports that comparison as 1.
        assertEquals("1", TestDb.get1("SELECT LOG_EXPIRE_ENDDATE = LAST_DAY(" + M + " + INTERVAL 2 MONTH) "
            + "FROM LOG_HISTORY WHERE LOG_REFNUM = 3"));
    }

    @Test
    public void missedPeriodsAreFilledIn() throws Exception {
        period(1, -3, -2, "ACTIVE");
        period(2, -2, -1, "NEXT");
        run();
        // Both seeded periods ended before this month, so the run marks them DELETE and adds
        // periods 3, 4 and 5 up to next month.
        assertEquals("1:DELETE:-3,2:DELETE:-2,3:ARCHIVE:-1,4:ACTIVE:0,5:NEXT:1", history());
        assertNotNull(TestDb.get1("SHOW TABLES LIKE 'ST_DD_REDO_DATAS_5'"));
    }

    @Test
    public void nothingDueChangesNothing() throws Exception {
        period(1, 0, 1, "ACTIVE");
        period(2, 1, 2, "NEXT");
        run();
        assertEquals("1:ACTIVE:0,2:NEXT:1", history());
        // The active period starts this month, so nothing rotates, yet the lock message is still
        // cleared.
        assertNull(TestDb.get1("SHOW TABLES LIKE 'ST_DD_LOG_3'"));
        assertEquals("", TestDb.get1("SELECT SC_LOCKMSG FROM ST_SYSTEM_CONFIG"));
    }

    @Test
    public void failingStepStillUnlocks() throws Exception {
        period(1, -1, 0, "ACTIVE");
        period(2, 0, 1, "NEXT");
        // A table already named ST_DD_LOG_3 makes creating period 3 fail, so the history stays as
        // seeded and the lock message is still cleared.
        TestDb.exec("CREATE TABLE ST_DD_LOG_3 (X INT)");
        run();
        assertEquals("1:ACTIVE:-1,2:NEXT:0", history());
        assertEquals("", TestDb.get1("SELECT SC_LOCKMSG FROM ST_SYSTEM_CONFIG"));
    }
}
