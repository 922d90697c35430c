/*
 * Runs Find, Filter and Sort for a Sybase recordset, picking a path by cursor type: dynamic
 * cursors splice the condition or sort keys into the fetch SQL (rd.forFetch), while other cursors
 * walk the OIDNODE list between the BOF and EOF sentinels. A keyset or unspecified cursor tests
 * each node by re-running a prepared query bound to that node, and a static cursor evaluates an
 * expression tree from find against cached field values. Filtering unlinks rejected nodes into
 * vSave, and restore puts them back, so a new filter always starts from the unfiltered set.
 * Sorting parses the sort string into typs and asc, which compare and sortVector read before
 * reBuilt relinks the list.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import HADO.ADOTools;
import HADO.convtoqbe;
import HADO.find;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * interface to find.java
 **/
class Sybase_Finder {

	/**
	 * 用来为查找服务的对象
	 **/
	find find_cls;

	/**
	 * 将标准的Find，Filter或Sort字串转换为QBE字串
	 **/
	convtoqbe convert;

	/**
	 * 要过滤的字段
	 **/
	String filter;

	/**
	 * 用来保存在Filter过程中被拿掉的oidnode
	 **/
	Vector vSave;

	/**
	 * 用来标志是否已经Filter过
	 * 
	 * 当filtered=true时，再次Filter前会恢复Filter前的记录集
	 **/
	boolean filtered = false;

	/**
	 * 用来保存filter前的sql语句
	 **/
	String sqlSave;

	/**
	 * 要查找的字串
	 **/
	String finder;

	/**
	 * 查找方向
	 **/
	int direction;

	/**
	 * sort语句
	 **/
	String sort;
	/**
	 * Copy of rd.forFetch taken by doDynamicSort before the sort keys are spliced in.
	 */
	String sqlSave2;

	/**
	 * sort字段的类型
	 **/
	int[] typs;

	/**
	 * sort字段的方向
	 **/
	boolean[] asc;

	/**
	 * A Sybase_Recordset object
	 **/
	Sybase_Recordset rd;

	/**
	 * A Sybase_RecTool object
	 **/
	Sybase_RecTool tool;

	/**
	 * Constructor A
	 **/

	Sybase_Finder(Sybase_Recordset rd) {
		find_cls = null;
		convert = null;
		filtered = false;
		this.rd = rd;
		// The recordset must already hold its tool, since every path below calls it through this
		// copy.
		tool = rd.tool;
	}

	/**
	 * compare two field object
	 * 
	 * @param v1
	 *            Object the to_be_compare_object
	 * @param v2
	 *            Object the to_be_compare_object
	 * @param index
	 *            int the index of the sort key
	 * @param _asc
	 *            boolean ascending order
	 * @return int 1 if v1 sorts after v2; 0 if equal; -1 otherwise
	 **/
	int compare(Object v1, Object v2, int index, boolean _asc)
			throws ADOException {
		// Type codes are the ADO data type values named beside each case; a code with no case, or
		// adBoolean after its break, ends in the numeric comparison below.
		switch (typs[index]) {
		case 7: // adDate
		case 134: // adDBTime
		case 135: // adDBTimeStamp
			String s1, s2;
			// Nulls sort first when ascending and last when descending: v1 null with _asc true
			// gives -1, and v2 null with _asc true gives 1.
			if (v1 == null || v2 == null) return (v1 == v2) ? 0 : ((v1 == null) == _asc) ? -1 : 1;
			s1 = Sybase_Type.getTimeStampString(v1.toString());
			s2 = Sybase_Type.getTimeStampString(v2.toString());
			Timestamp t1 = Timestamp.valueOf(s1);
			Timestamp t2 = Timestamp.valueOf(s2);
			if (t1.equals(t2)) {
				return 0;
			} else {
				// The result is relative to the requested order, so for descending a value that is
				// earlier in time returns 1 and sortVector can treat every key alike.
				if (_asc) {
					return (t1.after(t2)) ? 1 : -1;
				} else {
					return (t1.before(t2)) ? 1 : -1;
				}
			}
		case 11: // adBoolean
			// Any value other than the exact text "True" counts as 0, and the "1" or "0" strings
			// then reach the numeric comparison after the switch.
			if (v1 == null) {
				v1 = "0";
			}
			if (v2 == null) {
				v2 = "0";
			}
			if (v1.toString().equals("True")) {
				v1 = "1";
			} else {
				v1 = "0";
			}
			if (v2.toString().equals("True")) {
				v2 = "1";
			} else {
				v2 = "0";
			}
			break;
		case 128: // adBinary
		case 201: // adLongVarChar
		case 204: // adVarBinary
		case 205: // adLongVarBinary
			// Byte arrays become Strings and fall through into the character case, so binary and
			// long columns compare as text.
			if (v1 != null) v1 = new String((byte[]) v1);
			if (v2 != null) v2 = new String((byte[]) v2);
		case 129: // adChar
		case 200: // adVarChar
			if (v1 == null) {
				v1 = "";
			}
			if (v2 == null) {
				v2 = "";
			}
			String s_1 = v1.toString();
			String s_2 = v2.toString();
			if (s_1.equals(s_2)) {
				return 0;
			} else {
				if (_asc) {
					return (s_1.compareTo(s_2) > 0) ? 1 : -1;
				} else {
					return (s_1.compareTo(s_2) < 0) ? 1 : -1;
				}
			}
		}

		// Numbers are compared through their text parsed as Double; text that does not parse
		// raises a Type mismatch ADOException.
		Double d1 = new Double(0.0), d2 = new Double(0.0);
		if (v1 == null || v2 == null) return (v1 == v2) ? 0 : ((v1 == null) == _asc) ? -1 : 1;
		try {
			d1 = new Double(v1.toString());
			d2 = new Double(v2.toString());
		} catch (Exception e) {
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		if (d1.doubleValue() == d2.doubleValue()) {
			return 0;
		}
		if (_asc) {
			return (d1.doubleValue() > d2.doubleValue()) ? 1 : -1;
		}

		return (d1.doubleValue() < d2.doubleValue()) ? 1 : -1;
	}

	/**
	 * 为动态游标过滤
	 **/
	void doDynamicFilter() throws ADOException {
		rd.forFetch = ADOTools.GetFilterString(filter, rd.forFetch, rd.sql
				.getTables());
	}

	/**
	 * 为动态游标查找
	 **/
	void doDynamicFinder() throws ADOException {
		if (convert == null) {
			convert = new convtoqbe();
		}

		// The find string is turned into a condition that can be placed in the SQL.
		finder = convert.Compatible(rd, finder);

		int iWhere = 0;
		String forTest = (new String(rd.forFetch.toLowerCase()));
		StringBuffer sqls = new StringBuffer(rd.forFetch);

		// With a where clause the condition goes first, so "where x=1" becomes "where <finder> and
		// x=1"; without one, a new where clause is placed after the text that rd.sql.get returns
		// for "from " or, failing that, for "into ".
		if (rd.sql.get("where ") != null) {
			iWhere = rd.sql.indexOf(forTest, "where ");
			sqls.insert(iWhere + 6, (new StringBuffer(String.valueOf(finder)))
					.append(" and ").toString());
		} else if (rd.sql.get("from ") != null) {
			sqls.insert(rd.sql.indexOf(forTest, "from ")
					+ rd.sql.get("from ").length() + 5, (new StringBuffer(
					" where ")).append(finder).toString());
		} else if (rd.sql.get("into ") != null) {
			sqls.insert(rd.sql.indexOf(forTest, "into ")
					+ rd.sql.get("into ").length() + 5, (new StringBuffer(
					" where ")).append(finder).toString());
		}
		// The dynamic row id restarts at 1 because the cursor is reopened on the narrowed query.
		rd.CursorLib.dyID = 1L;
		try {
			rd.rs = Sybase_RecTool.freeSQL(rd.rs);
			rd.rs = rd.stmt.executeQuery(sqls.toString());
			// Only the first matching row is loaded; no row, or any SQLException, just sets Eof
			// instead of throwing.
			if (rd.rs.next()) {
				tool.getFieldsFromResult(rd.rs, rd.fields, rd);
				tool.saveDyCompareInfo(rd.CursorLib, rd.fields);
			} else {
				rd.Eof = true;
			}
		} catch (SQLException se) {
			rd.Eof = true;
		}

	}

	void doDynamicSort() throws ADOException {
		sqlSave2 = new String(rd.forFetch);
		int iOrder = 0;
		String forTest = (new String(rd.forFetch.toLowerCase()));
		StringBuffer sqls = new StringBuffer(rd.forFetch);
		// New keys go straight after "order by ", so they take precedence: "order by a" becomes
		// "order by b , a".
		if (rd.sql.get("order by ") != null) {
			iOrder = rd.sql.indexOf(forTest, "order by ");
			sqls.insert(iOrder + 9, (new StringBuffer(String.valueOf(sort))).append(" , ")
					.toString());
		} else if (rd.sql.get("compute ") != null) {
			// A compute clause has to follow order by, so the keys are placed just before it.
			sqls.insert(rd.sql.indexOf(forTest, "compute "),
					(new StringBuffer(" order by ")).append(sort).append(" ")
							.toString());
		} else {
			sqls.append(
					(new StringBuffer(" order by ")).append(sort).append(" ")
							.toString());
		}
		rd.forFetch = sqls.toString();
	}

	/**
	 * 过滤通用接口
	 **/
	void doFilter() throws ADOException {
		// Created here because restore reads vSave and may run on the first call.
		if (vSave == null) {
			vSave = new Vector();
		}
		// An empty filter or "0" removes the current filter and does nothing else.
		if (filter.equals("") || (filter.equals("0"))) {
			restore();
			return;
		}
		// Restoring first keeps filters from stacking: each filter is applied to the unfiltered
		// set.
		if (filtered) {
			restore();
		}
		int type = (int) rd.CursorType;
		// A recordset whose type is 4 uses the static-cursor path whatever its CursorType.
		if (rd.type == 0x04) {
			type = 3;
		}
		switch (type) {
		case 0x01: // CadClientKeySet:
		case 0x00: // CadClientUnspecified:
			doNormalFilter();
			break;
		case 0x02: // CadClientDynamicCursor:
			doDynamicFilter();
			break;
		case 0x03: // CadClientStaticCursor:
			doStaticFilter();
			break;
		default:
			break;
		}
		filtered = true;
	}

	/**
	 * 查找通用接口
	 **/
	void doFinder() throws ADOException {
		int type = (int) rd.CursorType;
		if (rd.type == 0x04) {
			type = 3;
		}
		switch (type) {
		case 0x01:// CadClientKeySet:
		case 0x00: // CadClientUnspecified:
			doNormalFinder();
			break;
		case 0x02: // CadClientDynamicCursor:
			doDynamicFinder();
			break;
		case 0x03: // CadClientStaticCursor:
			doStaticFinder();
			break;
		default:
			break;
		}

	}

	/**
	 * 为一般的游标过滤
	 **/
	void doNormalFilter() throws ADOException {
		// Starts at the first real row, after the BOF sentinel.
		OIDNODE pNode = rd.CursorLib.BOFOidNode.Next;

		rd.forFetch = ADOTools.GetFilterString(filter, rd.forFetch, rd.sql
				.getTables());
		try {
			PreparedStatement ps = rd.ActiveConnection.connection
					.prepareStatement(rd.forFetch);
			ResultSet rs;
			while (pNode != rd.CursorLib.EOFOidNode) {
				rd.CursorLib.CurrentOidNode = pNode;
				tool.bindForSelect(rd.CursorLib, ps);
				rs = ps.executeQuery();
				// No row means the node fails the filter; it is unlinked but keeps its own Prev
				// and Next, which lets the loop advance through pNode.Next and lets restore relink
				// it.
				if (!rs.next()) {
					// 需要被拿掉，放到内存里
					vSave.addElement(rd.CursorLib.CurrentOidNode);
					(pNode.Prev).Next = pNode.Next;
					(pNode.Next).Prev = pNode.Prev;
					rd.RecordCount--;
				}
				rs.close();
				pNode = pNode.Next;
			}
		} catch (SQLException se) {
			tool.throwADOException(se, rd.ActiveConnection);
		}
	}

	/**
	 * 为普通游标查找 从当前记录向某方向查找，找到了更新rd.CurrentOidNode指向找到的记录 没找到则rd.Eof
	 * =True
	 **/
	void doNormalFinder() throws ADOException {
		if (convert == null) {
			convert = new convtoqbe();
		}
		finder = convert.Compatible(rd, finder);
		// 接下来是作查询
		boolean bFound = false;
		StringBuffer sb = new StringBuffer(rd.forFetch);
		// The condition is appended with " And ", so forFetch has to end in a where clause for the
		// statement to be valid.
		sb.append((new StringBuffer(" And ")).append(finder).toString());
		OIDNODE pNode = rd.CursorLib.CurrentOidNode;
		try {

			PreparedStatement ps = rd.ActiveConnection.connection
					.prepareStatement(sb.toString());
			ResultSet rs;
			// Searching starts at the current node, which is tested too, and moves back when
			// direction is -1 and forward otherwise, stopping at either sentinel.
			while (pNode != rd.CursorLib.EOFOidNode
					&& pNode != rd.CursorLib.BOFOidNode) {
				rd.CursorLib.CurrentOidNode = pNode;
				tool.bindForSelect(rd.CursorLib, ps);
				rs = ps.executeQuery();
				if (rs.next()) {
					bFound = true;
					break;
				}
				rs.close();
				if (direction == -1) {
					pNode = pNode.Prev;
				} else {
					pNode = pNode.Next;
				}
			}
			// On a match CurrentOidNode is left on the found node, and the buffers are told the
			// position moved before the row is fetched.
			if (bFound) {
				rd.buffer.setBuffersPosIsChanged(true);
				rd.Fetch_CursorLib(255);
			} else {
				rd.Eof = true;
			}
		} catch (SQLException se) {
			tool.throwADOException(se, rd.ActiveConnection);
		}
	}

	/**
	 * 为一般的游标排序
	 **/
	void doNormalSort() throws ADOException {
		Sybase_Fields flds = rd.fields;
		Sybase_Cursorlib cl = rd.CursorLib;
		/**
		 * first parse the sort string.
		 **/
		int lPos = 0, nPos = 0;
		Vector vec = new Vector();
		// Splits on commas, so "Name desc, Age" yields "Name desc" and "Age".
		while (true) {
			nPos = sort.indexOf(",", lPos);
			if (nPos == -1) {
				break;
			}
			vec.addElement((sort.substring(lPos, nPos)).trim());
			lPos = nPos + 1;
		}
		// the last string.
		vec.addElement((sort.substring(lPos, sort.length())).trim());
		int c = vec.size();
		int fieldCount = flds.Count;
		asc = new boolean[c];
		typs = new int[c];
		int pos[] = new int[c];
		for (int k = 0; k < c; k++) {
			boolean found = false;
			String ss = vec.elementAt(k).toString();
			// A term without " asc" or " desc" is ascending; for "Name desc" asc[k] is false and
			// the field name is "Name".
			nPos = ss.indexOf(" asc");
			if (nPos != -1) {
				asc[k] = true;
				ss = ss.substring(0, nPos).trim();
			} else {
				nPos = ss.indexOf(" desc");
				if (nPos != -1) {
					asc[k] = false;
					ss = ss.substring(0, nPos).trim();
				} else {
					asc[k] = true;
				}
			}

			for (int f = 0; f < fieldCount; f++) {
				// Names match case-insensitively; a name with no field raises ADOException code 8.
				if (ss.equalsIgnoreCase(flds.vField[f].Name)) {
					found = true;
					pos[k] = f;
					typs[k] = flds.vField[f].Type;
					break;
				}
			}
			if (!found) {
				throw new ADOException(8,
						"The specifies field can't be sort");
			}
		}
		/**
		 * 然后，从CursorLib读出每条记录的字段值，存入Vector中进行排序
		 **/
		Vector sortVector = new Vector();
		OIDNODE pNode = rd.CursorLib.BOFOidNode.Next;
		Vector vector;
		int type = (int) rd.CursorType;
		if (rd.type == 4) {
			type = 3;
		}
		while (pNode != rd.CursorLib.EOFOidNode) {
			rd.CursorLib.CurrentOidNode = pNode;
			// Static cursors read values cached in the cursor library, while the other types
			// re-query the current row.
			if (type == 3) {
				tool.getFieldsFromStaticCusorLib(cl, flds);
			} else {
				rd.execute_preparedQuery();

			}
			// Each entry holds the key values in sort-key order and then the node itself, at index
			// c, which reBuilt reads back.
			vector = new Vector();
			for (int k = 0; k < c; k++) {
				vector.addElement(flds.vField[pos[k]].Value);
			}
			vector.addElement(pNode);
			sortVector.addElement(vector);
			pNode = pNode.Next;
		}
		// invoke the sort function here;
		sortVector(sortVector);
		// reBuilt the relation.
		reBuilt(sortVector);
	}

	/**
	 * 排序通用接口
	 **/
	void doSort() throws ADOException {
		int type = (int) rd.CursorType;
		if (rd.type == 4) {
			type = 3;
		}
		switch (type) {
		case 0x03: // CadClientStaticCursor:
		case 0x00: // CadClientUnspecified:
		case 0x01: // CadClientKeySet:
			doNormalSort();
			break;
		case 0x02: // CadClientDynamicCursor:
			doDynamicSort();
			break;
		default:
			break;
		}
	}

	/**
	 * 为静态游标过滤
	 **/
	void doStaticFilter() throws ADOException {
		if (find_cls == null) {
			find_cls = new find();
		}
		// The filter text becomes an expression tree, and midtrav_FindIndex prepares it against
		// the recordset before any row is tested.
		find.link pTree = find_cls.binary_tree(filter);
		find_cls.midtrav_FindIndex(rd, pTree);
		OIDNODE pNode = rd.CursorLib.BOFOidNode.Next;
		Vector vector = (Vector) pNode.Oid;
		while (pNode != rd.CursorLib.EOFOidNode) {
			rd.CursorLib.CurrentOidNode = pNode;
			tool.getFieldsFromStaticCusorLib(rd.CursorLib, rd.fields);
			// A nonzero result from midtrav means the row fails the filter, so it is unlinked and
			// kept in vSave as in doNormalFilter.
			if (find_cls.midtrav(vector, pTree, rd) != 0) {
				// 现在pNode指向一个应该拿掉的node
				// 需要被拿掉，放到内存里
				vSave.addElement(pNode);
				(pNode.Prev).Next = pNode.Next;
				(pNode.Next).Prev = pNode.Prev;
				rd.RecordCount--;
			}
			pNode = pNode.Next;
			vector = (Vector) pNode.Oid;
		}

	}

	/**
	 * 为静态游标查找
	 **/
	void doStaticFinder() throws ADOException {
		if (find_cls == null) {
			find_cls = new find();
		}
		find.link pTree = find_cls.binary_tree(finder);
		find_cls.midtrav_FindIndex(rd, pTree);
		OIDNODE pNode = rd.CursorLib.CurrentOidNode;
		Vector vector = (Vector) pNode.Oid;
		boolean bFound = false;
		while (pNode != rd.CursorLib.EOFOidNode
				&& pNode != rd.CursorLib.BOFOidNode) {
			rd.CursorLib.CurrentOidNode = pNode;
			tool.getFieldsFromStaticCusorLib(rd.CursorLib, rd.fields);
			// A result of zero from midtrav means the row matches, and the search stops on that
			// node.
			if (find_cls.midtrav(vector, pTree, rd) == 0) {
				// 找到了
				bFound = true;
				break;
			}
			if (direction == -1) {
				pNode = pNode.Prev;
			} else {
				pNode = pNode.Next;
			}
			vector = (Vector) pNode.Oid;
		}
		if (bFound) {
			rd.buffer.setBuffersPosIsChanged(true);
			rd.Fetch_CursorLib(255);
		} else {
			rd.Eof = true;
		}
	}

	/**
	 * 按排序结果重建OIDNODE链表
	 **/
	void reBuilt(Vector sortvec) {
		OIDNODE pNode = rd.CursorLib.BOFOidNode;
		Vector vector;
		OIDNODE crPoint2;
		// The node sits right after the cn key values in each entry, so its index is asc.length.
		int cl = sortvec.size(), cn = asc.length;
		for (int j = 0; j < cl; j++) {
			vector = (Vector) sortvec.elementAt(j);
			crPoint2 = (OIDNODE) (vector.elementAt(cn));
			crPoint2.Prev = pNode;
			pNode.Next = crPoint2;
			pNode = crPoint2;
		}
		// With no entries the loop does nothing and BOF is joined straight to EOF.
		pNode.Next = rd.CursorLib.EOFOidNode;
		rd.CursorLib.EOFOidNode.Prev = pNode;
	}

	/**
	 * 恢复记录集，取消过滤
	 **/
	void restore() {
		// Non-dynamic cursors relink each saved node between the Prev and Next it held when
		// removed, in removal order, and then move to the first row.
		if (rd.CursorType != 2L) {
			int length = vSave.size();
			for (int i = 0; i < length; i++) {
				OIDNODE node = (OIDNODE) vSave.elementAt(i);
				OIDNODE next = node.Prev;
				node.Next.Prev = node;
				next.Next = node;
				rd.RecordCount++;
			}
			vSave.removeAllElements();
			rd.CursorLib.CurrentOidNode = rd.CursorLib.BOFOidNode.Next;
		} else {
			// A dynamic cursor is restored by putting back the saved SQL text rather than nodes.
			rd.forFetch = sqlSave;
		}
		filtered = false;
	}

	/**
	 * sort the fields
	 **/
	void sortVector(Vector sortvec) throws ADOException {
		Vector vector;
		Vector temp;
		int cl = sortvec.size();
		int cn = typs.length;
		// An insertion sort over entries: with key rows [3,1,2] ascending, 1 moves before 3, then
		// 2 stops after 1, giving [1,2,3].
		if (cl == 1) {
			return;
		}
		for (int j = 1; j < cl; j++) {
			vector = (Vector) sortvec.elementAt(j);
			int m = -1;
			int i = j - 1;
			int r = 0;
			for (; i >= 0; i--) {
				temp = (Vector) sortvec.elementAt(i);
				m = -1;
				r = 0;
				// Keys are compared in order until one differs, so later keys only break ties.
				while (r == 0 && ++m < cn) {
					r = compare(vector.elementAt(m), temp.elementAt(m), m,
							asc[m]);
				}
				// Stopping on r >= 0 keeps rows with equal keys in their existing order, so the
				// sort is stable.
				if (r >= 0) {
					break;
				}
			}
			sortvec.removeElementAt(j);
			sortvec.insertElementAt(vector, i + 1);
		}
	}
}
