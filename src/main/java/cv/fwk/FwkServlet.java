/*
 * Front controller that keeps one user per session and handles each request in two steps. It first
 * runs the class named by TRAN with CMD, then runs the page class named by PAGE with PTYPE and
 * forwards to the JSP that page returns, or to index.jsp when PAGE is absent. A FwkTransact is
 * committed after transact succeeds and rolled back when anything fails. Any exception ends at
 * error.jsp, with the ID, message and detail set as request attributes.
 */
package cv.fwk;

import cv.common.UserBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * フロントコントローラ(/fwk)。<br>
 * TRAN(+CMD)を実行し、PAGE(+PTYPE)の返すJSPへ転送する。エラーはerror.jspへ。
 */
public class FwkServlet extends HttpServlet {
    private MgrMgr mgrmgr;

    public void init() throws ServletException {
        mgrmgr = new MgrMgr();
        // A non-zero result from the application manager is only traced; the servlet still starts
        // and publishes the MgrMgr in the context.
        if (mgrmgr.init(getServletContext().getRealPath("/")) != 0) {
            mgrmgr.trace("applmgr init error", 0);
        }
        getServletContext().setAttribute("mgrmgr", mgrmgr);
    }

    public void destroy() {
        mgrmgr.term();
    }

    protected void service(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        req.setCharacterEncoding("UTF-8");
        HttpSession htss = req.getSession(true);
        FwkTransact tran = null;
        String jsp;
        try {
            UserBean user = (UserBean) htss.getAttribute("fwkuser");
            if (user == null) {
                user = mgrmgr.makeUser();
                htss.setAttribute("fwkuser", user);
            }
            // Root object whose environment newObject copies into every class created for this
            // request.
            FwkObject root = new FwkObject();
            root.mgrmgr = mgrmgr;
            root.fwkuser = user;
            root.request = req;
            root.response = res;

            String cls = req.getParameter("TRAN");
            if (cls != null) {
                FwkObject t = make(root, cls, FwkTransact.class, FwkProcess.class);
                mgrmgr.trace("TRAN " + cls + " CMD=" + req.getParameter("CMD"), 4);
                if (t instanceof FwkProcess) {
                    ((FwkProcess) t).service(req.getParameter("CMD"));
                } else {
                    tran = (FwkTransact) t;
                    // Commit happens only after transact returns normally; an exception jumps to
                    // the catch block, which rolls back instead.
                    tran.transact(req.getParameter("CMD"));
                    tran.endTransaction(true);
                }
                // A TRAN that has already written the response skips the page step and the
                // forward.
                if (res.isCommitted()) {
                    return;
                }
            }
            cls = req.getParameter("PAGE");
            jsp = "index.jsp";
            if (cls != null) {
                mgrmgr.trace("PAGE " + cls + " PTYPE=" + req.getParameter("PTYPE"), 4);
                jsp = ((FwkNewPage) make(root, cls, FwkNewPage.class, FwkNewPage.class))
                    .service(req.getParameter("PTYPE"));
            }
        } catch (Exception e) {
            // Exceptions other than FwkException become SYSCM00099, with their text as detail.
            FwkException fe = e instanceof FwkException ? (FwkException) e
                : new FwkException("SYSCM00099", "" + e);
            mgrmgr.trace("ERROR " + e, 1);
            try {
                if (tran != null) tran.endTransaction(false);
            } catch (Exception e2) {
                mgrmgr.trace("rollback:" + e2, 1);
            }
            // getMessage returns the ID itself when the message is undefined. Any ":0" in the text
            // is replaced by the detail, so for APLCM00002 with detail "NAME", a message
            // containing ":0" shows NAME there.
            String msg = mgrmgr.getMsgMgr().getMessage(fe.getId());
            req.setAttribute("errId", fe.getId());
            req.setAttribute("errMsg", fe.getDetail() == null ? msg : msg.replace(":0", fe.getDetail()));
            req.setAttribute("errDetail", fe.getDetail());
            jsp = "error.jsp";
        }
        getServletContext().getRequestDispatcher("/" + jsp).forward(req, res);
    }

    /** 指定の型のサブクラスだけを生成する */
    private FwkObject make(FwkObject root, String cls, Class base1, Class base2) throws Exception {
        Class c;
        try {
            c = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new FwkException("NOTFOUNDCLASS", cls);
        }
        // Only subclasses of one of the two given types may be created; a class of another type
        // gets the same NOTFOUNDCLASS error as an unknown class.
        if (!base1.isAssignableFrom(c) && !base2.isAssignableFrom(c)) {
            throw new FwkException("NOTFOUNDCLASS", cls);
        }
        return root.newObject(c);
    }
}
