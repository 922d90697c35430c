package admin;

import java.io.Serializable;

/**
 * The admin server's answer to one MessageSendClass.
 */
public class AdminResponse implements Serializable {
    public MessageReceiveClass content;
}
