package unnamed;

/** The interpreter the running script's handlers belong to. */
public class Handlers {
    public ScriptInterpreter interpreter;

    public void bind(ScriptInterpreter si) {
        interpreter = si;
    }
}
