/*
 * Base class of the framework, holding the MgrMgr, the session user, the request and the response.
 * newObject copies these four fields into each object it creates, so beans, transactions and pages
 * made from the servlet's root object share one request environment.
 */
package cv.fwk;

import cv.common.UserBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * フレームワークの全クラスの基底。<br>
 * MgrMgr・ユーザー・リクエストを保持し、トレース、Bean生成、エラー通知を行う。
 */
public class FwkObject {
    protected MgrMgr mgrmgr;
    protected UserBean fwkuser;
    protected HttpServletRequest request;
    protected HttpServletResponse response;

    public void setMgrMgr(MgrMgr v) { mgrmgr = v; }

    /** トレース出力（設定レベル以下のみ） */
    public void trace(String msg, int level) {
        // Lower levels are more important: with trace level 1, level 1 messages print but level 9
        // SQL traces do not. Without a MgrMgr, everything prints.
        if (mgrmgr == null || level <= mgrmgr.getTraceLevel()) {
            System.out.println("[" + getClass().getSimpleName() + "] " + msg);
        }
    }

    /** Bean登録ファイルの名前からBeanを生成する。未登録はnull */
    public Object createBean(String NAME) {
        String cls = mgrmgr.getBeanClass(NAME);
        if (cls == null) {
            trace("BEAN NOT FOUND:" + NAME, 1);
            return null;
        }
        try {
            return newObject(Class.forName(cls));
        } catch (Exception e) {
            trace("BEAN CREATE ERROR:" + NAME + " " + e, 1);
            return null;
        }
    }

    /** 同じ環境（MgrMgr・ユーザー・リクエスト）でオブジェクトを生成する */
    protected FwkObject newObject(Class c) throws Exception {
        // The class needs an accessible no-argument constructor and must extend FwkObject, or the
        // cast fails.
        FwkObject o = (FwkObject) c.newInstance();
        o.mgrmgr = mgrmgr;
        o.fwkuser = fwkuser;
        o.request = request;
        o.response = response;
        return o;
    }

    /** エラー通知（常にFwkExceptionを投げる） */
    protected void error(String id, String detail) throws FwkException {
        trace("ERROR " + id + ":" + detail, 2);
        throw new FwkException(id, detail);
    }

    /** パラメータ取得。必須で無い場合はエラー */
    protected String get1Parameter(String name, boolean required) throws FwkException {
        String v = request.getParameter(name);
        // A missing required parameter throws APLCM00002 with the parameter name as detail; an
        // empty string counts as present.
        if (v == null && required) {
            error("APLCM00002", name);
        }
        return v;
    }

    /** パラメータ取得。無い場合は既定値 */
    protected String get1Parameter(String name, String dflt) {
        String v = request.getParameter(name);
        return v == null ? dflt : v;
    }
}
