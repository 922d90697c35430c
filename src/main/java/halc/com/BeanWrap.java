package halc.com;

/**
 * A script object that wraps a Java object.
 */
public interface BeanWrap {
	Object getObject();
}
