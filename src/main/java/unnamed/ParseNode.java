package unnamed;

/**
 * The statement AspLexer is reading; ScriptPage hands it on once the lexer returns its token.
 */
public class ParseNode {
    public CodeStatement statement = new CodeStatement("", 0, 0);
}
