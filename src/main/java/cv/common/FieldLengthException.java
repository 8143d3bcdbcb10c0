/*
 * Signals a value over its length limit and keeps the label so callers can tell which field
 * failed; the message is the text, then ":", then the label.
 */
package cv.common;

/** 文字列長エラー。該当ラベルを保持する */
public class FieldLengthException extends Exception {
    private String label;

    public FieldLengthException(String msg, String label) {
        super(msg + ":" + label);
        this.label = label;
    }

    public String getLabelID() { return label; }
}
