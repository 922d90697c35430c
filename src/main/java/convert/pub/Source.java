/*
 * Declares callbacks that write parts of generated source, namely imports, fields, methods, body,
 * an init function and inner classes, each to a given PrintWriter.
 */
package convert.pub;

import java.io.PrintWriter;

public interface Source{
    public abstract void appendBody(PrintWriter p);
    public abstract void appendImports(PrintWriter p);
    public abstract void appendFields(PrintWriter p);
    public abstract void appendMethods(PrintWriter p);
    public abstract void appendEmptyVar(PrintWriter p);
    public abstract void appendInitFunc(PrintWriter p);
    public abstract void WriteInnerClass(PrintWriter p);
}
