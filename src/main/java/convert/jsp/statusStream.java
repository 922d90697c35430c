package convert.jsp;

/**
 * The output of a JSP conversion; HostLoad has none to give.
 */
public class statusStream {
}
