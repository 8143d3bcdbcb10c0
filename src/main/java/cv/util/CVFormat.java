/*
 * Date formatting helpers, plus a mapping of eight symbol characters from the IBM string to the MS
 * string.
 */
package cv.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 書式変換 */
public class CVFormat {
    /** IBM系とMS系で異なる文字（〜‖−¢£¬—¦） */
    private static final String IBM = "\u301C\u2016\u2212\u00A2\u00A3\u00AC\u2014\u00A6";
    /**
     * Pairs with IBM by position, so both strings must keep the same length and order.
     */
    private static final String MS = "\uFF5E\u2225\uFF0D\uFFE0\uFFE1\uFFE2\u2015\uFFE4";

    public static String formatDateToString(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" をTimestampに */
    public static Timestamp parseStringToTimestamp(String s) throws java.text.ParseException {
        return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(s).getTime());
    }

    /** IBMの文字をMSの文字に置換する */
    public String convertIBM2MS(String s) {
        // Each IBM character is replaced by the MS character at the same index; for example,
        // U+301C becomes U+FF5E. A null argument throws.
        for (int i = 0; i < IBM.length(); i++) {
            s = s.replace(IBM.charAt(i), MS.charAt(i));
        }
        return s;
    }
}
