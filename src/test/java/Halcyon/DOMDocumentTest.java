/*
 * Drives a DOM-style document through its public calls: parsing from a string or a file, walking
 * and serializing nodes, building a tree that is saved and read back, XPath selection, XSLT
 * transforms, text splitting and parse-error reporting. Each test makes its own DOMDocument and
 * fills it with loadXML or load before reading from it. Assertions compare serialized XML and text
 * with exact strings, so output must match input byte for byte, with no declaration or whitespace
 * added.
 */
package Halcyon;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DOMDocumentTest {

	/**
	 * Root r holds three elements, the first with attribute k, so the text of all of them in
	 * document order is "xyz".
	 */
	private static final String XML = "<r><b k=\"1\">x</b><b>y</b><c>z</c></r>";

	@Test
	public void loadXmlAndFileGiveNodesTextAndXml() throws Exception {
		DOMDocument doc = new DOMDocument();
		assertTrue(doc.loadXML(XML));
		XMLDOMElement root = doc.getdocumentElement();
		assertEquals("r", root.gettagName());
		assertEquals(3, root.getchildNodes().getlength());
		XMLDOMNode b = root.getchildNodes().item(0);
		assertEquals("1", b.getattributes().getNamedItem("k").getnodeValue());
		// The document's text joins every descendant text node in document order with no
		// separator: x, then y, then z.
		assertEquals("xyz", doc.gettext());
		assertEquals(XML, doc.getxml());
		assertEquals("<b k=\"1\">x</b>", b.getxml());
		DOMDocument pi = new DOMDocument();
		// The processing instruction before the root becomes the document's first child, and the
		// entities in the attribute and the text must be written back escaped exactly as they came
		// in.
		assertTrue(pi.loadXML("<?app go now?><r a=\"&lt;&amp;\">x &amp; y</r>"));
		assertEquals("<?app go now?><r a=\"&lt;&amp;\">x &amp; y</r>", pi.getxml());
		assertEquals("<?app go now?>", pi.getchildNodes().item(0).getxml());

		File f = File.createTempFile("dom", ".xml");
		Files.write(f.toPath(), XML.getBytes("UTF-8"));
		DOMDocument fromFile = new DOMDocument();
		assertTrue(fromFile.load(f.getPath()));
		// item(2) is the c element, whose only text is z.
		assertEquals("z", fromFile.getdocumentElement().getchildNodes().item(2).gettext());
		f.delete();

		// a second load on the same object holds only the new tree
		assertTrue(doc.loadXML("<s/>"));
		// The document now holds only s, so none of the three-element tree from the first load
		// remains among its children.
		assertEquals(1, doc.getchildNodes().getlength());
		assertEquals("s", doc.getchildNodes().item(0).getnodeName());
		// a bare file name is found in the current folder
		File here = File.createTempFile("dom", ".xml", new File(System.getProperty("user.dir")));
		Files.write(here.toPath(), XML.getBytes("UTF-8"));
		try {
			assertTrue(fromFile.load(here.getName()));
			assertEquals("r", fromFile.getdocumentElement().gettagName());
		} finally {
			here.delete();
		}
	}

	@Test
	public void builtTreeIsSavedAndLoadedBack() throws Exception {
		DOMDocument doc = new DOMDocument();
		assertTrue(doc.loadXML("<list/>"));
		XMLDOMElement root = doc.getdocumentElement();
		// The element and attribute belong to doc but sit outside the tree until they are attached
		// below.
		XMLDOMElement item = doc.createElement("item");
		XMLDOMAttribute id = doc.createAttribute("id");
		// The value carries an ampersand and double quotes, so saving must escape them and loading
		// must turn them back into the same characters.
		id.setValue("7 & \"8\"");
		item.setAttributeNode(id);
		item.appendChild(doc.createTextNode("a < b & c"));
		root.appendChild(item);
		// appendChild returns the node it added, and that node is removed at once, so the saved
		// list keeps only item.
		XMLDOMNode gone = root.appendChild(doc.createElement("gone"));
		root.removeChild(gone);

		File f = File.createTempFile("domsave", ".xml");
		doc.save(f.getPath());
		DOMDocument back = new DOMDocument();
		assertTrue(back.load(f.getPath()));
		XMLDOMElement r = back.getdocumentElement();
		assertEquals(1, r.getchildNodes().getlength());
		assertEquals("7 & \"8\"", ((XMLDOMElement) r.getchildNodes().item(0)).getAttribute("id"));
		assertEquals("a < b & c", r.getchildNodes().item(0).gettext());
		f.delete();

		// no such attribute gives null; no reference node appends; a node of another document
		// is imported
		assertNull(((XMLDOMElement) r.getchildNodes().item(0)).getAttributeNode("none"));
		// A null reference node makes insertBefore add the element at the end.
		r.insertBefore(back.createElement("last"), null);
		// The replacement was made by doc, not back, so replaceChild must take a node from another
		// document; the expected XML also shows that empty elements are written with separate open
		// and close tags.
		r.replaceChild(doc.createElement("first"), r.getchildNodes().item(0));
		assertEquals("<list><first></first><last></last></list>", r.getxml());
	}

	@Test
	public void saveToAFolderThatIsNotThereRaisesAnError() {
		DOMDocument doc = new DOMDocument();
		assertTrue(doc.loadXML(XML));
		// The folder name carries nanoTime, so it does not exist, and save must throw an Error
		// rather than fail quietly.
		assertThrows(Error.class, () -> doc.save(new File(System.getProperty("java.io.tmpdir"), "none-" + System.nanoTime() + "/d.xml").getPath()));
	}

	@Test
	public void xpathSelectsNodes() {
		DOMDocument doc = new DOMDocument();
		doc.loadXML(XML);
		// Both b elements match; //b[2] picks the second one, whose text is y, and a path with no
		// match gives null instead of throwing.
		assertEquals(2, doc.selectNodes("/r/b").getlength());
		assertEquals("y", doc.selectSingleNode("//b[2]").gettext());
		assertNull(doc.selectSingleNode("/r/none"));
	}

	@Test
	public void stylesheetTransformsDocument() {
		DOMDocument doc = new DOMDocument();
		doc.loadXML(XML);
		DOMDocument xsl = new DOMDocument();
		assertTrue(xsl.loadXML("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/\"><ul><xsl:for-each select=\"r/b\"><li><xsl:value-of select=\".\"/></li></xsl:for-each></ul></xsl:template>"
				+ "</xsl:stylesheet>"));
		assertEquals("<ul><li>x</li><li>y</li></ul>", doc.transformNode(xsl));
		// a node is the source of its own transform
		assertEquals("xyz", doc.getdocumentElement().transformNode(xsl));
		XMLDOMDocumentFragment part = doc.createDocumentFragment();
		// Each appendChild returns the child it added, so the chain builds fragment, then r, then
		// b, then the text w.
		part.appendChild(doc.createElement("r")).appendChild(doc.createElement("b")).appendChild(doc.createTextNode("w"));
		assertEquals("<ul><li>w</li></ul>", part.transformNode(xsl));
	}

	@Test
	public void textNodeSplitsAtTheOffset() {
		DOMDocument doc = new DOMDocument();
		doc.loadXML("<r>abcdef</r>");
		XMLDOMText t = (XMLDOMText) doc.getdocumentElement().getfirstChild();
		// splitText(2) keeps the first two characters "ab" in t and returns a new node holding
		// "cdef".
		assertEquals("cdef", t.splitText(2).gettext());
		assertEquals("ab", t.gettext());
		assertEquals("ab", t.getnodeTypedValue());
		// Offset 5 is past the end of "ab", so an Error is thrown and t keeps its text.
		assertThrows(Error.class, () -> t.splitText(5));
		assertEquals("ab", t.getnodeTypedValue());
		// appendData must update both the text and the typed value.
		t.appendData("wxyz");
		assertEquals("abwxyz", t.gettext());
		assertEquals("abwxyz", t.getnodeTypedValue());
	}

	@Test
	public void malformedXmlGivesFalseAndParseError() {
		DOMDocument doc = new DOMDocument();
		assertTrue(doc.loadXML(XML));
		assertEquals(0, doc.getparseError().geterrorCode());
		assertFalse(doc.loadXML("<r>\n<b></r>"));
		XMLDOMParseError err = doc.getparseError();
		assertEquals(2, err.getline());
		assertTrue(err.getreason().length() > 0);
		assertTrue(err.geterrorCode() != 0);
		// a file that is not there gives false and its reason
		DOMDocument missing = new DOMDocument();
		// The nanoTime name makes the file absent; load returns false rather than throwing and
		// fills in the parse error.
		assertFalse(missing.load(new File(System.getProperty("java.io.tmpdir"), "none-" + System.nanoTime() + ".xml").getPath()));
		assertTrue(missing.getparseError().geterrorCode() != 0);
		assertTrue(missing.getparseError().getreason().length() > 0);
	}
}
