/*
 * Works out, when the class loads, the home directory, the license file path and the version
 * numbers, using a properties file and a resource bundle whose names are built from
 * `Feature.properties` pieces. `check()` builds a feature name from `F_IASP` and the version
 * digits and has `Feature.lm` validate it against `licPath`. It stores any error in the static
 * `iASPErrMsg`, logs failures to a file and wraps the outcome in a `CountManager`. `filter()`
 * reads that shared `iASPErrMsg`, so it changes output only after a failed `check()` has run.
 */
package hs.com.license;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import hc.util.SysInfo;

import unnamed.TextUtil;

public class Checker {

    /**
     * Path of the license file handed to the validator; set by the static block from two property
     * values or a default under the home directory.
     */
    static public String licPath;
    /**
     * Error from the last `check()` call, `null` when validation passed; `filter()` relies on it.
     */
    static public String iASPErrMsg;
    static public String iasp_home;
    /**
     * These defaults ("2", minor 0, patch 0) remain whenever the resource bundle lookup below
     * fails.
     */
    static public String                        version      = "2";
    static public int                           ver_minor    = 0;
    static public int                           ver_patch    = 0;
    /**
     * Raw patch text as read from the bundle, kept so `getFullVersion()` can append it verbatim.
     */
    static public String                        ver_patchstr = "";

    static {

        Properties property = new Properties();
        try {
            // A failure here leaves `iasp_home` null, so every path built from it below starts
            // with the text "null".
            iasp_home = SysInfo.getHomePath();
        } catch (Exception e) {
        }
        // The properties file sits under the home directory, in a folder named by `properties[1]`,
        // with a name built from three further pieces.
        String fn = iasp_home + File.separator + Feature.properties[1] +
                    File.separator + Feature.properties[2] + Feature.properties[0] +
                    Feature.properties[1];
        try {
            // If loading fails, the `Properties` object stays empty, both lookups below return
            // `null` and the default license path is used.
            property.load(new BufferedInputStream(new FileInputStream(fn)));
        } catch (Exception e) {
        }
        // A full path is built only when both keys exist, by joining the second value, the
        // separator piece `properties[6]` and the first value; the default applies only when the
        // first key is absent.
        String i = property.getProperty(Feature.properties[4] + Feature.properties[0] +
                                           Feature.properties[5]);
        if (i != null) {
            String J = property.getProperty(Feature.properties[4] + Feature.properties[0] +
                                           Feature.properties[2]);
            if (J != null) {
                licPath = J + Feature.properties[6] + i;
            }
        } else if (licPath == null) {
            licPath = iasp_home + File.separator + Feature.properties[1] +
                      File.separator + Feature.properties[4];
        }
        try {
            // Bundle base name is the first four characters of `properties[3]`; the keys are
            // `properties[2]` from index 3, plus "_" and `properties[11]` or `properties[12]` for
            // minor and patch.
            ResourceBundle resb = ResourceBundle.getBundle(Feature.properties[3].substring(0, 4));
            String s = Feature.properties[2].substring(3);
            // The steps run in order, so an exception part way through keeps what was already
            // read; for example a present version with a non-numeric minor leaves `ver_minor` at
            // 0.
            version = resb.getString(s);
            String tmp = resb.getString(s + "_" + Feature.properties[11]);
            ver_minor = Integer.parseInt(tmp);
            ver_patchstr = resb.getString(s + "_" + Feature.properties[12]);
            ver_patch = Integer.parseInt(ver_patchstr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a `CountManager` with count -1 and a null message when the license validates, or
     * count 0 with the error message otherwise.
     */
    public CountManager check() {
        String f = Feature.bytesToString(getKey(Feature.F_IASP));
        iASPErrMsg = check(new Feature(f, version));
        if (iASPErrMsg == null) {
            return new CountManager(-1, iASPErrMsg, f);
        }
        // Logged line looks like "[<current date>] <error>: <feature name>".
        log("[" + (new Date()) + "] " + iASPErrMsg + ": " + f);
        return new CountManager(0, iASPErrMsg, f);
    }

    /**
     * Validates the name decoded from `F_IASP` against `licPath`; returns `null` on success,
     * otherwise the validator's error message read right after the failed call.
     */
    public String check(Feature feature) {
        return (Feature.lm.validate(Feature.bytesToString(Feature.F_IASP), licPath)) ?
               null : Feature.lm.getErrorMessage();
    }

    /**
     * With no stored error the buffer is left untouched; otherwise its content is replaced by the
     * `MSG` template, with each "%" set to the `F_IASP` name, followed by the error text.
     */
    public static void filter(StringBuffer stringbuffer) {
        try {
            if (iASPErrMsg != null) {
                stringbuffer.setLength(0);
                stringbuffer.append(TextUtil.replace(Feature.bytesToString(Feature.MSG), "%",
                                          Feature.bytesToString(Feature.F_IASP)));
                stringbuffer.append(iASPErrMsg);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * With version "2" and patch 0 the result is "2.0"; a nonzero patch adds "." and
     * `ver_patchstr` at the end.
     */
    public static String getFullVersion() {
        String s = version + "." + ver_patch;
        if (ver_patch != 0)
            s = s + "." + ver_patchstr;
        return s;
    }

    // Builds the feature key: the given bytes followed by the version digits and the minor version
    private static byte[] getKey(byte F_IASP[]) {
        // Requires a version made only of digits and at most one dot, and `ver_minor` from 0 to
        // 10, otherwise an index into `F_NUMBER` is out of range and the exception reaches the
        // caller.
        byte key[];
        int i;
        i = version.indexOf(".");
        // Each digit takes one slot, plus one slot for the minor version; a dot takes no slot, so
        // "2" gives 4+1+1 = 6 bytes and "2.1" gives 4+3 = 7 bytes when `F_IASP` has 4 bytes.
        if (i == -1) {
            key = new byte[F_IASP.length + version.length() + 1];
        } else {
            key = new byte[F_IASP.length + version.length()];
        }
        for (int j = 0; j < F_IASP.length; j++) {
            key[j] = F_IASP[j];
        }
        int k = 0;
        // For "2.1" the dot at index 1 is skipped: `key[4]` becomes `F_NUMBER[2]` and `key[5]`
        // becomes `F_NUMBER[1]`, each digit value used as a table index.
        for (int l = 0; l < version.length(); l++) {
            if (l != i) {
                key[F_IASP.length + k] = Feature.F_NUMBER[Character.digit(version.
                        charAt(l), 10)];
                k++;
            }
        }

        // The final slot always holds the table entry for the minor version.
        key[key.length - 1] = Feature.F_NUMBER[ver_minor];
        return key;
    }

    public static int getMinorVersion() {
        return ver_minor;
    }

    public static int getPatchVersion() {
        return ver_patch;
    }

    public static String getVersion() {
        return version;
    }

    public static void log(String str) {
        // The log file path is built from `properties[7]`, `properties[4]`, `properties[0]` and
        // the first three characters of `properties[7]`; the writer opens it in append mode, so
        // lines accumulate.
        String fn = iasp_home + File.separator + Feature.properties[7] +
                    File.separator + Feature.properties[4] + Feature.properties[0] +
                    Feature.properties[7].substring(0, 3);
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(new FileWriter(fn, true));
            printWriter.println(str);
        } catch (IOException e) {
        }

        finally {
            try {
                // If opening the writer failed, `printWriter` is null; the resulting exception is
                // caught here, and logging never throws.
                printWriter.close();
            } catch (Exception f) {

            }
        }
    }
}
