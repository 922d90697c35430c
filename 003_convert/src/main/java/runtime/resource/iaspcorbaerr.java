package runtime.resource;

/**
 * Texts of the errors of the EJB and CORBA connector: the same table as the interpreter's.
 */
public class iaspcorbaerr extends halc.resource.iaspcorbaerr {
}
