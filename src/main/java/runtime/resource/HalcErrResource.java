package runtime.resource;

/**
 * A table of error texts, loaded by class name by HalcExcep.
 */
public interface HalcErrResource {
	String getDescription(int number);
}
