/*
 * Tests HippySign.getSign. The Base64 result decodes to a 20-byte HmacSHA1 of a text, followed by
 * that text. The text names the app and carries a current Unix time in seconds, and blank or
 * null-like keys give no signature.
 */
package com.lanvenex.hippy.update.sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HippySignTest {
    @Test
    public void signIsHmacThenTextVerifiableWithTheKey() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        byte[] sig = Base64.getDecoder().decode(HippySign.getSign("app", "k3y"));
        // Everything after the 20 digest bytes is the signed text itself.
        String text = new String(sig, 20, sig.length - 20);
        assertTrue(text, text.matches("a=app&t=\\d+&r=\\d+"));
        // Splitting on = and & gives a, app, t and then the time value, so index 3 is t.
        long t = Long.parseLong(text.split("[=&]")[3]);
        // The time is in seconds and lies between the moment before the call and 5 seconds after
        // it.
        assertTrue(t >= now && t <= now + 5);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("k3y".getBytes(), "HmacSHA1"));
        // Recomputing HmacSHA1 of the text with the same key must match the first 20 bytes.
        assertArrayEquals(mac.doFinal(text.getBytes()), Arrays.copyOf(sig, 20));
    }

    @Test
    public void emptyKeysGiveNull() {
        // A null key, an empty or blank key, and the word null padded with spaces all return null.
        for (String key : new String[]{null, "", "  ", " null "}) {
            assertNull(HippySign.getSign("app", key));
        }
    }
}
