/*
 * Wraps a reader and its length so that FwkDBBean binds it with setCharacterStream.
 */
package cv.fwk;

import java.io.Reader;

/** SQLパラメータ（CLOB） */
public class FwkCharacterStream {
    Reader reader;
    int length;
    public FwkCharacterStream(Reader r, int len) { reader = r; length = len; }
}
