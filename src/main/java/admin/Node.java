package admin;

import java.util.Vector;

/**
 * One node of the console's tree: a name and its child nodes.
 */
public class Node {
    public String name;
    public Vector children = new Vector();

    public Node(String name) {
        this.name = name;
    }
}
