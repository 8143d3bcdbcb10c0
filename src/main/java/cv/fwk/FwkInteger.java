/*
 * Wraps an int so that FwkDBBean binds it with setInt.
 */
package cv.fwk;

/** SQLパラメータ（整数） */
public class FwkInteger {
    private int value;
    public FwkInteger(int v) { value = v; }
    public int intValue() { return value; }
    public String toString() { return "" + value; }
}
