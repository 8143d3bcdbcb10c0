package cv.util;

import cv.common.UserBean;
import cv.fwk.FwkObject;
import cv.fwk.MgrMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代替品（スタブ）：DataSpiderサーバーへのスクリプト実行依頼。<br>
 * 本物のサーバーは用意できないため、渡されたスクリプトと各パラメータをトレースし、
 * 正常終了(result=0)を返す。
 */
public class DSServer extends FwkObject {
    public void init(MgrMgr mgr, UserBean user, int server_id) {
        mgrmgr = mgr;
        fwkuser = user;
        trace("DSServer(stub) server=" + server_id, 4);
    }

    public Map execScript(int server_id, String path, String name, List kinds, List names,
        List values, List option_kinds, List option_values) {
        trace("execScript server=" + server_id + " " + path + "/" + name, 1);
        for (int i = 0; i < names.size(); i++) {
            trace("  [" + (i < kinds.size() ? kinds.get(i) : "") + "] " + names.get(i) + "=" + values.get(i), 1);
        }
        for (int i = 0; option_kinds != null && i < option_kinds.size(); i++) {
            trace("  option [" + option_kinds.get(i) + "] " + option_values.get(i), 1);
        }
        Map r = new HashMap();
        r.put("result", 0);
        r.put("error_type", "");
        r.put("error_message", "");
        r.put("error_trace", "");
        return r;
    }
}
