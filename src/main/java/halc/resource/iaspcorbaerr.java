package halc.resource;

/**
 * Error texts of the CORBA and EJB object bridges: the same table as the compiled runtime's.
 */
public class iaspcorbaerr extends runtime.resource.iaspcorbaerr
{
}
