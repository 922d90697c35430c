/*
 * Reads an ASP page through AspLexer and sorts each script statement into the CodeBuilder of its
 * language held by the ScriptContext. parse reads the file and its includes, opens a transaction
 * if a TRANSACTION directive asked for one, and hands the collected HTML blocks to the Response.
 * It then ends the page of every other builder before the main language's, and finally settles the
 * transaction. files is the stack of canonical paths being read: it names the file in errors and
 * statements and stops a file from including one that is still open. Reading and running stop once
 * pageContext.failed is set.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Stack;

import object.buildin.objectcontext;
import object.buildin.response;
import object.buildin.server;

/**
 * One ASP page (or global.asa): AspLexer splits it into HTML blocks and script statements, this
 * class handles the directives, includes, script blocks and object tags, hands the statements to
 * the engine of their language and runs them.
 */
public class ScriptPage {
    /**
     * Token base for words: keywordToken returns WORD for an unknown word and WORD + 1 + i for
     * KEYWORDS[i], so "file" is WORD + 2 and "virtual" WORD + 3, the values include tests.
     */
    public static final int WORD = 300;
    static final String[] KEYWORDS = {"include", "file", "virtual", "language", "codepage", "lcid",
            "enablesessionstate", "transaction"};
    /**
     * A TRANSACTION value is stored upper-cased and checked against this list; its index is what
     * beginTransaction passes to setTransaction.
     */
    static final String[] TRANSACTIONS = {"REQUIRED", "REQUIRES_NEW", "SUPPORTED", "NOT_SUPPORTED"};

    public ScriptContext pageContext;
    /**
     * lex, directive and include read the text and line of the latest token from
     * currentNode.statement.
     */
    public ParseNode currentNode = new ParseNode();
    public String fileName, language;
    /** The files being read, the innermost include last. */
    public Stack files = new Stack();
    /** The engine of the script block being read, else null for the page's language. */
    public CodeBuilder builder;
    /**
     * started turns true at the first code statement, after which any directive is error 14.
     */
    public boolean started, sessionState = true;
    /**
     * lcid stays 1033 unless an LCID directive sets it.
     */
    public int directives, codePage, lcid = 1033;
    public String transaction, scriptLanguage, objectTag;

    public ScriptPage(String file, ScriptContext sc, String lang) {
        fileName = file;
        pageContext = sc;
        language = lang.toLowerCase();
    }

    public String getScriptPath() {
        // Inside an include this is the innermost file, so statements and errors name the file
        // they came from; before reading starts it is the page's own name.
        return files.isEmpty() ? fileName : (String) files.peek();
    }

    public int keywordToken(String word) {
        // Matching ignores case, so "File" also gives WORD + 2.
        for (int i = 0; i < KEYWORDS.length; i++) if (KEYWORDS[i].equalsIgnoreCase(word)) return WORD + 1 + i;
        return WORD;
    }

    public void addCode(CodeStatement st) {
        started = true;
        st.file = getScriptPath();
        // A script block's builder takes precedence over the page language's; a language with no
        // engine gives error 0 and the statement is dropped.
        CodeBuilder b = builder != null ? builder : pageContext.getBuilder(language);
        if (b == null) error(0, st.lineNum);
        else b.getStatements().addElement(st);
    }

    void error(int n, int line) {
        pageContext.reportMessage(AspErrors.formatError(n, getScriptPath(), line));
    }

    /** Reads the page and its includes, then runs it: other languages first, the page's own last. */
    public void parse() {
        read(fileName, 0);
        // The transaction is opened only after the page and all its includes have been read
        // without failure.
        objectcontext oc = transaction == null || pageContext.failed ? null : beginTransaction();
        if (pageContext.failed) return;
        response r = pageContext.getResponse();
        // The Response receives the page's text blocks before any script runs.
        if (r != null) r.setHtmls(pageContext.getHtmls());
        CodeBuilder main = pageContext.getBuilder(language);
        // Every builder other than the main one ends its page first, in builderList order, and the
        // loop stops as soon as one fails; the main language's builder runs last.
        for (int i = 0; i < pageContext.builderList.size() && !pageContext.failed; i++)
            if (pageContext.builderList.elementAt(i) != main) ((CodeBuilder) pageContext.builderList.elementAt(i)).endPage();
        if (main != null && !pageContext.failed) main.endPage();
        if (oc != null) endTransaction(oc, main);
    }

    /**
     * <%@ TRANSACTION %>: the page's ObjectContext, its transaction opened on the RJAX server and
     * handed through Server to the components the page creates.
     */
    objectcontext beginTransaction() {
        objectcontext oc = new objectcontext();
        try {
            oc.setTransaction(hcIndex(TRANSACTIONS, transaction));
        } catch (Exception e) {
            // An IOException is reported as failure to reach the transaction server and anything
            // else as a server error; null is returned, so parse skips endTransaction.
            pageContext.reportMessage((e instanceof IOException ? "Connect Rjax Server Failed:<br><br>" : "Halcyon Rjax Server Error:<br><br>")
                    + e.getMessage());
            return null;
        }
        pageContext.addObject("ObjectContext", oc);
        Object s = pageContext.getObject("Server");
        if (s instanceof server) ((server) s).objectContext = oc.getTransaction();
        return oc;
    }

    /**
     * The page has run: its transaction is committed, or aborted after SetAbort or an error, then
     * the page's OnTransactionCommit or OnTransactionAbort runs.
     */
    void endTransaction(objectcontext oc, CodeBuilder main) {
        try {
            // A failure while running the page aborts the transaction before its events are fired.
            if (pageContext.failed) oc.setAbort();
            oc.fireEvent();
            String event = oc.getSuccFlag() ? "OnTransactionCommit" : "OnTransactionAbort";
            // The page's handler runs only while the context is active and only if the main engine
            // has a variable of that name.
            if (oc.active && main != null && main.getVariable(event) != null) main.callFunction(event, new halctype[0], true);
        } catch (Exception e) {
            pageContext.reportMessage((e instanceof IOException ? "Connect Rjax Server Failed:<br><br>" : "Halcyon Rjax Server Error:<br><br>")
                    + e.getMessage());
        }
    }

    void read(String path, int line) {
        File f = new File(path);
        String text;
        try {
            // Paths are canonicalized so one file reached through different relative paths is
            // recognized in the stack; a file already open gives error 30 and is not read again.
            path = f.getCanonicalPath();
            if (files.contains(path)) {
                error(30, line);
                return;
            }
            // The bytes are decoded with the platform's default charset.
            text = new String(Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            error(6, line);
            return;
        }
        // The push and pop bracket lexing so getScriptPath names this file for exactly the
        // statements read from it; a nested include pushes its own path on top.
        files.push(path);
        lex(new AspLexer(new StringBuffer(text), this));
        files.pop();
    }

    void lex(AspLexer lx) {
        int t;
        // Lexing stops at token 0 or as soon as an error marks the context failed.
        while (!pageContext.failed && (t = lx.nextToken()) != 0) {
            CodeStatement st = currentNode.statement;
            switch (t) {
                case 260:
                    if (getScriptPath().toLowerCase().endsWith("global.asa")) error(15, lx.lineNum);
                    break;
                case 261:
                case 272:
                    // The statement goes to the current engine, then the lexer returns to text.
                    addCode(st);
                    resume(lx);
                    break;
                case 268:
                    directive(lx);
                    break;
                case 262:
                    include(lx);
                    break;
                case 263:
                    // Remembered for the script block that follows (case 266).
                    scriptLanguage = st.text;
                    break;
                case 266: {
                    CodeBuilder b = pageContext.getBuilder(scriptLanguage);
                    if (b == null) {
                        error(0, st.lineNum);
                        break;
                    }
                    CodeBlock block = new CodeBlock(scriptLanguage);
                    // The block's statement goes in under a scope pushed for the block; builder is
                    // set only for this addCode and then cleared, so later code goes back to the
                    // page's language.
                    builder = b.pushScope(block);
                    addCode(st);
                    builder = null;
                    b.popScope(block);
                    resume(lx);
                    break;
                }
                case 273:
                    objectTag = st.text;
                    break;
                case 274:
                    object(objectTag, st.lineNum);
                    resume(lx);
                    break;
                case 277:
                    while (t != '>' && t != 0) t = lx.nextToken();
                    resume(lx);
                    break;
            }
        }
    }

    /** Back to HTML after a server tag; the next text block starts here. */
    void resume(AspLexer lx) {
        // Starts a fresh text token at the current position and line, so the text after the tag
        // becomes its own block.
        lx.setTokenType(0);
        lx.setTokenStart(lx.pos);
        lx.tokenLine = lx.lineNum;
        // nextToken stops at the end of the source before a last single character of text
        if (lx.pos == lx.source.length() && lx.current != '\0') lx.emitTextBlock(lx.pos);
    }

    /** <%@ name=value ... %> */
    void directive(AspLexer lx) {
        int line = lx.lineNum;
        // Only one directive block is allowed, and only before any code: after code it is error
        // 14, and a second block is error 17 since the first call raises directives from 0 to 1.
        if (started) error(14, line);
        else if (directives++ > 0) error(17, line);
        String name = null;
        int t;
        // Tokens come as name, optional '=', value until '%'; name is reset after each value so
        // the next word starts a new pair.
        while (!pageContext.failed && (t = lx.nextToken()) != 0 && t != '%') {
            String text = currentNode.statement.text;
            if (t == '=') continue;
            if (name == null) {
                // A token below WORD is not a word at all, giving error 16; an unknown word passes
                // here and is refused with error 26 once its value arrives.
                if (t < WORD) error(16, line);
                name = text.toLowerCase();
                continue;
            }
            if (name.equals("language")) {
                language = text.toLowerCase();
                if (!ScriptContext.languages.containsKey(language)) error(0, line);
            } else if (name.equals("codepage")) {
                try {
                    // CODEPAGE=1252, for example, makes the lexer recode with "Cp1252"; a value
                    // that is not a number gives error 31.
                    codePage = Integer.parseInt(text.trim());
                    lx.recode("Cp" + codePage);
                } catch (NumberFormatException e) {
                    error(31, line);
                }
            } else if (name.equals("lcid")) lcid = Integer.parseInt(text.trim());
            else if (name.equals("enablesessionstate")) sessionState = !text.equalsIgnoreCase("false");
            else if (name.equals("transaction")) {
                transaction = text.toUpperCase();
                if (hcIndex(TRANSACTIONS, transaction) < 0) error(33, line);
            } else error(26, line);
            name = null;
        }
        lx.nextToken();
        resume(lx);
    }

    static int hcIndex(String[] a, String s) {
        for (int i = 0; i < a.length; i++) if (a[i].equals(s)) return i;
        return -1;
    }

    /** <!--#include file="..."--> relative to the including file, or virtual="..." to the site. */
    void include(AspLexer lx) {
        int line = lx.lineNum, kind = 0, t;
        String path = null;
        // kind keeps the last FILE or VIRTUAL keyword seen; the first string or word after one
        // becomes the path and later ones are ignored.
        while ((t = lx.nextToken()) != 0 && t != '>') {
            if (t == WORD + 2 || t == WORD + 3) kind = t;
            else if ((t == 257 || t == WORD) && kind != 0 && path == null) path = currentNode.statement.text;
        }
        if (pageContext.failed) return;
        // A missing keyword or path gives error 32.
        if (kind == 0 || path == null) {
            error(32, line);
            return;
        }
        String full;
        if (kind == WORD + 2) {
            // A file include must be relative (a leading slash or backslash gives error 7) and
            // resolves against the including file's folder, so "inc/x.inc" in a.asp reads
            // inc/x.inc next to a.asp.
            if (path.startsWith("/") || path.startsWith("\\")) {
                error(7, line);
                return;
            }
            full = new File(new File(getScriptPath()).getParentFile(), path).getPath();
        } else full = mapPath(path);
        read(full, line);
        resume(lx);
    }

    /** A virtual path through Server.MapPath, else from the folder of the page. */
    String mapPath(String path) {
        Object server = pageContext.getObject("Server");
        // A Server that is absent or not a halcwrap, or any exception from MapPath, falls through
        // to the folder-based path.
        if (server instanceof halcwrap) try {
            halctype p = new halctype();
            p.type = 12;
            p.s = path;
            return pubopt.toString(((halcwrap) server).invokeM("MapPath", p));
        } catch (Exception e) {
        }
        // This fallback joins the path to the folder of the top-level page, not of the including
        // file.
        return new File(new File(fileName).getAbsoluteFile().getParentFile(), path).getPath();
    }

    /**
     * <object runat=server id=... progid|classid=... scope=...>: the object is made by
     * Server.CreateObject and added to the page's objects under its id.
     */
    void object(String tag, int line) {
        // The tag text is split on commas into id, ProgID, ClassID and scope, in that order; limit
        // -1 keeps trailing empty fields.
        String[] f = (tag + " ").split(",", -1);
        String id = f[0].trim(), progId = f[1].trim(), classId = f[2].trim(), scope = f[3].trim().toLowerCase();
        if (id.length() == 0) {
            error(13, line);
            return;
        }
        // Either identifier will do; when both are given the ProgID is used below.
        if (progId.length() == 0 && classId.length() == 0) {
            error(9, line);
            return;
        }
        if (!scope.equals("") && !scope.equals("page") && !scope.equals("session") && !scope.equals("application")) {
            error(10, line);
            return;
        }
        // Session and application scope are accepted only in global.asa, else error 3; an empty
        // scope passes.
        if ((scope.equals("session") || scope.equals("application")) && !getScriptPath().toLowerCase().endsWith("global.asa")) {
            error(3, line);
            return;
        }
        Object server = pageContext.getObject("Server");
        try {
            halctype p = new halctype();
            p.type = 12;
            p.s = progId.length() > 0 ? progId : classId;
            // Any exception here, including a Server that is absent or not a halcwrap, is reported
            // as error 9.
            pageContext.addObject(id, ((halcwrap) server).invokeM("CreateObject", p).obj);
        } catch (Exception e) {
            error(9, line);
        }
    }

    /** The engines drop the page's statements. */
    public void cleanup() {
        // Every builder in the context is reset, including engines this page never used.
        for (int i = 0; i < pageContext.builderList.size(); i++) ((CodeBuilder) pageContext.builderList.elementAt(i)).reset();
    }

    /** What the page left in the buffer is sent; a file made by parseAsp is closed. */
    public void finishRequest() {
        response r = pageContext.getResponse();
        if (r == null) return;
        try {
            // Flushed only when buffered and isEnd is not set; a flush error is ignored so the
            // In_Dos close below still happens.
            if (!r.isEnd && r.buffered) r.Flush();
        } catch (halcexcep e) {
        }
        if (r.In_Dos) r.close();
    }
}
