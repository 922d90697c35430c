package unnamed;

/** A built-in object made from a primitive value (Number). */
public class JsObject extends ScriptObject {
}
