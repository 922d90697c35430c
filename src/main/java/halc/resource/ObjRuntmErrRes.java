package halc.resource;

/**
 * The built-in objects' runtime error texts of the interpreter: the same table as the compiled
 * runtime's.
 */
public class ObjRuntmErrRes extends runtime.resource.ObjRuntmErrRes {
}
