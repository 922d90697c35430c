/*
 * Pins exact input-to-output pairs of the ADOTools helpers: connection-string parsing, placeholder
 * counting, procedure names, splitting a script into statements, merging a filter into SQL, type
 * codes, VB date and time text, money text and the date rewriting of convtoqbe. Only Save needs a
 * database, an in-memory Derby one that savedRow makes and drops around each call.
 */
package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ADOInterface.ADORecordset;

import java.io.File;
import java.sql.Types;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/** Connection-string parsing, SQL text helpers and the type and date conversions of ADOTools. */
public class AdoToolsTest {
	ADOTools tools = new ADOTools();

	String[] parse(String cs) {
		// Each getter takes both the blank-filtered text and a lower-case copy, so keys match in
		// any case while values keep their own, as Sa and Pw show.
		String s = tools.filterBlank(cs);
		String l = s.toLowerCase();
		return new String[] { tools.getDriverName(s, l), tools.getURL(s, l), tools.getUID(s, l), tools.getPWD(s, l) };
	}

	@Test
	public void parsesConnectionStrings() {
		// The URL keeps its own ";create=true" although ';' also separates the keys.
		String[] p = parse(" Driver = org.x.Drv ; URL=jdbc:derby:memory:d;create=true;UID=Sa; pwd = Pw ");
		assertEquals("org.x.Drv", p[0]);
		assertEquals("jdbc:derby:memory:d;create=true", p[1]);
		assertEquals("Sa", p[2]);
		assertEquals("Pw", p[3]);
		// A missing key gives an empty string, and the trailing ';' is not part of the URL.
		p = parse("url=jdbc:h2:mem:a;");
		assertEquals("", p[0]);
		assertEquals("jdbc:h2:mem:a", p[1]);
		assertEquals("", p[3]);
		// cut removes the given text: "a;driver=d;url=u" less "driver=d;" leaves "a;url=u".
		assertEquals("a;url=u", tools.cut("a;driver=d;url=u", "driver=d;"));
	}

	@Test
	public void readsSqlText() {
		// The '?' inside the quoted 'x?' is not counted, so only 2 remain.
		assertEquals(2, ADOTools.getNum_Quest("select * from t where a=? and b='x?' and c=?"));
		assertEquals("p", ADOTools.procname("{? = call p(?,?)}"));
		assertEquals("sp_who", ADOTools.procname("exec sp_who 1"));
		assertNull(ADOTools.procname("select * from t"));
		// The ';' inside the quoted 'a;b' does not split, and the trailing ';' adds no empty third
		// statement.
		Vector v = tools.makeSQLSet("select 1; insert into t values ('a;b');");
		assertEquals(2, v.size());
		assertEquals("insert into t values ('a;b')", v.elementAt(1));
		// The filter goes before ORDER BY, not at the end of the text.
		assertEquals("SELECT * FROM t WHERE a = 1 ORDER BY b", ADOTools.GetFilterString("a = 1", "SELECT * FROM t ORDER BY b", -10));
		// An existing WHERE is kept, and both conditions are bracketed and joined by AND.
		assertEquals("SELECT * FROM t WHERE (x > 2) AND (a = 1)", ADOTools.GetFilterString("a = 1", "SELECT * FROM t WHERE x > 2", -10));
		// The filter "0" leaves the SQL as it was.
		assertEquals("SELECT * FROM t", ADOTools.GetFilterString("0", "SELECT * FROM t", -10));
		// The brackets of IN (1, 2) and of UPPER(b) do not stop ORDER BY from being found.
		assertEquals("SELECT * FROM t WHERE (x IN (1, 2)) AND (a = 1) ORDER BY b", ADOTools.GetFilterString("a = 1", "SELECT * FROM t WHERE x IN (1, 2) ORDER BY b", -10));
		assertEquals("SELECT * FROM t WHERE a = 1 ORDER BY UPPER(b)", ADOTools.GetFilterString("a = 1", "SELECT * FROM t ORDER BY UPPER(b)", -10));
	}

	@Test
	public void convertsTypesAndDates() {
		assertEquals(3, ADOTools.convertJDBCtoADOType(Types.INTEGER, 0));
		assertEquals(200, ADOTools.convertJDBCtoADOType(Types.VARCHAR, 0));
		// The mapping is not one-to-one: 202 gives VARCHAR, although VARCHAR itself maps to 200.
		assertEquals(Types.VARCHAR, ADOTools.convertADOTypeToJDBC(202));
		assertEquals(Types.TIMESTAMP, ADOTools.convertADOTypeToJDBC(7));
		// Month comes before day, 99 becomes 1999, 1:05 PM becomes 13:05, seconds are added, and
		// month and day are not zero-padded.
		assertEquals("1999-3-4 13:05:00", ADOTools.vbTojava1("#3/4/99 1:05 PM#", true));
		// A date with no time gets 00:00:00.
		assertEquals("2001-2-3 00:00:00", ADOTools.vbTojava1("2001/2/3", true));
		// Text already in this form passes through unchanged.
		assertEquals("2001-02-03 10:00:00", ADOTools.vbTojava1("2001-02-03 10:00:00", true));
		assertEquals("13:05:09", ADOTools.ConverVBTimetoJava("1:05:09 PM"));
		// Spaces, the dollar sign and the thousands comma are dropped; the minus sign is kept.
		assertEquals("-1234.5", ADOTools.check_data(" -$1,234.5"));
		assertEquals(Boolean.FALSE, tools.getFieldValue(11, "0"));
		assertEquals(2, ADOTools.getArrayDims(new Object[1][1]));
		// #3/4/99# becomes a quoted timestamp and '*' becomes '%' only after LIKE; the '*' of the
		// '=' comparison stays.
		assertEquals("d > '1999-3-4 00:00:00' AND n LIKE 'a%' AND m = 'b*'", new convtoqbe().Compatible(null, "d > #3/4/99# AND n LIKE 'a*' AND m = 'b*'"));
	}

	/** The first row element of the file Save writes of the query on a table of one row (2, "a\nb"). */
	Element savedRow(String query) throws Exception {
		HConnection conn = new HConnection();
		conn.Open("driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:save;create=true");
		conn.Execute("CREATE TABLE S (id INT, name VARCHAR(20))");
		conn.Execute("INSERT INTO S VALUES (2, 'a\nb')");
		// The XML goes to a temp file, which the finally block deletes together with the table,
		// even when Open, Save or parsing fails.
		File f = File.createTempFile("save", ".xml");
		try {
			ADORecordset rs = conn.newRecordset();
			rs.Open(query, conn, 3L, 1L, 1L);
			rs.Save(f.getPath(), 1);
			rs.Close();
			return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("row").item(0);
		} finally {
			f.delete();
			conn.Execute("DROP TABLE S");
			conn.Close();
		}
	}

	/** Save writes a field name that an attribute name cannot hold with _xHHHH_ for such characters. */
	@Test
	public void savesFieldNamesAsXmlNames() throws Exception {
		Element row = savedRow("SELECT id, id * 3 AS \"3 x (id)\" FROM S");
		// The alias "3 x (id)" holds id * 3 = 6; each character an XML name cannot hold there, the
		// leading digit 3, the spaces and both brackets, becomes _x plus its four hex digits plus
		// _, while x stays as it is.
		assertEquals("6", row.getAttribute("_x0033__x0020_x_x0020__x0028_id_x0029_"));
	}

	/** Save keeps the line break of a value, which an attribute would read back as a space. */
	@Test
	public void savesLineBreaksOfValues() throws Exception {
		// The attribute is NAME because Derby keeps unquoted column names in upper case.
		assertEquals("a\nb", savedRow("SELECT * FROM S").getAttribute("NAME"));
	}
}
