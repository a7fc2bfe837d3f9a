/*
 * Checks that Token compares and hashes by its text, null text included, and shows token=a in
 * toString. It also checks that VersionPair.create keeps its two parts and compares by value, and
 * that VersionUtils.getKotlinVersion returns three dot-separated numbers.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.token.Token;

import org.junit.Test;

public class HelpersTest {

    @Test
    public void helpersWork() {
        assertEquals(new Token("a"), new Token("a"));
        assertEquals(new Token("a").hashCode(), new Token("a").hashCode());
        assertEquals(new Token(null), new Token(null));
        assertNotEquals(new Token("a"), new Token("b"));
        assertNotEquals(new Token("a"), new Token(null));
        // Comparing with null must give false rather than throw.
        assertNotEquals(new Token("a"), null);
        assertTrue(new Token("a").toString().contains("token=a"));

        VersionPair pair = VersionPair.create("kotlin", "1.9");
        assertEquals("kotlin", pair.getFirst());
        assertEquals("1.9", pair.getSecond());
        assertEquals(pair, VersionPair.create("kotlin", "1.9"));

        assertTrue(VersionUtils.getKotlinVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
