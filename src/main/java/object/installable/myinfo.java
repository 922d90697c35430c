package object.installable;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;

import hc.util.SysInfo;

import util.enum_.halcenum;

/**
 * Default MyInfoCtl object.
 */
public class myinfo implements Serializable, halcwrap,halccollection,SecureAddon {
	// where the xml file if it exists
	public static String filePath = SysInfo.getHomePath()
			+ File.separator + "properties" + File.separator + "MyInfo.xml";

	// initially read all the content of the file to this buffer
	public static String xmlText = "";

	//current reading position so far in xmlText
	public static int readPosition = 0;

	//whether the parsing is over
	public static boolean parseDone = false;

	//whether the changes are added after loading the xml file
	public static boolean modified = false;

	// each node will be added to this root in its parsing order
	public static MyInfoTable rootTable = new MyInfoTable();
	public PermissionManager m_mgr=null;
	// this is the value of each object, when this myinfo object is created during
	// iterating the 'table'
	public String value = "";

	// this should refer to the corresponding item's subnode Table
	public MyInfoTable table;

	public int refCount=0;


	/**
	 * to avoid reading the file each time, each file is read once.
	 */
	static {
		File f = new File(filePath);
		try {
			if (f.exists() && f.isFile()) {
				//parse the xml file and table them in the rootTable;
				BufferedReader br = new BufferedReader(new FileReader(f));
				String s;
				try {
				while ((s = br.readLine()) != null) {
					// Lines are joined with no separator, e.g. "<a>1" and "</a>" become
					// "<a>1</a>".
					xmlText += s;
				}
				} finally {
					br.close();
				}
				Node node = null;
				// The outer XML wrapper is dropped and its direct children go to rootTable. XML
				// tags nested directly inside it are skipped.
				while ((node = parseNode()) != null) {
					// ignore this wrapper tag
					if (!node.name.equalsIgnoreCase("XML")) {
						rootTable.add(node);
						continue;
					}
					if (node.hasSubNode())
						for (int i = 0; i < node.subnode.size(); i++) {
							// if this XML tag has immediate child XML tags then ignore those
							if (node.subnode.elementAt(i).name
									.equalsIgnoreCase("XML"))
								continue;
							rootTable.add(node.subnode.elementAt(i));
						}
				}
				// parseNode reads xmlText, so it must not run after this.
				xmlText = null;
			}
		} catch (Exception e) {

		}
	}


	public myinfo() {
		this("", rootTable);

	}

	private myinfo(String val, MyInfoTable table) {
		this.value = val;
		this.table = table;
	}


	public void addRef(int val)
	{
		refCount+=val;

	}

	public void destroy()
	{
		myinfo.save();
	}

	public halctype getDeftProp() throws halcexcep
	{
		halctype rt = new halctype();
		rt.type = 12;
		rt.s = this.value;

		return rt;
	}

	/**
	 * A string index selects by tag, anything else by position. A missing node raises 438. Writes
	 * through the returned view change the shared tree.
	 */
	public synchronized halctype getItem(
			halctype index) throws halcexcep
	{
		halctype rt = new halctype();
		rt.type = 32;
		Node node = null;
		if(pubopt.getTrueType(index.type) == 12) {
			String tag = pubopt.toString(index);
			node = this.table.get(tag);
		} else {
			int ndx = pubopt.toInt(index);
			node = this.table.elementAt(ndx);
		}
		if(node == null) {
			throw new halcexcep(438,
					"Runtime error",
					"halc.resource.ObjRuntmErrRes");
		}
		rt.obj = new myinfo(node.value,node.subnode);
		return rt;
	}

	public String[] getMethodNames()
	{

		return new String[0];
	}


	/**
	 * find a node in the current tag
	 *
	 */
	private static Node parseNode() {
		// Scans xmlText from the shared readPosition and recurses for children. Closing tag names
		// are not checked, e.g. "<a>1<b>2</></>" gives a with value "1" holding b with value "2".
		// All text between '<' and '>' becomes the tag name.
		while (!parseDone) {
			if (readPosition >= xmlText.length()) {
				parseDone = true;
				continue;
			}
			else if (xmlText.charAt(readPosition++) == '<' &&
					xmlText.charAt(readPosition) != '/') {
				int ind = readPosition - 1;
				int end = xmlText.indexOf('>', readPosition);
				if (end != -1) {
					String tag = xmlText.substring(ind + 1, end);
					readPosition = xmlText.indexOf('<', end);
					if (readPosition != -1) {
						String val = xmlText.substring(end + 1, readPosition);
						Node node = new Node(tag, val);
						// here it got the tag & value now find out its
						// sub elements (if it has)
						while ((readPosition + 1) < xmlText.length() &&
								xmlText.charAt(readPosition + 1) != '/') {
							Node subnode;
							if ((subnode = parseNode()) == null) {
								return null;
							}
							node.addNode(subnode);
						}
						// the current tag is over now find the end of this tag in the
						// xml file
						readPosition = xmlText.indexOf('>', readPosition) + 1;
						// indexOf returned -1, so no closing '>' remains and parsing stops.
						if (readPosition == 0) {
							readPosition = xmlText.length();
							parseDone = true;
						}
						return node;
					} else
						readPosition = xmlText.length();
				}
				// A tag with no '>' or no later '<' ends parsing for the rest of the file.
				parseDone = true;
			}
		}
		return null;
	}



	public Object getObject()
	{
		return this;
	}

	public synchronized halctype getProp(String p0) throws halcexcep
	{
		halctype rt = new halctype();
		rt.type = 32;
		Node node = this.table.get(p0);
		if(node == null)
			throw new halcexcep(438,
					"Runtime error",
					"halc.resource.ObjRuntmErrRes");
		rt.obj = new myinfo(node.value,node.subnode);
		return rt;
	}

	public String[] getPropNames()
	{
		return new String[0];
	}


	/**
	 * converts the node to the XML recursively
	 * return the corresponding XML tree
	 */

	private static String toXml(Node node) {
		if(node == null)
			return "";
		// Every element closes with "</>", which parseNode accepts because it ignores closing tag
		// names.
		String ret = "<"+node.name + ">"+node.value;
		if(node.hasSubNode()) {
			for(int i = 0; i < node.subnode.size(); i++)
				ret += toXml(node.subnode.elementAt(i));
		}
		return ret + "</>\n";
	}

	public String getTypeName()
	{
		return "IMyInfoCtl";
	}

	public boolean hasDefProp()
	{
		return false;
	}

	public boolean hasRef()
	{
		return (refCount != 0);
	}

	public synchronized halctype invokeM(String p0,
			halctype p1) throws halcexcep
	{
		// A string argument selects an item by tag inside the named child. Otherwise it selects
		// the i-th entry named p0.
		if(pubopt.getTrueType(p1.type) == 12)
			return ((myinfo)getProp(p0).obj).getItem(p1);
		int i = pubopt.toInt(p1);
		Node node = this.table.get(p0,i);
		if(node == null)
			throw new halcexcep(438,
					"Runtime error",
					"halc.resource.ObjRuntmErrRes");
		halctype rt=new halctype();
		rt.type = 32;
		rt.obj = new myinfo(node.value,node.subnode);
		return rt;
	}

	public halctype invokeM(String p0,
			halctype[] p1) throws halcexcep
	{
		throw new halcexcep(438,
				"Runtime error",
				"halc.resource.ObjRuntmErrRes");
	}

	public synchronized halcenum newEnum() throws halcexcep
	{
		halcenum rt = new halcenum();
		for (int i = 0; i < this.table.size(); i++) {
			Node node = this.table.elementAt(i);
			if (node == null)
				continue;
			halctype rtt = new halctype();
			rtt.type = 32;
			rtt.obj = new myinfo(node.value, node.subnode);
			rt.add(rtt);
		}
		return rt;
	}

	public void setDeftProp(halctype p0) throws halcexcep
	{
		throw new halcexcep(65535,
				"Runtime error",
				"halc.resource.ObjRuntmErrRes");
	}

	public synchronized void setItem(halctype index,
			halctype value) throws halcexcep
	{
		String val = "";
		// A value of type 2 is stored as "0" when d is 0 and "-1" otherwise, e.g. d=5 gives "-1".
		if(pubopt.getTrueType(value.type) == 2) {
			if(value.d == 0)
				val = "0";
			else
				val = "-1";
		} else {
			val = pubopt.toString(value);
		}
		if (pubopt.getTrueType(index.type) == 12) {
			String idx = pubopt.toString(index);
			this.table.setElement(idx, val);
		}
		else {
			int idx = pubopt.toInt(index);
			if(idx < 0 || idx >= this.table.size()) {
				throw new halcexcep(438,
						"Runtime error",
						"halc.resource.ObjRuntmErrRes");
			}
			this.table.elementAt(idx).value = val;
			// Only the positional branch sets the modified flag here.
			myinfo.setModiFlag(true);
		}
	}

	// keeps track of whether the element is modified in the Table
	// if there is already a modification yet to be saved then returns the flag value as true;

	public static synchronized boolean setModiFlag(boolean b) {
		// Called with false, this is a test-and-clear. After setModiFlag(true), the first
		// setModiFlag(false) returns true and the next returns false.
		if(!b && modified) {
			modified = false;
			return true;
		}
		modified = b;
		return false;
	}

	public void setPermissionManager(PermissionManager mgr)
	{
		this.m_mgr = mgr;
	}
	public synchronized void setProp(String p0, halctype p1)
	throws halcexcep
	{
		String val = "";
		if(pubopt.getTrueType(p1.type) == 2) {
			if(p1.d == 0)
				val = "0";
			else
				val = "-1";
		} else {
			val = pubopt.toString(p1);
		}
		this.table.setElement(p0,val);
	}

	public synchronized void setProp(String p0, halctype[] p1)
	throws halcexcep
	{
		// The array must hold exactly an index and a value. A negative index raises 438.
		if(p1.length != 2)
			throw new halcexcep(438,
					"Runtime error",
					"halc.resource.ObjRuntmErrRes");
		if(pubopt.getTrueType(p1[0].type) == 12)
			((myinfo)getProp(p0).obj).setItem(p1[0],p1[1]);
		else {
			int i = pubopt.toInt(p1[0]);
			if (i < 0)
				throw new halcexcep(438,
						"Runtime error",
						"halc.resource.ObjRuntmErrRes");
			String val = "";
			if(pubopt.getTrueType(p1[1].type) == 2) {
				if(p1[1].d == 0)
					val = "0";
				else
					val = "-1";
			} else {
				val = pubopt.toString(p1[1]);
			}
			this.table.setElement(p0,val,i);
		}
	}

	/**
	 * saves the content of rootTable to MyInfo.xml if there is a modification done
	 */
	private static synchronized void save() {
		// The flag is cleared before writing and set again on failure, so a later destroy retries.
		// Any instance's destroy rewrites the whole shared file.
		if(myinfo.setModiFlag(false)) {
			try {
				BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));
				try {
				String content = "<XML>\n";
				for (int i = 0; i < myinfo.rootTable.size(); i++) {
					content += toXml(myinfo.rootTable.elementAt(i));
				}
				// write the contents
				bw.write(content + "</XML>");
				bw.flush();
				} finally {
					bw.close();
				}
			} catch (Exception ex) {
				myinfo.setModiFlag(true);
				ex.printStackTrace();
			}
		}
	}

}
