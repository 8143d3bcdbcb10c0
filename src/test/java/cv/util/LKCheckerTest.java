/*
 * Exercises LKChecker. chkLicenseText turns a license text into a TRIAL string or null, and
 * isValid turns such a string into an OK or NG message that counts the days left in a 90-day
 * trial.
 */
package cv.util;

import static org.junit.Assert.*;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** ライセンス：評価版・改ざん・期限切れ */
public class LKCheckerTest {
    LKChecker lk = new LKChecker();
    /**
     * A text built from encryptText that the checker accepts as a trial for product PP.
     */
    String text = lk.encryptText("PP").substring(1) + "0000";

    @Test
    public void trialNamesItsValueOnly() throws Exception {
        String lic = lk.chkLicenseText("PP", text, 1);
        assertTrue(lic.startsWith("TRIAL,"));
        assertEquals("OK:あと90日間ご利用可能です", lk.isValid(lic, 1));
        // The same text under another product name gives null.
        assertNull(lk.chkLicenseText("PPPDF", text, 1));
    }

    @Test
    public void editedTextIsNotValid() throws Exception {
        // CRCの1桁を変える
        int i = text.length() - 5;
        String edited = text.substring(0, i) + (text.charAt(i) == '0' ? '1' : '0') + text.substring(i + 1);
        assertNull(lk.chkLicenseText("PP", edited, 1));
        try {
            // Non-digits in the first three characters throw NumberFormatException instead of
            // returning null, and so does plain PP.
            lk.chkLicenseText("PP", "12x" + text.substring(3), 1);
            fail();
        } catch (NumberFormatException e) {
        }
        try {
            lk.chkLicenseText("PP", "PP", 0);
            fail();
        } catch (NumberFormatException e) {
        }
    }

    @Test(expected = UnsupportedEncodingException.class)
    public void brokenBytesAreNotText() throws Exception {
        // 先頭バイトを不正なUTF-8(0xFF)にする
        lk.chkLicenseText("PP", String.format("%03d", 0xFF ^ 41) + text.substring(3), 1);
    }

    @Test
    public void trialEndsAfter90Days() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        long day = 24L * 60 * 60 * 1000;
        // A start 89 days ago leaves 1 day. A start 90 days ago or in the future gives NG, as do a
        // null string and PERMANENT with 4 as the last argument.
        assertEquals("OK:あと1日間ご利用可能です",
            lk.isValid("TRIAL," + f.format(new Date(System.currentTimeMillis() - 89 * day)), 1));
        assertTrue(lk.isValid("TRIAL," + f.format(new Date(System.currentTimeMillis() - 90 * day)), 1)
            .startsWith("NG:"));
        assertTrue(lk.isValid("TRIAL," + f.format(new Date(System.currentTimeMillis() + 2 * day)), 1)
            .startsWith("NG:"));
        assertTrue(lk.isValid("PERMANENT,20200101", 4).startsWith("NG:"));
        assertTrue(lk.isValid(null, 1).startsWith("NG:"));
    }
}
