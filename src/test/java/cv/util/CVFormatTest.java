/*
 * Checks that convertIBM2MS maps each listed character one to one and leaves ASCII and kanji
 * unchanged.
 */
package cv.util;

import static org.junit.Assert.*;

import org.junit.Test;

/** IBM系の文字をMS系の文字に */
public class CVFormatTest {

    @Test
    public void convertsEachIbmCharacter() {
        assertEquals("～∥－￠￡￢―￤", new CVFormat().convertIBM2MS("〜‖−¢£¬—¦"));
        assertEquals("abc漢字", new CVFormat().convertIBM2MS("abc漢字"));
    }
}
