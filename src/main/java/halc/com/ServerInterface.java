package halc.com;

/**
 * The page's Server object as handed to components.
 */
public interface ServerInterface {
	Object getObjectContext();
}
