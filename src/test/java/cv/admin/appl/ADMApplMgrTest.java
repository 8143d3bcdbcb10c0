/*
 * Checks that console startup builds its selection lists and seals the print licence. setUp
 * rewrites the activity, product, maker and server tables and two select-list rows before each
 * test. Each test then calls TestDb.start and reads the lists back through ADMApplMgr. The getters
 * take positional indexes, so every expected value depends on the display-order column of the
 * seeded rows.
 */
package cv.admin.appl;

import static org.junit.Assert.*;

import cv.fwk.TestDb;
import cv.util.LKChecker;

import org.junit.Before;
import org.junit.Test;

/** コンソールの起動：選択リストとライセンス */
public class ADMApplMgrTest {

    @Before
    public void setUp() throws Exception {
        // The second column of ST_ACT_CGY is the parent id. Tracing getActText(0, 1, 1): the first
        // top entry 'A', then its second child 'A2' (row 4), then that child's second child 'A22',
        // which gives '部品'.
        TestDb.exec("DELETE FROM ST_ACT_CGY", "DELETE FROM ST_PROD_CGY", "DELETE FROM ST_MAKER",
            "DELETE FROM ST_DD_SERVERS",
            "INSERT INTO ST_ACT_CGY VALUES (1,0,'A','製造',1),(2,0,'B','流通',2),"
                + "(3,1,'A1','機械',1),(4,1,'A2','電機',2),(5,4,'A21','家電',1),(6,4,'A22','部品',2)",
            "INSERT INTO ST_PROD_CGY VALUES ('P','','','製品',1),('P','P1','','帳票',1),"
                + "('P','P1','X','請求書',1),('P','P1','Y','納品書',2),('Q','','','保守',2)",
            "INSERT INTO ST_MAKER VALUES ('M1','メーカー1',1),('M2','メーカー2',2)",
            "INSERT INTO ST_DD_SERVERS (DS_REFNUM, DS_TYPECD, DS_CD, DS_NAME, DS_PARAM4) VALUES "
                + "(1,'PP','P1','印刷1',''),(2,'FS','F1','FAX1','/img/'),(3,'FS','F2','FAX2',''),(4,'PP','P2','印刷2','')",
            "UPDATE ST_SELECT_ITEM SET SI_STYLE='st_fs', SI_PS_TYPE='ps_fs', SI_FLG=1 WHERE SI_SL_CD='500' AND SI_VALUE='FS'",
            "UPDATE ST_SELECT_ITEM_EX SET SX_ORDER=0, SX_TEXT='' WHERE SX_SL_CD='500' AND SX_VALUE='PP'");
    }

    @Test
    public void startupBuildsEveryList() throws Exception {
        ADMApplMgr am = (ADMApplMgr) TestDb.start().getAPPLMgr();
        assertEquals("流通", am.getActText(1));
        assertEquals("A2", am.getActValue(0, 1));
        assertEquals("部品", am.getActText(0, 1, 1));
        assertEquals("P1", am.getProdValue(0, 0));
        assertEquals("納品書", am.getProdText(0, 0, 1));
        assertEquals("Q", am.getProdValue(1));
        assertEquals("メーカー2", am.getMakerText(1));
        assertEquals("印刷1", am.getServerText(0));
        assertEquals("4", am.getServerValue(1));
        assertEquals("/img/", am.getFSImgDir(2));
        assertEquals("\\\\cvfsdata\\\\image\\\\", am.getFSImgDir(3));
        assertEquals("ファクスサーバー", am.getCtrText("500", 3));
        assertEquals("MAIL", am.getCtrValue("500", 2));
        assertEquals(1, am.getCtrFlag("500", 3));
        assertEquals("st_fs", am.getCtrStyle("500", 3));
        assertEquals("ps_fs", am.getCtrPsType("500", 3));
        assertEquals("st_fs", am.getCtrStyleByValue("500", "FS"));
        // An unknown list id yields an empty style here, while getCtrText with the same id throws.
        assertEquals("", am.getCtrStyleByValue("999", "FS"));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void unknownSelectListFails() throws Exception {
        ((ADMApplMgr) TestDb.start().getAPPLMgr()).getCtrText("999", 0);
    }

    @Test
    public void firstStartSealsTrialAndSecondStartReads() throws Exception {
        TestDb.start();
        // The first start raises SX_ORDER from 0 to 1 and stores the sealed text.
        assertEquals("1", TestDb.get1("SELECT SX_ORDER FROM ST_SELECT_ITEM_EX WHERE SX_VALUE='PP'"));
        String text = TestDb.get1("SELECT SX_TEXT FROM ST_SELECT_ITEM_EX WHERE SX_VALUE='PP'");
        LKChecker lk = new LKChecker();
        // Reads the stored text back with LKChecker for the PP entry to confirm it holds a valid
        // trial licence.
        assertEquals("OK:あと90日間ご利用可能です", lk.isValid(lk.chkLicenseText("PP", text, 1), 1));
        TestDb.start();
        // A second start must leave the sealed text unchanged rather than reseal it.
        assertEquals(text, TestDb.get1("SELECT SX_TEXT FROM ST_SELECT_ITEM_EX WHERE SX_VALUE='PP'"));
    }
}
