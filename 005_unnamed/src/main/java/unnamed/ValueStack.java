package unnamed;

/** The operand and call-argument stacks of ScriptInterpreter. */
public class ValueStack extends TopTrackingStack {
}
