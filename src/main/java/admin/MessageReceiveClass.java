package admin;

import java.io.Serializable;

/**
 * The result of a call: succ 0 on success, other values name the failure; BA holds the flags
 * returned.
 */
public class MessageReceiveClass implements Serializable {
    public int succ;
    public boolean[] BA;
}
