package object.installable;

import java.io.Serializable;

/**
 * One MyInfo entry: a tag name, its value, and the entries nested inside it.
 */
public class Node implements Serializable
{
    public String name;
    public String value;
    // always present, so a new entry can receive children by name
    public MyInfoTable subnode = new MyInfoTable();

    public Node(String name,String value)
    {
        this.name = name;
        this.value = value;
    }

    public boolean hasSubNode()
    {
        return this.subnode.size() > 0;
    }

    public void addNode(Node node)
    {
        this.subnode.add(node);
    }
}
