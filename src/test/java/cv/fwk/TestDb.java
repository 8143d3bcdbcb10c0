/*
 * Gives tests direct SQL access through MgrMgr.connect and drives FwkServlet through Spring mock
 * objects that share one static servlet context. start must run first, because it sets the static
 * servlet that request and page use and fills the context that bean reads. request records
 * lastRequest so that page can read the errId attribute after a forward to the error page.
 */
package cv.fwk;


import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/** テスト用：cv_testへのSQL実行と、コンソールの起動・リクエスト */
public class TestDb {
    /**
     * Resources resolve against src/main/webapp on disk, and every test in the JVM shares this one
     * context.
     */
    public static final MockServletContext CTX =
        new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
    public static FwkServlet servlet;

    public static void exec(String... sqls) throws SQLException {
        // Each call opens and closes its own connection. Statements run in order, and the first
        // one that fails throws and skips the rest.
        try (Connection c = MgrMgr.connect(); Statement st = c.createStatement()) {
            for (String s : sqls) {
                st.execute(s);
            }
        }
    }

    /** 1行目1列目の値 */
    public static String get1(String sql) throws SQLException {
        try (Connection c = MgrMgr.connect(); Statement st = c.createStatement();
            ResultSet rs = st.executeQuery(sql)) {
            // Gives null both when there are no rows and when the value is SQL NULL.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** コンソールを起動する（web.xmlと同じくFwkServletの初期化） */
    public static MgrMgr start() throws Exception {
        servlet = new FwkServlet();
        servlet.init(new MockServletConfig(CTX, "fwk"));
        // Returns whatever init stored under mgrmgr, or null if nothing was stored there.
        return (MgrMgr) CTX.getAttribute("mgrmgr");
    }

    /** /fwk へのリクエスト。params は 名前,値,... */
    public static MockHttpServletResponse request(MockHttpSession s, String... params) throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest(CTX, "POST", "/fwk");
        req.setSession(s);
        // Parameters come as pairs of name and value, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            req.addParameter(params[i], params[i + 1]);
        }
        MockHttpServletResponse res = new MockHttpServletResponse();
        servlet.service(req, res);
        // This is set only after service returns, so a request that throws leaves the previous
        // request here.
        lastRequest = req;
        return res;
    }

    public static MockHttpServletRequest lastRequest;

    /** リクエストの結果：転送先JSP、エラーならエラーID */
    public static String page(MockHttpSession s, String... params) throws Exception {
        String url = request(s, params).getForwardedUrl();
        return "/error.jsp".equals(url) ? (String) lastRequest.getAttribute("errId") : url;
    }

    /** 設定の利用者でBeanを作る（フロントコントローラと同じ） */
    public static Object bean(String name) throws Exception {
        FwkObject root = new FwkObject();
        root.mgrmgr = (MgrMgr) CTX.getAttribute("mgrmgr");
        root.fwkuser = root.mgrmgr.makeUser();
        return root.createBean(name);
    }

    /** ログのVIEWを期間番号のテーブルで作り直す（LogChangerのSQL） */
    public static void views(String active, String archive) throws SQLException {
        ResourceBundle b = ResourceBundle.getBundle("cv.prog.LogChanger");
        for (String k : new String[] {"log", "log_item", "log_data", "log_key"}) {
            // For each key, both views are dropped and then rebuilt with %%DH_REFNUM%% set to the
            // given period. For example, views("1", "2") makes the active views read the period 1
            // tables and the archive views read period 2.
            exec(b.getString("dropview_" + k), b.getString("dropview_" + k + "_a"),
                b.getString("createview_" + k).replace("%%VIEW_SELECT%%",
                    b.getString("createview_" + k + "2").replace("%%DH_REFNUM%%", active)),
                b.getString("createview_" + k + "_a").replace("%%VIEW_SELECT%%",
                    b.getString("createview_" + k + "2").replace("%%DH_REFNUM%%", archive)));
        }
    }
}
