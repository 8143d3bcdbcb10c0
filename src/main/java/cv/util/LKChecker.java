/*
 * Encodes and checks trial license strings. encryptText turns "value,TRIAL,date" into masked byte
 * triplets followed by a CRC. chkLicenseText reverses the masking, verifies the CRC and the value,
 * and returns the "TRIAL,date" part. isValid then checks that date against the 90-day period.
 */
package cv.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;

/**
 * ライセンスチェック。<br>
 * ライセンスは評価版（発行日から90日）のみ。暗号文は「値,種別,発行日」の各バイトを
 * 3桁の数字にしたものとCRC(6桁)。
 */
public class LKChecker {
    private static final String TRIAL = "TRIAL";
    private static final int TRIAL_DAYS = 90;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** 先頭に識別文字を付けた暗号文（本日発行の評価版） */
    public String encryptText(String plain) {
        String body = plain + "," + TRIAL + "," + new SimpleDateFormat("yyyyMMdd").format(new Date());
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        StringBuffer sb = new StringBuffer("L");
        for (int i = 0; i < b.length; i++) {
            // Each byte is taken unsigned and XORed with mask(i), giving a value from 0 to 255, so
            // three digits always suffice; for example, 'A' (65) at index 0 gives 65 XOR 41 = 104,
            // written as "104".
            sb.append(String.format("%03d", (b[i] & 0xff) ^ mask(i)));
        }
        return sb.append(String.format("%06d", crc(b))).toString();
    }

    /**
     * 暗号文を復号し、値が一致すればライセンス文（種別,発行日）を返す。
     * @return 別の値・改ざんの場合null
     */
    public String chkLicenseText(String si_value, String text, int order)
        throws NumberFormatException, UnsupportedEncodingException {
        // 末尾4桁は付加情報
        int n = text.length() / 3 - 3;
        // The text must be n triplets, a 6-digit CRC and 4 trailing digits; for example, length 22
        // gives n = 22/3 - 3 = 4, with 12 triplet digits followed by 6 CRC digits.
        if (n < 1 || text.length() % 3 != 1) {
            throw new NumberFormatException("length:" + text.length());
        }
        // The trailing four characters are parsed only to reject non-digits; their value is not
        // used.
        Integer.parseInt(text.substring(text.length() - 4));
        String digits = text.substring(0, text.length() - 4);
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            int v = Integer.parseInt(digits.substring(i * 3, i * 3 + 3));
            // A triplet above 255 cannot be a byte.
            if (v > 255) {
                throw new NumberFormatException("byte:" + v);
            }
            b[i] = (byte) (v ^ mask(i));
        }
        String body;
        try {
            // The decoder reports malformed UTF-8 instead of replacing it, so a corrupted text
            // throws rather than producing a garbled body.
            body = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            throw new UnsupportedEncodingException("" + e);
        }
        // A CRC mismatch or a different value returns null; the result drops the value and its
        // comma.
        if (Integer.parseInt(digits.substring(n * 3)) != crc(b) || !body.startsWith(si_value + ",")) {
            return null;
        }
        return body.substring(si_value.length() + 1);
    }

    /**
     * ライセンス文の有効性。
     * @return "OK:..." / "NG:..."
     */
    public String isValid(String lic_text, int order) {
        String[] t = lic_text == null ? new String[0] : lic_text.split(",");
        if (t.length != 2 || !t[0].equals(TRIAL)) {
            return "NG:有効なライセンスデータではありません";
        }
        long days;
        try {
            // Both times are local midnights, and rounding absorbs the one-hour shift across a
            // daylight-saving change. A date issued today gives 0 days and an OK message with 90
            // days left, 89 days ago gives 1 day left, and 90 days ago is expired.
            days = Math.round((today() - new SimpleDateFormat("yyyyMMdd").parse(t[1]).getTime()) / (double) DAY);
        } catch (ParseException e) {
            return "NG:有効なライセンスデータではありません";
        }
        if (days < 0) {
            return "NG:有効なライセンスデータではありません";
        }
        if (days >= TRIAL_DAYS) {
            return "NG:評価版の利用期限(" + TRIAL_DAYS + "日間)を過ぎています";
        }
        return "OK:あと" + (TRIAL_DAYS - days) + "日間ご利用可能です";
    }

    private long today() {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            // Formatting the current time and parsing it back truncates it to local midnight.
            return f.parse(f.format(new Date())).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private int mask(int i) {
        // For example, mask(0) = 41, mask(1) = 114 and mask(3) = 260 & 0xff = 4.
        return (i * 73 + 41) & 0xff;
    }

    private int crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        // A CRC32 value is unsigned and at most 2^32-1; the remainder keeps its six lowest decimal
        // digits, which fit in an int.
        return (int) (c.getValue() % 1000000);
    }
}
