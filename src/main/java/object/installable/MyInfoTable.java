/*
 * Holds Node entries in insertion order, with a parallel list of their lower-cased names, so a
 * name can occur several times and lookup ignores case. get and setElement walk the matches in
 * order to reach a given occurrence. A missing first occurrence is created empty on get, and
 * setElement pads with empty nodes. Both report changes through myinfo.setModiFlag.
 */
package object.installable;

import java.util.Vector;

public class MyInfoTable
{
    // lower-cased node names, parallel to nodes
    public Vector keys;
    /**
     * The two vectors must stay the same length and order, and add is the only method that grows
     * them.
     */
    public Vector nodes;

    public MyInfoTable()
    {
        this.keys = new Vector();
        this.nodes = new Vector();
    }

    public synchronized void add(Node nd)
    {
        this.nodes.addElement(nd);
        // The key is taken from nd.name when the node is added, so renaming a node later does not
        // change its key.
        this.keys.addElement(nd.name.toLowerCase());
    }

    public boolean containsKey(String key)
    {
        return this.keys.contains(key.toLowerCase());
    }

    public Node elementAt(int index)
    {
        if(index >= 0 && index < this.nodes.size())
        {
            return (Node)this.nodes.elementAt(index);
        }
        return null;
    }

    public synchronized Node get(String key)
    {
        return this.get(key,0);
    }

    public synchronized Node get(String key,int index)
    {
        int i = -1;
        int j = -1;
        while(true)
        {
            // For keys [a, b, a], get("A", 1) passes j=0 (i=0), then stops at j=2 (i=1) and
            // returns that node. get("A", 2) returns null.
            j = this.keys.indexOf(key.toLowerCase(),j + 1);
            if(j == -1)
                if(index == 0)
                {
                    // A missing name read at occurrence 0 is created empty and stored, so even a
                    // read can mark the table modified.
                    Node n = new Node(key,"");
                    this.add(n);
                    myinfo.setModiFlag(true);
                    return n;
                }
                else
                    return null;
            if(++i == index)
                return this.elementAt(j);
        }
    }

    public synchronized void setElement(String key,String value)
    {
        this.setElement(key,value,0);
    }

    public synchronized void setElement(String key,String value,int index)
    {
        int i = -1;
        int j = -1;
        while(true)
        {
            j = this.keys.indexOf(key.toLowerCase(),j + 1);
            if(j == -1)
            {
                // pad with empty nodes up to the requested occurrence
                for(int k = 1; k < index - i; k++)
                {
                    this.add(new Node(key,""));
                }
                this.add(new Node(key,value));
                myinfo.setModiFlag(true);
                return;
            }
            if(++i == index)
                break;
        }
        Node n = this.elementAt(j);
        // The value is updated in place, and the node's name and key stay unchanged.
        n.value = value;
        myinfo.setModiFlag(true);
    }

    public int size()
    {
        return this.nodes.size();
    }
}
// end of class MyInfoTable
