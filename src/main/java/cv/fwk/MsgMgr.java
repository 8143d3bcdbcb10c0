/*
 * Loads message texts from a properties file; for an undefined ID, getMessage returns the ID
 * itself.
 */
package cv.fwk;

import java.util.Properties;

/** メッセージIDからテキストを返す */
public class MsgMgr extends FwkMgr {
    private Properties msgs;

    protected int init(String file) {
        msgs = MgrMgr.load(file);
        return 0;
    }

    /** メッセージテキスト。未定義ならID */
    public String getMessage(String id) {
        return msgs.getProperty(id, id);
    }
}
