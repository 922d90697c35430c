/*
 * Keeps encoded constants as byte arrays that are turned into strings at runtime with UTF-8. A
 * static block splits `PROPERTIES` into thirteen name pieces that `Checker` uses for paths,
 * property keys and bundle keys, and it creates the shared validator `lm`. The static helpers
 * build on `Checker` and `lm`: `check(String)` tests a component against `coms`, which `fillComs`
 * fills once validation succeeds. `getLicenseKey` extracts the head of the license file, and
 * `getRegisteredComponents` parses its lines into a table. Instances only carry a name and a
 * version.
 */
package hs.com.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import unnamed.LicenseChecker;
import unnamed.TextUtil;

import util.hcstr.hcstring;

public class Feature {

    /**
     * Stays `null` until `fillComs` sees a valid license, then holds one entry; while it is
     * `null`, each `fillComs` call validates again.
     */
    static public String[] coms;
    static public String[] properties;
    /**
     * Decoded once and cut at fixed offsets up to 81 in the static block, so changing its length
     * moves every later piece.
     */
    public static final byte PROPERTIES[] = {
                                     46, 112, 114, 111, 112, 101, 114, 116, 105,
                                     101, 115, 115, 101, 114, 118, 101, 114, 105,
                                     97, 115, 112, 99, 111, 109, 108, 105, 99,
                                     101, 110, 115, 101, 112, 111, 114, 116, 64,
                                     108, 111, 103, 115, 70, 69, 65, 84, 85, 82,
                                     69, 73, 78, 67, 82, 69, 77, 69, 78, 84,
                                     105, 65, 83, 80, 95, 68, 101, 109, 111, 32,
                                     49, 46, 48, 48, 48, 109, 105, 110, 111, 114,
                                     112, 97, 116, 99, 104
    };
    /**
     * Used as a template in which every "%" is replaced by a feature name before it is shown.
     */
    public static final byte MSG[] = {
                               60, 104, 114, 62, 60, 102, 111, 110, 116, 32,
                               115, 105, 122, 101, 61, 43, 50, 62, 67, 111,
                               117, 108, 100, 32, 110, 111, 116, 32, 118, 101,
                               114, 105, 102, 121, 32, 108, 105, 99, 101, 110,
                               115, 101, 32, 102, 111, 114, 32, 121, 111, 117,
                               114, 32, 99, 111, 112, 121, 32, 111, 102, 32,
                               37, 46, 60, 98, 114, 62, 73, 102, 32, 121, 111,
                               117, 32, 115, 116, 105, 108, 108, 32, 100, 105,
                               100, 32, 110, 111, 116, 32, 104, 97, 118, 101,
                               32, 97, 110, 121, 32, 108, 105, 99, 101, 110,
                               115, 101, 32, 102, 111, 114, 32, 121, 111, 117,
                               114, 32, 99, 111, 112, 121, 32, 111, 102, 32,
                               37, 44, 32, 112, 108, 101, 97, 115, 101, 32,
                               99, 111, 110, 116, 97, 99, 116, 32, 72, 97, 108,
                               99, 121, 111, 110, 32, 83, 111, 102, 116, 119,
                               97, 114, 101, 32, 115, 97, 108, 101, 115, 32,
                               116, 111, 32, 103, 101, 116, 32, 111, 110, 101,
                               46, 32, 32, 79, 116, 104, 101, 114, 119, 105,
                               115, 101, 32, 112, 108, 101, 97, 115, 101, 32,
                               99, 111, 110, 116, 97, 99, 116, 32, 72, 97, 108,
                               99, 121, 111, 110, 32, 83, 111, 102, 116, 119,
                               97, 114, 101, 32, 115, 117, 112, 112, 111, 114,
                               116, 32, 116, 111, 32, 103, 101, 116, 32, 104,
                               101, 108, 112, 46, 60, 47, 102, 111, 110, 116,
                               62, 60, 104, 114, 62, 60, 112, 114, 101, 62, 76,
                               105, 99, 101, 110, 115, 101, 32, 101, 114, 114,
                               111, 114, 58, 32
    };
    public static final byte COUNT_MSG[] = { 60, 104, 114, 62, 60, 102, 111, 110, 116,
                                      32, 115, 105, 122, 101, 61, 43, 50, 62, 77,
                                      97, 120, 105, 109, 117, 109, 32, 110, 117,
                                      109, 98, 101, 114, 32, 111, 102, 32, 99,
                                      111, 110, 99, 117, 114, 114, 101, 110,
                                      116, 32, 114, 101, 113, 117, 101, 115,
                                      116, 115, 32, 101, 120, 99, 101, 101, 100,
                                      101, 100, 46, 60, 98, 114, 62, 80, 108,
                                      101, 97, 115, 101, 32, 111, 98, 116, 97,
                                      105, 110, 32, 97, 32, 108, 105, 99, 101,
                                      110, 115, 101, 32, 102, 111, 114, 32, 37,
                                      32, 116, 111, 32, 103, 101, 116, 32, 105,
                                      116, 32, 102, 117, 108, 108, 121, 32, 102,
                                      117, 110, 99, 116, 105, 111, 110, 97, 108,
                                      60, 47, 102, 111, 110, 116, 62, 60, 104,
                                      114, 62};
    /**
     * Base feature name used for validation, for key building in `Checker` and as the prefix of
     * the `coms` entry.
     */
    public static final byte F_IASP[] = { 105, 65, 83, 80 };
    /**
     * Must equal the third token of a license line for `add` to keep it.
     */
    public static final byte VENDOR[] = { 104, 97, 108, 99, 121, 111, 110 };
    public static final byte F_NAME_OEM[] = { 105, 65, 83, 80, 78, 119, 79, 69, 77 };
    public static final byte F_RAQ3[] = { 105, 65, 83, 80, 95, 82, 65, 81, 51 };
    public static final byte F_LINUX[] = { 105, 65, 83, 80, 95, 76, 105, 110, 117,
                                    120 };
    /**
     * Lookup table indexed by digit value 0 to 9 in `Checker.getKey`; its eleventh entry is
     * reached only when the minor version is 10.
     */
    public static final byte F_NUMBER[] = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
                                     95

    };
    /**
     * Path appended to the home directory by `getFileName`, written with '/' and converted to the
     * platform separator there.
     */
    public static final byte FILE_NAME[] = { 47, 100, 111, 99, 115, 47, 105, 97, 115,
                                      112, 47, 105, 109, 97, 103, 101, 115, 47,
                                      105, 109, 97, 103, 101, 51, 48, 46, 103,
                                      105, 102
    };
    public static final int S1 = 112219556;
    public static final int S2 = -1154242584;
    public static final int K1 = 621002611;
    public static final int K2 = -293320622;
    public static final int K3 = -1504217139;
    public static final int K4 = -1048945524;
    
    public static final byte IMAGE[] = {
                                71, 73, 70, 56, 57, 97, 12, 0, 17, 0, 
                                -94, 0, 0, -1, -1, -1, -27, -27, -27, -37, 
                                -37, -37, -60, -60, -60, -70, -70, -70, -70, -92, 
                                -92, -92, 1, 2, 0, 0, 0, 33, -7, 4, 
                                5, 20, 0, 6, 0, 44, 0, 0, 0, 0, 
                                12, 0, 17, 0, 0, 3, 28, 8, -70, -36, 
                                -2, 48, -54, 73, 103, -80, 98, 18, 25, -118, 
                                28, 27, 19, 92, -63, 80, 100, -115, 64, 20, 
                                4, 90, -67, 85, 2, 0, 59 
                                };
    

    /**
     * Single validator shared by `Checker` and this class; callers read `getErrorMessage()` right
     * after a failed `validate()`.
     */
    static public LicenseChecker lm = null;
    public String name;
    public String version;

    static {
        String str = bytesToString(PROPERTIES);
        // The thirteen pieces are contiguous slices of lengths 1, 10, 6, 7, 7, 4, 1, 4, 7, 9, 15,
        // 5 and 5.
        properties = new String[13];
        properties[0] = str.substring(0, 1);
        properties[1] = str.substring(1, 11);
        properties[2] = str.substring(11, 17);
        properties[3] = str.substring(17, 24);

        properties[4] = str.substring(24, 31);
        properties[5] = str.substring(31, 35);
        properties[6] = str.substring(35, 36);
        properties[7] = str.substring(36, 40);
        properties[8] = str.substring(40, 47);
        properties[9] = str.substring(47, 56);
        properties[10] = str.substring(56, 71);
        properties[11] = str.substring(71, 76);
        properties[12] = str.substring(76, 81);

        lm = new LicenseChecker();
    }

    public Feature() {
    }

    public Feature(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Splits the line on whitespace, skips the first token, takes the second as name and the
     * fourth as value, and keeps the line only when the third equals the decoded `VENDOR`. For
     * example "x feat V 5" with `V` as the vendor stores key "feat 5" with value "5". Lines with
     * too few tokens throw and are silently skipped.
     */
    public static void add(Hashtable hashtable, String s) {
        try {
            StringTokenizer stringtokenizer = new StringTokenizer(s);
            stringtokenizer.nextToken();
            String featureName = stringtokenizer.nextToken();
            if (!stringtokenizer.nextToken().equals(bytesToString(VENDOR)))
                return;
            String featureValue = stringtokenizer.nextToken();
            hashtable.put(featureName + " " + featureValue, featureValue);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns `null` only if the encoding is rejected; "UTF8" is an alias Java accepts.
     */
    public static String bytesToString(byte bytes[]) {
        try {
            String s = new String(bytes, "UTF8");
            return s;
        } catch (Exception ex) {
        }
        return null;
    }

    public static CountManager check() {
        return (new Checker()).check();
    }

    /**
     * Returns `null` when `s` is found in `coms`, otherwise `MSG` with each "%" set to `s`; a
     * lookup that throws, for example while `coms` is still `null`, leaves `i` at -1 and also
     * yields the message.
     */
    public static String check(String s) {
        fillComs();
        int i = -1;
        try {
            i = hcstring.findstring(coms, s);
        } catch (Exception ex) {
        }
        if (i == -1)
            return TextUtil.replace(bytesToString(MSG), "%", s);
        return null;
    }

    /**
     * Builds `coms` at most once; its entry is the `F_IASP` name followed by the version and minor
     * numbers as plain text, so version "2" with minor 0 appends "20".
     */
    public static void fillComs() {
        try {
            if (coms != null)
                return;
            Checker checker = new Checker();
            String s = checker.check(new Feature());
            if (s == null) {
                coms = new String[1];
                coms[0] = bytesToString(F_IASP) + Checker.getVersion() +
                          Checker.getMinorVersion();
            }
        } catch (Exception ex) {
        }
    }

    // Decimal digits of the time 30 days from now, least significant first
    public static byte[] getAttachement() {
        byte attachment[] = new byte[20];
        // 2592000000 ms is 30 × 24 × 3600 × 1000; twenty digits cover any positive long, so high
        // slots become 0, for example 1234 gives 4, 3, 2, 1, then zeros.
        long l = (new Date()).getTime() + 2592000000L;
        for (int i = 0; i < 20; i++) {
            attachment[i] = (byte) (l % 10L);
            l /= 10L;
        }

        return attachment;
    }

    /**
     * The concatenation is never `null`, so the replace always runs; a null home makes the path
     * start with "null".
     */
    public static String getFileName() {
        try {
            String s = Checker.iasp_home + bytesToString(FILE_NAME);
            if (s != null)
                s = s.replace('/', File.separatorChar);
            return s;
        } catch (Exception exception) {
        }
        return null;
    }

    public static byte[] getImage() {
        // Returns the array itself, so changes made by a caller affect later calls.
        return IMAGE;
    }

    /**
     * On a valid license, returns the file text up to its second ':' plus, when the rest starts
     * with "INTERNET", that rest up to the first CR, LF or tab. Expiry gives "No license", and
     * other failures or read errors give "Invalid License". A missing, empty or blank file gives
     * "No License".
     */
    public static String getLicenseKey() {

        if (lm.validate(bytesToString(F_IASP), Checker.licPath)) {
            try {
                File f = new File(Checker.licPath);
                if ( f.exists() && f.isFile() && f.length() != 0 ) {
                    FileInputStream fs = null;
                    byte contents[] = new byte[(int) f.length()];
                    fs = new FileInputStream(f);
                    fs.read(contents, 0, (int) f.length());
                    StringBuffer sb = new StringBuffer();
                    String s = new String(contents);
                    if (s.trim().length() == 0)
                        return "No License";
                    // With fewer than two colons `i1` is -1, the prefix is empty and the whole
                    // trimmed text is examined; "a:b: INTERNET x" gives prefix "a:b:" and rest
                    // "INTERNET x", so the result is "a:b:INTERNET x".
                    int i1 = s.indexOf(':', s.indexOf(':') + 1);
                    sb.append(s.substring(0, i1 + 1));
                    s = s.substring(i1 + 1).trim();
                    if (s.startsWith("INTERNET")) {
                        // Appends each character until the next one is CR, LF or tab, and stops
                        // after the last character instead of reading past the end.
                        for (int x = 0, len = s.length(), c = s.charAt(x);
                                c != '\r' && c != '\n' && c != '\t';
                                c = s.charAt(x)) {
                            sb.append((char) c);
                            if (x + 1 >= len) break;
                            x++;
                        }

                    }

                    return sb.toString();
                } 
                return "No License";
            } catch (Exception ex) {

            }

        } else {
            // Exact string match on the validator's message; any other wording falls through to
            // "Invalid License".
            if (lm.getErrorMessage().equals(
                    "This product has expired"))
                return "No license";
        }

        return "Invalid License";
    }

    public static String[] getLicensedComponents() {
        return coms;
    }

    public static Hashtable getRegisteredComponents() {
        // Reads the license file that `Checker` resolved at class load.
        return getRegisteredComponents(Checker.licPath);
    }

    public static Hashtable getRegisteredComponents(String s) {
        BufferedReader bufferedreader = null;
        Hashtable hashtable = null;
        try {
            bufferedreader = new BufferedReader(new FileReader(s));
            hashtable = new Hashtable();
            String line = null;
            for (; (line = bufferedreader.readLine()) != null; line = null) {
                line.trim();
                // Only lines starting with `properties[8]` or `properties[9]` are passed to `add`.
                if (line.length() > 0 && (line.startsWith(properties[8]) ||
                        line.startsWith(properties[9])))
                    add(hashtable, line);
            }

        } catch (FileNotFoundException filenotfoundexception) {
        } catch (IOException ioexception) {
        } finally {
            try {
                // If the reader was never opened, `bufferedreader` is null; the resulting
                // exception is caught here.
                bufferedreader.close();
            } catch (Exception exception) {
            }
        }
        // An empty table is returned as `null`, so callers test for `null` rather than emptiness;
        // a missing or unreadable file gives `null` too.
        if (hashtable != null && hashtable.size() > 0)
            return hashtable;
        return null;
    }

    public void set(String name, String version) {
        this.name = name;
        this.version = version;
    }

}
