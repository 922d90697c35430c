package Halcyon;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**	
 * An ordered, array-backed collection of Halcyon.XMLDOMNode
 * objects.  This class helps manage the print order of an XML Document.
 * <p>
 * 
 * @see Halcyon.XMLDOMNode
 * 
 **/
public class XMLDOMNodeList
{
	/**
	 * Cursor for nextNode. item moves it to the index it returns.
	 */
	private long	index = 0;
	/**
	 * Capacity of List. 4 is the size used when addChild or setChild first allocates List.
	 */
	private long	nodeSize = 4;
	private XMLDOMNode[] 	List = null;
	/**
	 * Count of used slots. Slots from length up to nodeSize are unused.
	 */
	private long 	length = 0;	
	/**
	 * Constructs a new empty XMLDOMNodeList object.
	 **/
	public XMLDOMNodeList()
	{
	}
	/**
	 * Builds the collection from a DOM node list, skipping whitespace-only text nodes.
	 */
	public XMLDOMNodeList(XMLDOMNode p, NodeList l)
	{
		if (l != null) {
			// The DOM count is only an upper bound. Skipped whitespace text and null wrappers
			// leave length below nodeSize.
			nodeSize = l.getLength( );
			List = new XMLDOMNode[(int)nodeSize];
			Node tmp;
			XMLDOMNode cur;
			for (int i=0; i < nodeSize; i++) 
			{
				tmp = l.item(i);
				if (tmp != null && tmp.getNodeType() == Node.TEXT_NODE) {
					if (((Text)tmp).getData().trim().length() == 0) {
						continue;
					}
				}
				cur = DOMNodeType.getNodeObject(p, tmp);
				if (cur != null)
					List[(int)length++] = cur;
			}	
		}
	}
	
	/**
	 * Builds the collection from a DOM node list; when newlist is true every
	 * node is kept at its own position, whitespace text included.
	 */	
	public XMLDOMNodeList(XMLDOMNode p, NodeList l, boolean newlist)
	{
		if (l != null) {
			if (newlist == false) {
				nodeSize = l.getLength( );
				List = new XMLDOMNode[(int)nodeSize];
				Node tmp;
				XMLDOMNode cur;
				for (int i=0; i < nodeSize; i++) 
				{
					tmp = l.item(i);
					if (tmp != null && tmp.getNodeType() == Node.TEXT_NODE) {
						if (((Text)tmp).getData().trim().length() == 0) {
							continue;
						}
					}
					cur = DOMNodeType.getNodeObject(p, tmp);
					if (cur != null)
						List[(int)length++] = cur;
				}	
			} else {
				// With newlist, length is the full DOM count and slot i mirrors DOM item i. A null
				// wrapper leaves a null slot rather than shifting later nodes.
				length = nodeSize = l.getLength();
				List = new XMLDOMNode[(int)nodeSize];
				XMLDOMNode cur;
				for (int i = 0; i < length; i++) 
				{
					cur = DOMNodeType.getNodeObject(p, l.item(i));
					if (cur != null)
						List[i] = cur;
				}				
			}
		}		
	}
	
	/**
	 * Returns a copy trimmed to length, so changes to the returned array do not touch this list.
	 */
	public XMLDOMNode[] _NewEnum()
	{
		XMLDOMNode[] nodelist = new XMLDOMNode[(int)length];
		System.arraycopy(List, 0, nodelist, 0, (int)length);
		return nodelist;
	}

	/**
	 * Appends an item (XMLDOMNode object) to the collection.
	 * <p>
	 * @param	node	XMLDOMNode object added to the collection.
	 */
	public void addChild(XMLDOMNode node)
	{
		if (List == null)
			List = new XMLDOMNode[(int)nodeSize];
		
		// Grows before the write. With the default capacity the array goes 4, 8, 16 as nodes are
		// added.
		ensureCapacity();
		List[(int)length++] = node;		
	}
	/**
	 * Appends an item (XMLDOMNode object) to the collection.
	 * <p>
	 * @param	parentNode	XMLDOMNode attribute to the collection.
	 * @param	attributeNode	Node attribute to the collection.
	 */	
	public void addChild(XMLDOMNode parentNode, Node attributeNode)
	{
		if (List == null)
			List = new XMLDOMNode[(int)nodeSize];
			
		// Capacity is ensured first. When getNodeObject yields null nothing is stored and length
		// is unchanged.
		ensureCapacity();
		
		XMLDOMNode cur = DOMNodeType.getNodeObject(parentNode, attributeNode);
		if (cur != null)		
			List[(int)length++] = cur;
	}

        void ensureCapacity ()
        {
		// Doubles only once per call, which is enough for appends that add one entry at a time;
		// an empty list (an element with no children) grows to one slot.
		if (length >= nodeSize) {
			XMLDOMNode[] tmp;			
			tmp = List;
			List = new XMLDOMNode[(int)nodeSize * 2 + (nodeSize == 0 ? 1 : 0)];
			System.arraycopy(tmp, 0, List, 0, (int)nodeSize);
			nodeSize = List.length;
		}
        }

	/**
	 * Returns the number of nodes found in the collection.
	 * <p>
	 * @return 	The length or size of the XMLDOMNodeList collection.
	 */
	public long getlength() { return length; }
		
	/**
	 * Compares by identity, not equals. Returns -1 when the node is absent.
	 */
	public int indexOf(Object node)
	{
		for(int i = 0; i < length; ++i)
		{
			if (List[i] == node) return i;
		}
		return -1;
	}

	/**
	 * Retrieves an item specified by an index from the collection.
	 * <p>
	 * @param	listIndex	Retrieve the listIndex'th entry in the collection.			
	 */
	public XMLDOMNode item(long listIndex)
	{
		// An out-of-range index returns null and leaves the cursor where it was.
		XMLDOMNode node = null;
		if (listIndex >= 0 && listIndex < length)
		{
			index = listIndex;
			if (List != null)
				node = List[(int)listIndex];
		}
		return node;
	}
	public XMLDOMNode nextNode() 
	{ 
		XMLDOMNode node = null;
		if (List != null) {
			if (index < length - 1)	
				node = List[(int)index++]; 
		}
		return node;
	}
	public void removeAll()
	{
		// nodeSize keeps its last value, so the next add allocates an array of that capacity.
		List = null;
		length = 0;
		index = 0;
	}
	
	public void reset() { index = 0; }
	
	/**
	 * Places a wrapper for node at listIndex, unless that slot already wraps it.
	 * <p>
	 * @param	p	The current Node's parent.
	 * @param	node	Node found during a traversal of the XML document.
	 * @param	listIndex	Position in the collection.
	 */
	public void setChild(XMLDOMNode p, Node node, int listIndex)	
	{	
		// The list is cut back to listIndex, so later entries stop being counted, and a stored
		// wrapper makes length listIndex + 1. Since ensureCapacity doubles only once, listIndex
		// must be below twice the current capacity.
		length = listIndex;
		
		if (List == null)
		{
			List = new XMLDOMNode[(int)nodeSize];
		}

		ensureCapacity();
	
		if (List[(int)length] == null || List[(int)length].node != node)
		{
			XMLDOMNode cur  = DOMNodeType.getNodeObject(p, node);
			if (cur != null)
				List[(int)length++] = cur;
		}
	}
		
	/**
	 * Puts node just after the entry after, or at the end when after is not in the collection.
	 */
	void insertAfter(XMLDOMNode after, XMLDOMNode node)
	{
		addChild(node);
		int i = indexOf(after);
		if (i != -1)
		{
			System.arraycopy(List, i + 1, List, i + 2, (int)length - i - 2);
			List[i + 1] = node;
		}
	}

	public void setNodeList(XMLDOMNode p, NodeList l)	
	{
		// Rebuilds from scratch with a fresh array and drops earlier wrappers. It applies the same
		// whitespace-text filter as the constructor.
		length = 0;
		if (l != null) {
			nodeSize = l.getLength();
			List = new XMLDOMNode[(int)nodeSize];
			Node tmp;
			XMLDOMNode cur;
			for (int i = 0; i < nodeSize; i++) 
			{
				tmp = l.item(i);
				if (tmp != null && tmp.getNodeType() == Node.TEXT_NODE) {
					if (((Text)tmp).getData().trim().length() == 0) {
						continue;
					}
				}
				if (List[(int)length] == null || List[(int)length].node != tmp) {
					cur = DOMNodeType.getNodeObject(p, tmp);
					if (cur != null)
						List[(int)length++] = cur;
				}
			}
		}		
	}

	public void setNodeList(XMLDOMNode p, NodeList l, boolean newlist)	
	{
		length = 0;
		if (l != null) {
			if (newlist == false) {
				nodeSize = l.getLength();
				List = new XMLDOMNode[(int)nodeSize];
				Node tmp;
				XMLDOMNode cur;
				for (int i = 0; i < nodeSize; i++) 
				{
					tmp = l.item(i);
					if (tmp != null && tmp.getNodeType() == Node.TEXT_NODE) {
						if (((Text)tmp).getData().trim().length() == 0) {
							continue;
						}
					}
					if (List[(int)length] == null || List[(int)length].node != tmp) {
						cur = DOMNodeType.getNodeObject(p, tmp);
						if (cur != null)
							List[(int)length++] = cur;
					}
				}
			} else {
				// Same positional rule as the newlist constructor: length equals the DOM count.
				length = nodeSize = l.getLength();
				List = new XMLDOMNode[(int)nodeSize];
				Node tmp;
				XMLDOMNode cur;
				for (int i = 0; i < length; i++) 
				{
					tmp = l.item(i);
					if (List[i] == null || List[i].node != tmp) {
						cur = DOMNodeType.getNodeObject(p, tmp);
						if (cur != null)
							List[i] = cur;
					}
				}
			}
		}		
	}
	
}
