/*
 * Wraps a string so that FwkDBBean binds it with setString.
 */
package cv.fwk;

/** SQLパラメータ（文字列） */
public class FwkString {
    private String value;
    public FwkString(String v) { value = v; }
    public String toString() { return value; }
}
