package admin;

import java.io.Serializable;

/**
 * A call from the console to the admin server: the method number and name and its string
 * arguments.
 */
public class MessageSendClass implements Serializable {
    public int method;
    public String methodName;
    public String[] SA;
}
