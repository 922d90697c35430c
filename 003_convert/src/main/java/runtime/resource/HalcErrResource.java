package runtime.resource;

/**
 * A table of error texts, loaded by class name by the script exceptions (HalcExcep, halcexcep).
 */
public interface HalcErrResource {
	String getDescription(int number);
}
