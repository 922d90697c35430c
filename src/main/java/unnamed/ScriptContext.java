package unnamed;

import halc.exception.halcexcep;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletOutputStream;

import object.buildin.response;

/**
 * What a page runs in: the objects its scripts reach by name (Response, Request, Server, Session,
 * Application and the page's object tags), the HTML blocks of the page, and one CodeBuilder per
 * script language. A language engine is a CodeBuilder class named in languages under the
 * language's name, with a constructor taking the ScriptContext.
 */
public class ScriptContext {
    public static Hashtable languages = new Hashtable();

    static {
        languages.put("vbscript", "unnamed.VbsInterp");
        languages.put("jscript", "unnamed.JsInterp");
    }

    public Hashtable objects = new Hashtable();
    public Vector htmls = new Vector();
    public Hashtable builders = new Hashtable();
    /** The builders in the order the page first used their languages. */
    public Vector builderList = new Vector();
    public ScriptPage page;
    /** Set once an error message has been reported: the page does not run on. */
    public boolean failed;
    /** The Date constructor of the page's JScript runtime (Context). */
    public ScriptFunction2 dateConstructor;

    public void addObject(String name, Object obj) {
        objects.put(name.toLowerCase(), obj);
    }

    public Object getObject(String name) {
        return objects.get(name.toLowerCase());
    }

    public response getResponse() {
        Object r = getObject("Response");
        return r instanceof response ? (response) r : null;
    }

    /**
     * A Response made on a file (parseAsp) writes to that file when it is flushed.
     */
    public void setPage(ScriptPage page) {
        this.page = page;
        final response r = getResponse();
        if (r != null && r.In_Dos && r.HtmlFile != null && r.outputStream == null)
            r.outputStream = new ServletOutputStream() {
                public void write(int b) throws IOException {
                    r.HtmlFile.write(b);
                }
            };
    }

    /** Keeps a literal HTML block of the page; its number is what Response.WriteBlock takes. */
    public int getVariable(String text) {
        htmls.addElement(text);
        return htmls.size() - 1;
    }

    public String[] getHtmls() {
        String[] h = new String[htmls.size()];
        htmls.copyInto(h);
        return h;
    }

    /** Writes an error message into the page's output. */
    public void reportMessage(String message) {
        failed = true;
        response r = getResponse();
        try {
            if (r != null) r.Write(message);
            else System.err.println(message);
        } catch (halcexcep e) {
        }
    }

    /** The engine of a language, made on first use; null for a language without one. */
    public CodeBuilder getBuilder(String language) {
        String key = language.toLowerCase();
        CodeBuilder b = (CodeBuilder) builders.get(key);
        if (b != null) return b;
        String name = (String) languages.get(key);
        if (name == null) return null;
        try {
            b = (CodeBuilder) Class.forName(name).getConstructor(ScriptContext.class).newInstance(this);
        } catch (Exception e) {
            return null;
        }
        b.startPage();
        builders.put(key, b);
        builderList.addElement(b);
        return b;
    }

    /** The page has run: each engine lets go of the page's values. */
    public void finish() {
        for (int i = 0; i < builderList.size(); i++) ((CodeBuilder) builderList.elementAt(i)).finish();
    }
}
