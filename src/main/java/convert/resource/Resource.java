/*
 * Declares a lookup from a numeric error code to its description text.
 */
package convert.resource;

public interface Resource {
    public String getDescription(int errnumber);
}
