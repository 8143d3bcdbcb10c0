/*
 * Tests the server master: registering, editing and deleting servers, the input checks on confirm,
 * and the row lock that stops a second session from editing. A new server goes dspNew → setData →
 * insert. An edit goes dspEdit, which takes the lock, then setData, then update, which releases
 * it. Delete only sets DS_DEL. setUp clears servers and locks and resets the key counter before
 * each test.
 */
package cv.admin.appl;

import static org.junit.Assert.*;

import cv.admin.data.ServerBean;
import cv.fwk.TestDb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** サーバーマスタ：登録・変更・削除と入力チェック、排他ロック */
public class ServerMasterTest {
    static final String PAGE = "cv.admin.appl.SrcServer";
    static final String TRAN = "cv.admin.appl.ServerMente";

    @BeforeClass
    public static void start() throws Exception {
        TestDb.start();
    }

    @Before
    public void setUp() throws Exception {
        // With KY_NUM for code 54 reset to 0, the first insert receives refnum 1, which the tests
        // query.
        TestDb.exec("DELETE FROM ST_DD_SERVERS", "DELETE FROM ST_LOCK", "UPDATE ST_KEYS SET KY_NUM = 0 WHERE KY_CD = 54");
    }

    /** 検索画面を開いたセッション（画面のjsp:useBeanが置くBean） */
    static MockHttpSession session() {
        MockHttpSession s = new MockHttpSession();
        s.setAttribute("adm_Servermente", new ServerBean());
        return s;
    }

    /** 新規画面→確認(setData)。結果の画面かエラーID */
    static String newServer(MockHttpSession s, String type, String cd, String name) throws Exception {
        TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspNew", "DS_TYPECD", type);
        ServerBean sb = (ServerBean) s.getAttribute("adm_Servermente");
        return TestDb.page(s, "TRAN", TRAN, "CMD", "setData", "PAGE", PAGE, "PTYPE", "reDspNew", "MODE", "NEW",
            "DS_REFNUM", "0", "DS_TYPECD", type, "DS_TYPE", sb.getTDdServers().getType(), "DS_CD", cd,
            "DS_NAME", name, "DS_DESC", "", "DS_ADDRESS", "fs.local", "DS_PORT", sb.getTDdServers().getPort(),
            "DS_ID", sb.getTDdServers().getId(), "DS_PSWD", "pw");
    }

    static String insert(MockHttpSession s) throws Exception {
        return TestDb.page(s, "TRAN", TRAN, "CMD", "insert", "PAGE", PAGE, "PTYPE", "dspInpSrc2");
    }

    @Test
    public void registerEditAndDelete() throws Exception {
        MockHttpSession s = session();
        assertEquals("/inpServer.jsp", newServer(s, "FS", "F1", "FAX1"));
        assertEquals("/inpSrcServer.jsp", insert(s));
        // The stored row shows those defaults, port 1433 and ID 'sa', with DS_DEL 0.
        assertEquals("FS,ファクスサーバー,F1,FAX1,1433,sa,0", TestDb.get1("SELECT CONCAT_WS(',', DS_TYPECD, DS_TYPE, "
            + "DS_CD, DS_NAME, DS_PORT, DS_ID, DS_DEL) FROM ST_DD_SERVERS WHERE DS_REFNUM = 1"));

        // Opening a row for edit records a lock with LK_NUM equal to the refnum under code 54.
        assertEquals("/inpServer.jsp", TestDb.page(s, "PAGE", PAGE, "PTYPE", "dspEdit", "RefNum", "1"));
        ServerBean sb = (ServerBean) s.getAttribute("adm_Servermente");
        assertEquals("管理者", sb.getInst().getName());
        assertEquals("1", TestDb.get1("SELECT LK_NUM FROM ST_LOCK WHERE LK_CD = 54"));
        assertEquals("/inpServer.jsp", TestDb.page(s, "TRAN", TRAN, "CMD", "setData", "PAGE", PAGE,
            "PTYPE", "reDspEdit", "MODE", "CHG", "DS_REFNUM", "1", "DS_TYPECD", "FS", "DS_TYPE", "ファクスサーバー",
            "DS_CD", "F1", "DS_NAME", "FAX-A", "DS_DESC", "", "DS_ADDRESS", "fs.local", "DS_PORT", "1433",
            "DS_ID", "sa", "DS_PSWD", "pw"));
        // update writes the new name and removes the lock row.
        assertEquals("/inpSrcServer.jsp", TestDb.page(s, "TRAN", TRAN, "CMD", "update", "PAGE", PAGE, "PTYPE", "dspInpSrc2"));
        assertEquals("FAX-A", TestDb.get1("SELECT DS_NAME FROM ST_DD_SERVERS WHERE DS_REFNUM = 1"));
        assertNull(TestDb.get1("SELECT LK_NUM FROM ST_LOCK"));

        // delete keeps the row and sets DS_DEL to 1.
        assertEquals("/inpSrcServer.jsp", TestDb.page(s, "TRAN", TRAN, "CMD", "delete", "Del_RefNum", "1",
            "PAGE", PAGE, "PTYPE", "dspInpSrc2"));
        assertEquals("1", TestDb.get1("SELECT DS_DEL FROM ST_DD_SERVERS WHERE DS_REFNUM = 1"));
    }

    @Test
    public void newServerIsChecked() throws Exception {
        MockHttpSession s = session();
        // A 41-character name is refused, and errDetail names DS_NAME.
        assertEquals("DC20521202", newServer(s, "FS", "F1", "12345678901234567890123456789012345678901"));
        assertEquals("DS_NAME", TestDb.lastRequest.getAttribute("errDetail"));
        newServer(s, "FS", "F1", "FAX1");
        insert(s);
        // A second FS server with code F1 is refused.
        assertEquals("DC20521205", newServer(s, "FS", "F1", "FAX2"));
        newServer(s, "FS", "F2", "FAX2");
        insert(s);
        // With two FS servers registered, a third FS server is refused. A PP server with code F3
        // still passes, so this check depends on the type.
        assertEquals("DC20521206", newServer(s, "FS", "F3", "FAX3"));
        assertEquals("/inpServer.jsp", newServer(s, "PP", "F3", "PRINT"));
        // 送られない項目は桁数チェックの対象外
        assertEquals("/inpServer.jsp", TestDb.page(s, "TRAN", TRAN, "CMD", "setData", "PAGE", PAGE,
            "PTYPE", "reDspNew", "MODE", "NEW", "DS_REFNUM", "0", "DS_TYPECD", "PP", "DS_CD", "P4"));
    }

    @Test
    public void anotherSessionCantOpenALockedServer() throws Exception {
        // Inserted directly so that both sessions can open it without going through registration.
        TestDb.exec("INSERT INTO ST_DD_SERVERS (DS_REFNUM, DS_TYPECD, DS_CD) VALUES (7, 'PP', 'P7')");
        MockHttpSession s1 = session();
        MockHttpSession s2 = session();
        assertEquals("/inpServer.jsp", TestDb.page(s1, "PAGE", PAGE, "PTYPE", "dspEdit", "RefNum", "7"));
        // While s1 holds the lock, s2 can neither open the row nor delete it.
        assertEquals("DC20521004", TestDb.page(s2, "PAGE", PAGE, "PTYPE", "dspEdit", "RefNum", "7"));
        assertEquals("DC20521004", TestDb.page(s2, "TRAN", TRAN, "CMD", "delete", "Del_RefNum", "7"));
        // deLock releases s1's lock, after which s2 can open the row.
        TestDb.page(s1, "TRAN", TRAN, "CMD", "deLock", "PAGE", PAGE, "PTYPE", "dspInpSrc2");
        assertEquals("/inpServer.jsp", TestDb.page(s2, "PAGE", PAGE, "PTYPE", "dspEdit", "RefNum", "7"));
    }
}
