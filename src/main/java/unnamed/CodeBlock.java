package unnamed;

/**
 * A <script runat=server> block of a page: the language its statements go to.
 */
public class CodeBlock {
    public String language;

    public CodeBlock(String language) {
        this.language = language;
    }
}
