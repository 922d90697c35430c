package unnamed;

/** The first error no try caught: it stops the interpreter at the next block. */
public class Errors {
    public ScriptInterpreter interpreter;
    public boolean stopped;
    public Exception error;
    public int line;

    public void bind(ScriptInterpreter si) {
        interpreter = si;
    }

    public void report(Exception e) {
        if (error == null) {
            error = e;
            Integer at = (Integer) interpreter.context.root.lines.get(e);
            if (at != null) line = at.intValue();
            else if (interpreter.currentBlock != null) line = interpreter.currentBlock.line;
        }
        stopped = true;
    }
}
