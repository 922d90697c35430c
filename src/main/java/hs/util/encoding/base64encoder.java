package hs.util.encoding;

import java.util.Base64;

/**
 * Base64 text of a string's bytes, as HTTP Basic authorization takes it.
 */
public class base64encoder {
    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }
}
