/*
 * Wraps an input stream and its length so that FwkDBBean binds it with setBinaryStream.
 */
package cv.fwk;

import java.io.InputStream;

/** SQLパラメータ（BLOB） */
public class FwkBinaryStream {
    InputStream stream;
    int length;
    public FwkBinaryStream(InputStream s, int len) { stream = s; length = len; }
}
