package unnamed;

/**
 * One piece of script of a page as AspLexer reads it: its text, the zero-based line and the
 * position where it starts, and the file it comes from (the page or an included file).
 */
public class CodeStatement {
    public String text;
    public int lineNum;
    public int startPos;
    public String file;

    public CodeStatement(String text, int line, int pos) {
        this.text = text;
        this.lineNum = line;
        this.startPos = pos;
    }
}
