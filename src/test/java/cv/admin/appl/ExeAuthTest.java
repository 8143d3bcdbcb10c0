/*
 * Exercises the execution-authority screens: a list filtered by data alias and table type, editing
 * one authority row, and opening a new one. setUp seeds data categories, three authority levels,
 * three tables and four ST_AUTH rows. Every request in a test shares the field session. The
 * data-category page has to be opened first, because these screens read the category list from the
 * session.
 */
package cv.admin.appl;

import static org.junit.Assert.*;

import cv.admin.data.AuthDefListBean;
import cv.admin.data.ExeAuthBean;
import cv.admin.data.ExeAuthListBean;
import cv.fwk.TestDb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** 実行権限マスタ：一覧（配置種別の絞り込み）・編集・新規 */
public class ExeAuthTest {
    static final String PAGE = "cv.admin.appl.SrcExeAuth";
    /**
     * JUnit creates a new instance per test, so each test starts with an empty session.
     */
    MockHttpSession s = new MockHttpSession();

    @BeforeClass
    public static void start() throws Exception {
        TestDb.start();
    }

    @Before
    public void setUp() throws Exception {
        // The second column of ST_DD_TBLS is the table type. ORDER has one type-0 and two type-1
        // authorities, and BILL has one type-1 authority.
        TestDb.exec("DELETE FROM ST_DATA", "DELETE FROM ST_AUTH", "DELETE FROM ST_AUTH_DEF", "DELETE FROM ST_DD_TBLS",
            "INSERT INTO ST_DATA VALUES ('ORDER', '受注', 1), ('BILL', '請求', 2)",
            "INSERT INTO ST_AUTH_DEF VALUES (1, '参照'), (2, '更新'), (3, '管理')",
            "INSERT INTO ST_DD_TBLS VALUES (10, 0, 'コード表'), (11, 1, '句表B'), (12, 1, '句表C')",
            "INSERT INTO ST_AUTH (AU_DATA, AU_TBL, AU_TBL_REFNUM, AU_LEVEL) VALUES "
                + "('ORDER', 0, 10, 1), ('ORDER', 1, 11, 2), ('ORDER', 1, 12, 3), ('BILL', 1, 11, 1)");
    }

    /**
     * Prefixes PAGE and PTYPE=dspList to the given pairs, asserts the detail page, and returns the
     * row count of the list bean.
     */
    int list(String... params) throws Exception {
        String[] p = new String[params.length + 4];
        System.arraycopy(new String[] {"PAGE", PAGE, "PTYPE", "dspList"}, 0, p, 0, 4);
        System.arraycopy(params, 0, p, 4, params.length);
        assertEquals("/detailExeAuth.jsp", TestDb.page(s, p));
        return ((ExeAuthListBean) s.getAttribute("adm_ExeAuth_List")).getList().size();
    }

    @Test
    public void listEditAndNew() throws Exception {
        TestDb.page(s, "PAGE", "cv.admin.appl.SrcDataCgy", "PTYPE", "dspInpSrc");
        // An empty TBL applies no type filter and gives all three ORDER rows. TBL '1' keeps the
        // two type-1 rows.
        assertEquals(3, list("DT_ALIAS", "ORDER", "TBL", ""));
        assertEquals(2, list("DT_ALIAS", "ORDER", "TBL", "1"));

        // Data alias, table refnum and type together select one ST_AUTH row. Refnum 12 has level
        // 3, shown as '管理'.
        assertEquals("/inpExeAuth.jsp", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspEdit", "NowData", "ORDER",
            "NowTblRefnum", "12", "NowTbl", "1"));
        ExeAuthBean ea = (ExeAuthBean) s.getAttribute("adm_ExeAuth");
        assertEquals("受注", ea.getDspDtName());
        assertEquals("管理", ea.getDspLevelName());

        // The new bean starts with data ORDER and table type 1. The authority-level list and the
        // table list are each loaded with all three rows.
        assertEquals("/inpExeAuth.jsp", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspNew"));
        assertEquals("NEW", TestDb.lastRequest.getAttribute("MODE"));
        ea = (ExeAuthBean) s.getAttribute("adm_ExeAuth");
        assertEquals("ORDER", ea.getTAuth().getData());
        assertEquals(1, ea.getTAuth().getTbl());
        assertEquals(3, ((AuthDefListBean) s.getAttribute("adm_AuthDef")).getList().size());
        assertEquals(3, ea.getTblDataBean().getTblList().size());
    }

    @Test
    public void tableTypeFilter() throws Exception {
        TestDb.page(s, "PAGE", "cv.admin.appl.SrcDataCgy", "PTYPE", "dspInpSrc");
        assertEquals(1, list("DT_ALIAS", "ORDER", "TBL", "0"));
        // No seeded row has type 2, so the list is empty.
        assertEquals(0, list("DT_ALIAS", "ORDER", "TBL", "2"));
        assertEquals(1, list("DT_ALIAS", "BILL", "TBL", ""));
        // 別名なし：保持している一覧の条件でもう一度
        assertEquals(1, list());
        // The list bean keeps the last alias, and the parameterless call above reused it.
        assertEquals("BILL", ((ExeAuthListBean) s.getAttribute("adm_ExeAuth_List")).getSrcAlias());
    }

    @Test
    public void missingAuthorityOrCategoryListFails() throws Exception {
        // Without the category list in the session, dspEdit fails, and errDetail carries the
        // underlying error ID.
        assertEquals("CA60205001", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspEdit", "NowData", "ORDER",
            "NowTblRefnum", "12", "NowTbl", "1"));
        assertTrue(((String) TestDb.lastRequest.getAttribute("errDetail")).contains("CA60207007"));
        TestDb.page(s, "PAGE", "cv.admin.appl.SrcDataCgy", "PTYPE", "dspInpSrc");
        // A table refnum with no authority row fails with the same ID.
        assertEquals("CA60205001", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspEdit", "NowData", "ORDER",
            "NowTblRefnum", "99", "NowTbl", "1"));
        // dspList in a session without the category list has its own error ID.
        assertEquals("CA60202001", TestDb.page(new MockHttpSession(), "PAGE", PAGE, "PTYPE", "dspList"));
    }
}
