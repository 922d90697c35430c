package util.regExp;

/**
 * A regular expression as script gives it; its tree is what match searches with.
 */
public class pattern {
    String source = "";

    public void LoadScript(String s) {
        source = s == null ? "" : s;
    }

    public String getTree() {
        return source;
    }
}
