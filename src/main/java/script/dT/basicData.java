package script.dT;

/**
 * Marks the classes that work on the interpreter's values (halctype).
 */
public interface basicData {
}
