/*
 * Base class for managers. Its init and term hooks do nothing here, and its helpers read the
 * trimmed text of the first node in a DOM NodeList.
 */
package cv.fwk;

import org.w3c.dom.NodeList;

/** マネージャーの基底。初期化・終了と設定XMLの読み取り */
public class FwkMgr extends FwkObject {

    protected int init(String file) { return 0; }

    protected void term() { }

    /** 最初のノードのテキスト（無ければnull） */
    protected String get1Value(NodeList nl) {
        if (nl == null || nl.getLength() == 0) {
            return null;
        }
        return nl.item(0).getTextContent().trim();
    }

    protected boolean get1bValue(NodeList nl) {
        // True only for the exact text "true" after trimming; a missing node gives false.
        return "true".equals(get1Value(nl));
    }

    protected int get1iValue(NodeList nl) {
        // A missing node passes null to parseInt, which throws NumberFormatException.
        return Integer.parseInt(get1Value(nl));
    }
}
