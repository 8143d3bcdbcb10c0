/*
 * Tests preview and redo of log items for print, mail and fax runs. setUp seeds runs, items and
 * redo rows, with DR_ID 0 holding comma-separated key=value parameters and higher ids holding
 * data, body or blobs. It sets the trace level, starts, chooses the current log, and only then
 * captures System.out, so trace() holds only output from the tested request. run opens the run
 * first because the redo commands read it from the session.
 */
package cv.admin.appl;

import static org.junit.Assert.*;

import cv.fwk.TestDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** ログ項目のプレビューと再実行（印刷・メール・ファクス） */
public class RedoDatasTest {
    static final String TRAN = "cv.admin.appl.RedoDatasMente";
    /**
     * The file that fax preview reads for server 5 (address fs01) and image img1.tif. One test
     * creates it, and tearDown deletes it.
     */
    static final File IMAGE = new File("\\\\\\\\fs01\\\\cvfsdata\\\\image\\\\img1.tif");
    MockHttpSession s = new MockHttpSession();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;

    @Before
    public void setUp() throws Exception {
        TestDb.views("1", "2");
        TestDb.exec("DELETE FROM ST_DD_LOG_1", "DELETE FROM ST_DD_LOG_ITEM_1", "DELETE FROM ST_DD_REDO_DATAS_1",
            "DELETE FROM ST_DD_SERVERS", "INSERT INTO ST_DD_SERVERS (DS_REFNUM, DS_TYPECD, DS_CD, DS_ADDRESS) VALUES (5, 'FS', 'F1', 'fs01')",
            "INSERT INTO ST_DD_LOG_1 (DL_EXECID, DL_ENVID, DL_DS_TYPECD, DL_STMP, DL_ETMP) VALUES "
                + "('P1', 'env1', 'PP', NOW(), NOW()), ('M1', 'env1', 'MAIL', NOW(), NOW()), ('F1', 'env1', 'FS', NOW(), NOW())",
            "INSERT INTO ST_DD_LOG_ITEM_1 (DI_DL_EXECID, DI_ID, DI_STMP, DI_ETMP) VALUES "
                + "('P1', '1', NOW(), NOW()), ('P1', '9', NOW(), NOW()), ('M1', '1', NOW(), NOW()),"
                + "('P1', '3', NOW(), NULL), ('M1', '2', NOW(), NULL)",
            "INSERT INTO ST_DD_REDO_DATAS_1 (DR_DL_EXECID, DR_DI_ID, DR_ID, DR_CLOB, DR_BLOB) VALUES "
                + "('P1', '3', '0', 'DefPrinter=PR1', NULL), ('M1', '2', '0', 'To=a@example.com', NULL), ('M1', '2', '1', '本文', NULL),"
                + "('F1', '3', '1', 'イメージファイル名=img1.tif', NULL), ('P1', '2', '0', NULL, NULL), ('P1', '2', '1', NULL, NULL),"
                + "('P1', '1', '0', 'KeyBreak=1,FormSetMode=0,SelectForm=F1,FormLinkItem=X,DefPrinter=PR1,再実行データ定義=/tmp/cv/def/a.def', NULL),"
                + "('P1', '1', '1', '山田〜太郎,−100', NULL), ('P1', '1', '2', NULL, 'DEF'), ('P1', '1', '3', NULL, '3'),"
                + "('M1', '1', '0', 'AttachFilePath=C:/mail/att.pdf,To=a@example.com', NULL), ('M1', '1', '1', '本文', NULL),"
                + "('M1', '1', '2', NULL, 'PDF'), ('F1', '1', '1', 'サーバーID=5,イメージファイル名=img1.tif', NULL),"
                + "('F1', '2', '1', 'サーバーID=99,イメージファイル名=img1.tif', NULL)");
        // Set before TestDb.start; the trace assertions depend on this level.
        System.setProperty("trace.level", "8");
        TestDb.start();
        TestDb.page(s, "TRAN", "cv.admin.appl.LogMente", "CMD", "setLogKey");
        // The UTF-8 encoding here must match the decoding in trace().
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        System.clearProperty("trace.level");
        IMAGE.delete();
    }

    /** 実行を開いて、項目にコマンドを実行する */
    MockHttpServletResponse run(String execid, String item, String cmd) throws Exception {
        TestDb.page(s, "TRAN", "cv.admin.appl.LogSearchKeyMente", "CMD", "setKey", "DL_EXECID", execid,
            "PAGE", "cv.admin.appl.SrcLog", "PTYPE", "dspInpSrcItem");
        // preview goes to the redo-data page and the other commands return to the log item page.
        // TestDb.request returns the response so that its forwarded URL or body can be checked.
        return cmd.equals("preview")
            ? TestDb.request(s, "TRAN", TRAN, "CMD", cmd, "DL_EXECID", execid, "DI_ID", item,
                "PAGE", "cv.admin.appl.SrcRedoDatas", "PTYPE", "preview")
            : TestDb.request(s, "TRAN", TRAN, "CMD", cmd, "DL_EXECID", execid, "DI_ID", item,
                "PAGE", "cv.admin.appl.SrcLog", "PTYPE", "dspInpSrcItem");
    }

    Map rrMap() {
        return (Map) TestDb.lastRequest.getAttribute("rrMap");
    }

    String trace() throws Exception {
        return out.toString("UTF-8");
    }

    @Test
    public void printPreviewWritesTheFiles() throws Exception {
        // Print preview writes DR_ID 1 to admin.csv, the blob of DR_ID 2 to admin.def and the blob
        // of DR_ID 3 to admin.cnt under src/main/webapp/PPW. The printer name comes from
        // DefPrinter in DR_ID 0.
        assertEquals("/previewLog.jsp", run("P1", "1", "preview").getForwardedUrl());
        assertEquals("PR1", TestDb.lastRequest.getAttribute("defprinter"));
        assertEquals("./PPW/admin.csv", TestDb.lastRequest.getAttribute("datafilename"));
        String ppw = "src/main/webapp/PPW/admin.";
        // The CSV text is converted on the way: 〜 becomes ～ and − becomes －.
        assertEquals("山田～太郎,－100", new String(Files.readAllBytes(new File(ppw + "csv").toPath()), "UTF-8"));
        assertEquals("DEF", new String(Files.readAllBytes(new File(ppw + "def").toPath())));
        assertEquals("3", new String(Files.readAllBytes(new File(ppw + "cnt").toPath())));
        // パラメータ・印刷単位データが空でも開く
        assertEquals("/previewLog.jsp", run("P1", "2", "preview").getForwardedUrl());
    }

    @Test
    public void printRedoHandsRunItemAndRedoParameters() throws Exception {
        run("P1", "1", "redo");
        // A result of 0 means the redo ran. The trace shows the run ID, item ID and the parameters
        // handed to the script, with data converted as in the preview.
        assertEquals(0, rrMap().get("result"));
        assertTrue(trace().contains("RePrintData"));
        assertTrue(trace().contains("] 実行ID=P1"));
        assertTrue(trace().contains("] 詳細ID=1"));
        assertTrue(trace().contains("] DefPrinter=PR1"));
        assertTrue(trace().contains("] 再実行データ=山田～太郎,－100"));
        assertTrue(trace().contains("option [4] トリガー情報取得"));
    }

    @Test
    public void mailRedoWritesTheAttachment() throws Exception {
        run("M1", "1", "redo");
        assertEquals(0, rrMap().get("result"));
        // Mail redo writes the attachment blob to a temporary directory and passes that path
        // instead of the stored one, keeping the file name att.pdf.
        assertTrue(trace().contains("添付データ）作成::C:/mail/att.pdf"));
        assertTrue(trace().contains("] AttachFilePath=/tmp/cv/dstemp/att.pdf"));
        assertTrue(trace().contains("] MailContents=本文"));
    }

    @Test
    public void faxPreviewStreamsTheImageOrSaysWhy() throws Exception {
        Files.write(IMAGE.toPath(), "TIFF".getBytes());
        // When the image exists, the preview streams its bytes as the response body.
        assertEquals("TIFF", run("F1", "1", "preview").getContentAsString());
        IMAGE.delete();
        // When the image is missing, the preview forwards to the log preview page with a message.
        assertEquals("/previewLog.jsp", run("F1", "1", "preview").getForwardedUrl());
        assertEquals("イメージファイルがありません。", TestDb.lastRequest.getAttribute("errMessage"));
        // Server ID 99 has no row in ST_DD_SERVERS, which gives a different message.
        run("F1", "2", "preview");
        assertEquals("ファクスサーバーが利用できません。", TestDb.lastRequest.getAttribute("errMessage"));
    }

    /** 再実行中の例外は結果に出る（終了時刻の無い項目、サーバーIDの無いファクス） */
    @Test
    public void redoFailureIsShown() throws Exception {
        for (String[] r : new String[][] {{"P1", "3"}, {"M1", "2"}, {"F1", "3"}}) {
            run(r[0], r[1], "redo");
            // A result of 1 carries the exception text in error_message instead of propagating it.
            assertEquals(1, rrMap().get("result"));
            assertTrue(rrMap().get("error_message").toString().contains("Exception"));
        }
    }

    @Test
    public void redoWithoutRedoDataSaysSo() throws Exception {
        // Item P1/9 has no redo rows, so redo reports that and never reaches execScript.
        run("P1", "9", "redo");
        assertEquals(1, rrMap().get("result"));
        assertEquals("再実行用データがありません。", rrMap().get("error_message"));
        assertFalse(trace().contains("execScript"));
    }
}
