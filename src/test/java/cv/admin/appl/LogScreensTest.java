/*
 * Covers the log screens: search conditions, opening a run with its search keys and items,
 * switching between current and archive logs, and the print-licence state set when a run opens.
 * Rows in the suffix-1 tables are reached through setLogKey and rows in the suffix-2 tables
 * through setLogKey_A. TestDb.start runs after the seeding so that it seals the freshly cleared PP
 * licence row. open returns the run's exec ID followed by its key values.
 */
package cv.admin.appl;

import static org.junit.Assert.*;

import cv.admin.data.LogBean;
import cv.admin.data.LogItemBean;
import cv.admin.data.LogSearchKeyBean;
import cv.fwk.TestDb;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** ログ画面：条件、実行の詳細とサーチキー・項目、現在とアーカイブ、印刷ライセンス */
public class LogScreensTest {
    static final String PAGE = "cv.admin.appl.SrcLog";
    MockHttpSession s = new MockHttpSession();

    @Before
    public void setUp() throws Exception {
        TestDb.views("1", "2");
        TestDb.exec("DELETE FROM ST_DD_LOG_1", "DELETE FROM ST_DD_LOG_2", "DELETE FROM ST_LOG_SEARCH_KEY_1",
            "DELETE FROM ST_LOG_SEARCH_KEY_2", "DELETE FROM ST_DD_LOG_ITEM_1",
            "INSERT INTO ST_DD_LOG_1 (DL_EXECID, DL_SCRIPT, DL_DS_TYPECD) VALUES ('E100', '受注取込', 'PP'), ('E101', '請求', 'MAIL')",
            "INSERT INTO ST_LOG_SEARCH_KEY_1 (SK_DL_EXECID, SK_KEYCD, SK_KEYNAME, SK_KEY) VALUES "
                + "('E100', 'K1', '顧客', 'C001'), ('E100', 'K2', '伝票', 'D9'), ('E101', 'K1', '顧客', 'C002')",
            "INSERT INTO ST_DD_LOG_ITEM_1 (DI_DL_EXECID, DI_ID, DI_STATUS) VALUES ('E100', '1', '正常')",
            "INSERT INTO ST_DD_LOG_2 (DL_EXECID, DL_SCRIPT) VALUES ('A900', '古い処理')",
            "INSERT INTO ST_LOG_SEARCH_KEY_2 (SK_DL_EXECID, SK_KEYCD, SK_KEYNAME, SK_KEY) VALUES ('A900', 'K1', '顧客', 'OLD')",
            "UPDATE ST_SELECT_ITEM_EX SET SX_ORDER = 0, SX_TEXT = '' WHERE SX_VALUE = 'PP'");
        TestDb.start();
    }

    /** 実行IDの詳細を開く。実行IDとサーチキーの値 */
    String open(String execid) throws Exception {
        assertEquals("/inpSrcLogItem.jsp", TestDb.page(s, "TRAN", "cv.admin.appl.LogSearchKeyMente", "CMD", "setKey",
            "DL_EXECID", execid, "PAGE", PAGE, "PTYPE", "dspInpSrcItem"));
        String keys = "";
        for (cv.db.TDdLogSearchKey k : ((LogSearchKeyBean) s.getAttribute("adm_Logsearchkeymente")).getArr_TDdLogSearchKey()) {
            keys += "," + k.getKey();
        }
        return ((LogBean) s.getAttribute("adm_Logmente")).getTDdLog().getExecid() + keys;
    }

    String logKey(String cmd) throws Exception {
        // Every log command returns to the search page with dspInpSrc2.
        return TestDb.page(s, "TRAN", "cv.admin.appl.LogMente", "CMD", cmd, "PAGE", PAGE, "PTYPE", "dspInpSrc2");
    }

    @Test
    public void conditionsRunsKeysAndItems() throws Exception {
        assertEquals("/inpSrcLog.jsp", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspInpSrc"));
        assertNotNull(s.getAttribute("adm_DataCgy"));
        // setSearchKey stores the posted conditions in the session map; clrSearchKey removes the
        // whole map.
        TestDb.page(s, "TRAN", "cv.admin.appl.LogMente", "CMD", "setSearchKey", "DL_DATE1", "2026/12/01",
            "DL_STATUS", "正常", "PAGE", PAGE, "PTYPE", "dspInpSrc2");
        assertEquals("正常", ((Map) s.getAttribute("map_SearchKey")).get("DL_STATUS"));
        logKey("clrSearchKey");
        assertNull(s.getAttribute("map_SearchKey"));

        // A log table must be chosen before a run can be opened; otherwise setKey returns an error
        // ID.
        assertEquals("/inpSrcLog.jsp", logKey("setLogKey"));
        assertEquals("E100,C001,D9", open("E100"));
        // With a freshly sealed licence, opening a run sets ppLicenseNo to '2' and leaves the
        // message empty.
        assertEquals("2", s.getAttribute("ppLicenseNo"));
        assertEquals("", s.getAttribute("ppLicenseMsg"));
        assertEquals("E101,C002", open("E101"));
        // The preview reads the item row for run E100 and item 1 into the session bean.
        TestDb.page(s, "TRAN", "cv.admin.appl.LogItemMente", "CMD", "preview", "DI_DL_EXECID", "E100", "DI_ID", "1",
            "PAGE", PAGE, "PTYPE", "dspInpSrcItem");
        assertEquals("正常", ((LogItemBean) s.getAttribute("adm_Logitemmente")).getTddlogitem().getStatus());
    }

    @Test
    public void currentAndArchiveAreSeparate() throws Exception {
        logKey("setLogKey");
        // A900 exists only in the suffix-2 tables, so it is not found until setLogKey_A switches
        // tables.
        assertEquals("", open("A900"));
        logKey("setLogKey_A");
        assertEquals("A900,OLD", open("A900"));
        // After the switch, current runs such as E100 are no longer found.
        assertEquals("", open("E100"));
    }

    @Test
    public void unknownRunShowsEmptyDetailAndNoLogChosenFails() throws Exception {
        assertEquals("DC20400008", TestDb.page(s, "TRAN", "cv.admin.appl.LogSearchKeyMente", "CMD", "setKey",
            "DL_EXECID", "E100", "PAGE", PAGE, "PTYPE", "dspInpSrcItem"));
        logKey("setLogKey");
        assertEquals("", open("NOPE"));
    }

    @Test
    public void printLicenceMissingOrTamperedIsInvalid() throws Exception {
        logKey("setLogKey");
        // Changing the sealed text by prefixing a character makes ppLicenseNo '3'.
        TestDb.exec("UPDATE ST_SELECT_ITEM_EX SET SX_TEXT = CONCAT('0', SX_TEXT) WHERE SX_VALUE = 'PP'");
        open("E100");
        assertEquals("3", s.getAttribute("ppLicenseNo"));
        // Restoring the text while SX_ORDER is 4 brings ppLicenseNo back to '2'.
        TestDb.exec("UPDATE ST_SELECT_ITEM_EX SET SX_ORDER = 4, SX_TEXT = SUBSTR(SX_TEXT, 2) WHERE SX_VALUE = 'PP'");
        open("E100");
        assertEquals("2", s.getAttribute("ppLicenseNo"));
        // With no PP row at all, the state is '3' and the refusal message is set.
        TestDb.exec("UPDATE ST_SELECT_ITEM_EX SET SX_VALUE = 'PX' WHERE SX_VALUE = 'PP'");
        try {
            open("E100");
            assertEquals("3", s.getAttribute("ppLicenseNo"));
            assertEquals("有効なライセンスデータではありませんので印刷できません。", s.getAttribute("ppLicenseMsg"));
        } finally {
            // The rename is undone even if an assertion fails, because setUp only resets the row
            // whose value is PP.
            TestDb.exec("UPDATE ST_SELECT_ITEM_EX SET SX_VALUE = 'PP' WHERE SX_VALUE = 'PX'");
        }
    }
}
