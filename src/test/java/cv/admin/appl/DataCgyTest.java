/*
 * Drives the data-category master screens through TestDb.page. That helper takes alternating
 * parameter names and values on a mock session and returns the forwarded JSP or an error ID. A
 * PAGE request loads beans into the session, a TRAN request changes them, and update writes the
 * change to ST_DATA. setUp reseeds two rows before each test.
 */
package cv.admin.appl;

import static org.junit.Assert.*;

import cv.admin.data.DataCgyListBean;
import cv.fwk.TestDb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** データ分類マスタ：一覧・名称変更、桁数チェック、編集データ無し */
public class DataCgyTest {
    static final String PAGE = "cv.admin.appl.SrcDataCgy";
    static final String TRAN = "cv.admin.appl.DataCgy";

    @BeforeClass
    public static void start() throws Exception {
        TestDb.start();
    }

    @Before
    public void setUp() throws Exception {
        TestDb.exec("DELETE FROM ST_DATA", "INSERT INTO ST_DATA VALUES ('ORDER', '受注', 1), ('BILL', '請求', 2)");
    }

    /**
     * Reads the session list bean and returns both names plus the row count, for example
     * '受注,請求/2'.
     */
    static String names(MockHttpSession s) {
        DataCgyListBean list = (DataCgyListBean) s.getAttribute("adm_DataCgy");
        return list.getDtName("ORDER") + "," + list.getDtName("BILL") + "/" + list.getList().size();
    }

    @Test
    public void renameShowsInTheList() throws Exception {
        MockHttpSession s = new MockHttpSession();
        assertEquals("/inpSrcDataCgy.jsp", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspInpSrc"));
        assertEquals("受注,請求/2", names(s));
        // dspEdit picks the row to edit. It must come before setData, which changes only the copy
        // held in the session.
        assertEquals("/inpDataCgy.jsp", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspEdit", "DT_ALIAS", "BILL"));
        assertEquals("/inpDataCgy.jsp", TestDb.page(s, "TRAN", TRAN, "CMD", "setData", "MODE", "EDIT",
            "DT_NAME", "請求書", "PAGE", PAGE, "PTYPE", "dspEdit"));
        assertEquals("EDIT", TestDb.lastRequest.getAttribute("MODE"));
        // update writes the held name to ST_DATA. The search page then reloads the list, so names
        // shows the new value.
        assertEquals("/inpSrcDataCgy.jsp", TestDb.page(s, "TRAN", TRAN, "CMD", "update", "MODE", "EDIT",
            "PAGE", PAGE, "PTYPE", "dspInpSrc"));
        assertEquals("受注,請求書/2", names(s));
        assertEquals("請求書", TestDb.get1("SELECT DT_NAME FROM ST_DATA WHERE DT_ALIAS = 'BILL'"));
    }

    @Test
    public void nameLongerThanItsColumnIsRefused() throws Exception {
        MockHttpSession s = new MockHttpSession();
        TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspEdit", "DT_ALIAS", "BILL");
        // The name has 41 characters and is refused before anything is stored, and errDetail names
        // the field.
        assertEquals("CA60104003", TestDb.page(s, "TRAN", TRAN, "CMD", "setData", "MODE", "EDIT",
            "DT_NAME", "12345678901234567890123456789012345678901"));
        assertEquals("DT_NAME", TestDb.lastRequest.getAttribute("errDetail"));
        // setData2 applies the same length limit to a new alias.
        assertEquals("CA60104003", TestDb.page(s, "TRAN", TRAN, "CMD", "setData2", "DT_ALIAS", "NEW",
            "DT_NAME", "12345678901234567890123456789012345678901"));
    }

    @Test
    public void updateWithoutEditDataFails() throws Exception {
        // A fresh session holds no edit bean, so update returns an error and the row keeps its old
        // name.
        assertEquals("CA60104002", TestDb.page(new MockHttpSession(), "TRAN", TRAN, "CMD", "update", "MODE", "EDIT",
            "PAGE", PAGE, "PTYPE", "dspInpSrc"));
        assertEquals("請求", TestDb.get1("SELECT DT_NAME FROM ST_DATA WHERE DT_ALIAS = 'BILL'"));
    }
}
