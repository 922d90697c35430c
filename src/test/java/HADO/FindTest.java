/*
 * Checks how the find class parses criteria text, evaluates it against rows and orders rows for
 * sorting. binary_tree parses a criteria string into a tree of links, bind fills each leaf's
 * column index and type, and midtrav evaluates the bound tree against a row Vector, giving 0 on a
 * match. midtrav_CreateSQL writes a bound tree back as SQL text, and CompareLibValue compares two
 * rows. Binding must come before midtrav or midtrav_CreateSQL, so matches and the SQL test always
 * call bind between parsing and use.
 */
package HADO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ADOInterface.ADOException;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The criteria rules of Find and Filter, on rows (id number, name text, born date). */
public class FindTest {
	/**
	 * JUnit 4 makes a new FindTest for each test method, so no find state carries from one test to
	 * the next.
	 */
	find f = new find();
	/**
	 * NAMES and TYPES are parallel: entry i gives the name and type code of row column i, in the
	 * order of the class comment.
	 */
	static final String[] NAMES = { "id", "name", "born" };
	static final int[] TYPES = { 3, 200, 135 };

	/** Ties the tree's names to the three columns, as midtrav_FindIndex does for a recordset. */
	void bind(find.link l) {
		// Any link whose kind is not 0 is treated as an inner node with two children; a kind-0
		// link is a leaf naming a column.
		if (l.kind != 0) {
			bind(l.left);
			bind(l.right);
		} else {
			// Lowercasing makes the lookup ignore case, so "ID" binds to index 0; an unknown name
			// gives -1, and TYPES[-1] then throws.
			l.index = Arrays.asList(NAMES).indexOf(l.name.toLowerCase());
			l.type = TYPES[l.index];
		}
	}

	/**
	 * The row values must follow NAMES order; the third midtrav argument is passed as null here.
	 */
	boolean matches(String criteria, Object... row) throws ADOException {
		find.link l = f.binary_tree(criteria);
		bind(l);
		return f.midtrav(new Vector(Arrays.asList(row)), l, null) == 0;
	}

	@Test
	public void comparesByFieldType() throws ADOException {
		assertEquals(true, matches("id > 9", 10, "a", null));
		// Text equality ignores case, so 'ANN' matches "ann" and "<> 'ann'" fails on "Ann".
		assertEquals(true, matches("name = 'ANN'", 1, "ann", null));
		assertEquals(false, matches("name <> 'ann'", 1, "Ann", null));
		assertEquals(true, matches("born < #1/2/2001#", 1, "a", java.sql.Timestamp.valueOf("2000-12-31 10:00:00")));
		// A doubled quote inside a literal stands for one quote.
		assertEquals(true, matches("name = 'o''neil'", 1, "O'Neil", null));
		assertEquals(true, matches("[name] >= 'b'", 1, "c", null));
	}

	@Test
	public void matchesPatternsAndNulls() throws ADOException {
		// Both * and % match any run of characters; _ matches exactly one, so 'a_' fails on the
		// three-letter "abc".
		assertEquals(true, matches("name LIKE 'a*'", 1, "abc", null));
		assertEquals(true, matches("name like '%c'", 1, "abc", null));
		assertEquals(true, matches("name LIKE 'a_c'", 1, "abc", null));
		assertEquals(false, matches("name LIKE 'a_'", 1, "abc", null));
		// "= NULL" matches a null value, "<> null" does not, and a null field never equals a text
		// literal.
		assertEquals(true, matches("born = NULL", 1, "a", null));
		assertEquals(false, matches("born <> null", 1, "a", null));
		assertEquals(false, matches("name = 'a'", 1, null, null));
	}

	@Test
	public void joinsWithAndOrAndParentheses() throws ADOException {
		// AND binds tighter than OR, so this reads id = 1 OR (id = 2 AND name = 'x') and row id 1
		// matches; the parentheses in the next case change that.
		assertEquals(true, matches("id = 1 OR id = 2 AND name = 'x'", 1, "y", null));
		assertEquals(false, matches("(id = 1 OR id = 2) AND name = 'x'", 1, "y", null));
		StringBuffer sb = new StringBuffer();
		find.link l = f.binary_tree("(id = 1 OR name LIKE 'o''*') AND born = null");
		bind(l);
		f.midtrav_CreateSQL(l, sb, null);
		// The SQL form turns * into %, "= null" into IS NULL and keeps the doubled quote,
		// bracketing each joined pair.
		assertEquals("((id = 1 OR name LIKE 'o''%') AND born IS NULL)", sb.toString());
		sb = new StringBuffer();
		l = f.binary_tree("[name] = 'x'");
		bind(l);
		f.midtrav_CreateSQL(l, sb, null);
		assertEquals("[name] = 'x'", sb.toString());
	}

	@Test
	public void rejectsBadCriteria() {
		// The cases lack an operator, double the operator, end on AND, leave a parenthesis open
		// and leave a quote open; each must throw error code 3001.
		String[] bad = { "id", "id == 1", "id = 1 AND", "(id = 1", "name = 'open" };
		for (int i = 0; i < bad.length; i++)
			try {
				f.binary_tree(bad[i]);
				fail(bad[i]);
			} catch (ADOException e) {
				assertEquals(3001, e.getErrorCode());
			}
	}

	@Test
	public void ordersRowsForSort() throws ADOException {
		Vector a = new Vector(Arrays.asList(new Object[] { "10", "b" }));
		Vector b = new Vector(Arrays.asList(new Object[] { "9", "a" }));
		Vector n = new Vector(Arrays.asList(new Object[] { null, "a" }));
		int[] types = { 3 };
		// Under type 3 the strings compare as numbers, so "10" is above "9" (as text it would be
		// below); true in the flags array reverses the order to -1.
		assertEquals(1, f.CompareLibValue(a, b, types, new int[] { 0 }, new boolean[] { false }));
		assertEquals(-1, f.CompareLibValue(a, b, types, new int[] { 0 }, new boolean[] { true }));
		// A null sorts before any value; types holds one entry per sort key, here 200 for column
		// 1, where "a" equals "a".
		assertEquals(-1, f.CompareLibValue(n, b, types, new int[] { 0 }, new boolean[] { false }));
		assertEquals(0, f.CompareLibValue(b, n, new int[] { 200 }, new int[] { 1 }, new boolean[] { false }));
	}
}
