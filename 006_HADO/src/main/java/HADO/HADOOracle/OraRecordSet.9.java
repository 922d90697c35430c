package HADO.HADOOracle;
import ADOInterface.ADOException;
import ADOInterface.ADOFields;
import ADOInterface.ADOProperties;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HConnection;
import HADO.HError;
import HADO.HErrors;
import HADO.convtoqbe;

import halc.com.IASPCom;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class OraRecordSet implements ADORecordset, IASPCom {
    HConnection ActiveConnection = null;
    boolean Eof = false;
    boolean Bof = false;
    long CursorLocation = 2L;
    long LockType = 1L;
    long EditMode = 0L;
    String Filter = "0";
    String Sort = "";
    String Source = "";
    long State = 0L;
    long MarshalOptions = 0L;
    int MaxRecords = 0;
    long PageCount = -1L;
    long PageSize = 10L;
    boolean isString = false;
    OraFields fields = null;
    ResultSet rs = null;
    int QTYPE = -1;
    boolean isOpenSchema = false;
    boolean proc = false;
    convtoqbe convert = new convtoqbe();
    String ExecuteSQL = null;
    String FilterSQL = null;
    public CURSORLIB CursorLib = null;
    CURSORLIB filterCursorLib = new CURSORLIB();
    CURSORLIB bakCursorLib = new CURSORLIB();
    public long RecordCount = 0L;
    public String orgExeSQL = null;
    private int filterCount = 0;
    private boolean filterIsConst = false;
    
    @Override
    public void setEof(final boolean eof) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setFields(final ADOFields fields) throws ADOException {
        throw new ADOException(438, null);
    }
    
    @Override
    public void setFilter(final String Filter) throws ADOException {
        if (Filter == null) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        final String _Filter = Filter.trim();
        if (_Filter.equals("") || _Filter.equals("0")) {
            this.Filter = "0";
        }
        else {
            this.Filter = _Filter;
        }
        this.Filter = this.convert.Compatible(this, this.Filter);
        if (this.State == 0L) {
            if (this.Filter.equals("1") || this.Filter.equals("2") || this.Filter.equals("3") || this.Filter.equals("5")) {
                this.filterIsConst = true;
            }
            return;
        }
        if (this.proc) {
            throw new ADOException(-2146825037, "ADODB.RECORDSET");
        }
        this.saveSingle();
        this.EditMode = 0L;
        if (this.Filter.equals("3")) {
            this.filterIsConst = true;
            this.bakCursorLib = this.CursorLib;
            this.CursorLib = this.getbufCursorLib();
            this.checkCursorLib();
        }
        else if (this.Filter.equals("1") || this.Filter.equals("2") || this.Filter.equals("5")) {
            this.filterIsConst = true;
            this.bakCursorLib = this.CursorLib;
            this.CursorLib = this.filterCursorLib.Clone();
            this.RecordCount = this.filterCount;
            this.filterCount = 0;
            this.checkCursorLib();
        }
        else if (_Filter.equals("")) {
            this.ExecuteSQL = this.Source;
            if (this.State != 0L) {
                this.ExecuteSQL = this.Source;
                if (this.Sort != null && !this.Sort.equals("")) {
                    this.ExecuteSQL = this.getExecuteSQL();
                }
                this.CursorLib = this.CreateCursorLib(this.ExecuteSQL, null);
                this.checkCursorLib();
                this.Eof = false;
                this.Bof = false;
            }
        }
        else {
            if (_Filter.equals("0") || _Filter.equals("-1")) {
                this.ExecuteSQL = this.Source;
                if (this.State != 0L) {
                    this.ExecuteSQL = this.Source;
                    if (this.Sort != null) {
                        this.ExecuteSQL = this.getExecuteSQL();
                    }
                    this.CursorLib = this.CreateCursorLib(this.ExecuteSQL, null);
                    this.checkCursorLib();
                    this.Eof = false;
                    this.Bof = false;
                }
                return;
            }
            String filter = change_Filter(strfilter(_Filter));
            final String ExecuteSQL = this.ExecuteSQL;
            String exeSQL = ExecuteSQL;
            String orderSQL = null;
            final String lowerOrderSQL = this.ExecuteSQL.toLowerCase();
            // The filter condition goes before any ORDER BY part
            final int ukw = lowerOrderSQL.indexOf(" order ");
            if (ukw != -1) {
                orderSQL = ExecuteSQL.substring(ukw);
                exeSQL = ExecuteSQL.substring(0, ukw);
            }
            if (exeSQL.toLowerCase().indexOf(" where ") == -1) {
                exeSQL = exeSQL + " WHERE " + filter;
            }
            else {
                exeSQL = exeSQL + " AND " + filter;
            }
            if (orderSQL != null) {
                exeSQL += orderSQL;
            }
            this.Bof = false;
            this.Eof = false;
            try {
                if (this.rs != null) {
                    this.rs.close();
                    this.rs = null;
                }
            }
            catch (SQLException e) {
            }
            this.ExecuteSQL = exeSQL;
            this.CursorLib = this.CreateCursorLib(exeSQL, null);
            if (this.CursorLib == null) {
                throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
            }
            this.checkCursorLib();
            this.FilterSQL = exeSQL;
        }
    }
    
    @Override
    public void setLockType(final long lockType) throws ADOException {
        this.valid_state_open();
        if (lockType == 1L || lockType == 2L || lockType == 3L || lockType == 4L) {
            this.LockType = lockType;
            return;
        }
        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
    }
    
    @Override
    public void setMarshalOptions(final long MarshalOptions) throws ADOException {
        this.valid_state_close();
        if (this.CursorLocation != 3L) {
            throw new ADOException(3001, "The operation requested by the application is not supported by the provider. ");
        }
        this.MarshalOptions = MarshalOptions;
    }
    
    @Override
    public void setMaxRecords(final int MaxRecords) throws ADOException {
        this.valid_state_open();
        if (MaxRecords >= 0) {
            this.MaxRecords = MaxRecords;
            return;
        }
        throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range");
    }
    
    @Override
    public void setPageCount(final long pageCount) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setPageSize(final long pageSize) throws ADOException {
        if (pageSize <= 0L) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        this.PageSize = pageSize;
        if (this.PageSize >= this.RecordCount) {
            this.PageCount = 1L;
        }
        else if (this.RecordCount % this.PageSize > 0L) {
            this.PageCount = this.RecordCount / this.PageSize + 1L;
        }
        else {
            this.PageCount = this.RecordCount / this.PageSize;
        }
    }
    
    @Override
    public void setProperties(final ADOProperties properties) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }
    
    @Override
    public void setRecordCount(final long recordCount) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setSort(final String Sort) throws ADOException {
        if (Sort == null) {
            throw new ADOException(94, null);
        }
        this.Sort = Sort.trim();
        if (this.State == 0L) {
            return;
        }
        if (this.proc) {
            throw new ADOException(-2146825037, "ADODB.RECORDSET");
        }
        if (Sort.trim().equals("")) {
            this.ExecuteSQL = this.orgExeSQL;
            if (this.State != 0L) {
                this.CursorLib = this.CreateCursorLib(this.ExecuteSQL, null);
                this.checkCursorLib();
                this.Eof = false;
                this.Bof = false;
            }
            return;
        }
        try {
            final String exeSQL = this.orgExeSQL;
            if (exeSQL == null) {
                throw new ADOException(8, "The specifies field can't be sort");
            }
            String wExeSQL = exeSQL;
            if (this.Sort != null && this.Sort.trim().length() != 0) {
                if (exeSQL.toLowerCase().indexOf("order") == -1) {
                    wExeSQL = exeSQL + " ORDER BY " + this.Sort;
                }
                else {
                    wExeSQL = exeSQL + " " + "," + this.Sort;
                }
            }
            this.RecordCount = 0L;
            this.Bof = false;
            this.Eof = false;
            try {
                if (this.rs != null) {
                    this.rs.close();
                    this.rs = null;
                }
            }
            catch (SQLException e) {}
            this.ExecuteSQL = wExeSQL;
            this.CursorLib = this.CreateCursorLib(wExeSQL, null);
            if (this.CursorLib == null) {
                throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
            }
            this.checkCursorLib();
        }
        catch (Exception ex) {}
    }
    
    @Override
    public void setSource(final String Source) throws ADOException {
        if (Source == null) {
            throw new ADOException(-2147352571, "Type mismatch.");
        }
        this.Source = Source;
    }
    
    @Override
    public void setState(final long state) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    @Override
    public void setStatus(final long status) throws ADOException {
        this.valid_state_close();
        throw new ADOException(450, null);
    }
    
    // Appends a row to the cursor kept for the constant filters
    private void setfilterCursorLib(final Object oid, final String wfilter) {
        if (!wfilter.equals(this.Filter) && !this.Filter.equals("0")) {
            this.filterCount = 0;
        }
        if (this.filterCursorLib.BOFOidNode.Next != null && this.filterCount == 0) {
            this.filterCursorLib = this.CursorLib.Clone();
            this.filterCursorLib.BOFOidNode.Next = null;
            this.filterCursorLib.EOFOidNode.Prev = this.filterCursorLib.BOFOidNode.Next;
        }
        final OIDNODE node = new OIDNODE(oid);
        node.index = this.filterCount;
        if (this.filterCursorLib.BOFOidNode.Next != null) {
            node.Prev = this.filterCursorLib.EOFOidNode.Prev;
            this.filterCursorLib.EOFOidNode.Prev.Next = node;
            this.filterCursorLib.EOFOidNode.Prev = node;
        }
        else {
            this.filterCursorLib = this.CursorLib.Clone();
            this.filterCursorLib.BOFOidNode.Next = node;
            this.filterCursorLib.EOFOidNode.Prev = node;
        }
        this.filterCursorLib.CurrentOidNode = node;
        ++this.filterCount;
    }
    
    @Override
    public String sf_str(final Object str) throws ADOException {
        return null;
    }
    
    public void startSchem(final String[] Restrictions, final int SchemaID) throws ADOException {
        this.proc = true;
        this.QTYPE = SchemaID;
        final DatabaseMetaData dbma = this.ActiveConnection.dbma;
        this.isString = false;
        this.isOpenSchema = true;
        if (dbma == null) {
            throw new ADOException(4239, "Open Schema fail.");
        }
        String[] lrest = new String[4];
        String[] Types = null;
        final Vector vector = new Vector();
        if (Restrictions != null) {
            final int rest_len = Restrictions.length;
            switch (SchemaID) {
                case 1: {
                    if (rest_len > 1) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    if (Restrictions[0] != null) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    break;
                }
                case 13:
                case 27: {
                    if (rest_len > 6) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    if (rest_len < 5) {
                        for (int i = 0; i < rest_len; ++i) {
                            lrest[i] = Restrictions[i];
                        }
                        break;
                    }
                    for (int i = 0; i < 4; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    break;
                }
                case 4:
                case 16:
                case 20:
                case 26:
                case 29: {
                    if (rest_len > 4) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    for (int i = 0; i < rest_len; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    break;
                }
                case 22: {
                    if (rest_len > 2) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    for (int i = 0; i < rest_len; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    if (lrest[0] != null || lrest[1] != null) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    break;
                }
                case 17:
                case 28: {
                    if (rest_len > 3) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    for (int i = 0; i < rest_len; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    if (SchemaID == 17 && (lrest[0] != null || lrest[1] != null || lrest[2] != null)) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    break;
                }
                case 12:
                case 14: {
                    if (rest_len > 5) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    if (rest_len < 4) {
                        for (int i = 0; i < rest_len; ++i) {
                            lrest[i] = Restrictions[i];
                        }
                        if (SchemaID == 12) {
                            lrest[2] = null;
                        }
                        break;
                    }
                    for (int i = 0; i < 3; ++i) {
                        lrest[i] = Restrictions[i];
                    }
                    if (SchemaID == 12) {
                        lrest[2] = ((rest_len == 5) ? Restrictions[4] : null);
                    }
                    break;
                }
            }
        }
        ResultSet schem = null;
        try {
            switch (SchemaID) {
                default: {
                    throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                }
                case 1: {
                    schem = dbma.getCatalogs();
                    break;
                }
                case 4: {
                    if (lrest[1] == null) {
                        if (ADOTools.UserName != null) {
                            lrest[1] = ADOTools.UserName;
                        }
                    }
                    if (lrest[2] != null) {
                        lrest[2] = lrest[2].trim();
                        if (lrest[2].indexOf(" ") != -1) {
                            lrest[2] = "\"" + lrest[2] + "\"";
                        }
                    }
                    schem = dbma.getColumns(lrest[0], lrest[1], lrest[2], lrest[3]);
                    break;
                }
                case 12: {
                    if (lrest[1] != null && lrest[1].equals("")) {
                        lrest[1] = null;
                    }
                    schem = dbma.getIndexInfo(lrest[0], lrest[1], lrest[2], false, false);
                    break;
                }
                case 14: {
                    schem = dbma.getTablePrivileges(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 16: {
                    schem = dbma.getProcedures(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 29:
                case 26: {
                    schem = dbma.getProcedureColumns(lrest[0], lrest[1], lrest[2], lrest[3]);
                    break;
                }
                case 28: {
                    schem = dbma.getPrimaryKeys(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 27: {
                    if (lrest[2] == null) {
                        lrest[2] = "";
                    }
                    if (lrest[3] != null) {
                        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
                    }
                    schem = dbma.getExportedKeys(lrest[0], lrest[1], lrest[2]);
                    break;
                }
                case 13: {
                    if (lrest[2] != null) {
                        lrest[2] = lrest[2].trim();
                        if (lrest[2].indexOf(" ") != -1) {
                            lrest[2] = "\"" + lrest[2] + "\"";
                        }
                    }
                    schem = dbma.getColumnPrivileges(lrest[0], lrest[1], lrest[2], lrest[3]);
                    break;
                }
                case 20: {
                    if (lrest[1] == null && ADOTools.UserName != null) {
                        lrest[1] = ADOTools.UserName;
                    }
                    if (lrest[3] == null) {
                        schem = dbma.getTables(lrest[0], lrest[1], lrest[2], Types);
                        break;
                    }
                    // The table type restriction is a comma separated list
                    String type_val = lrest[3].toString();
                    int point = type_val.indexOf(",");
                    if (point != -1) {
                        vector.addElement(type_val.substring(0, point));
                        type_val = type_val.substring(point + 1);
                        point = type_val.indexOf(",");
                        while (point != -1) {
                            vector.addElement(type_val.substring(0, point));
                            type_val = type_val.substring(point + 1);
                            point = type_val.indexOf(",");
                        }
                    }
                    vector.addElement(type_val);
                    Types = new String[vector.size()];
                    vector.copyInto(Types);
                    schem = dbma.getTables(lrest[0], lrest[1], lrest[2], Types);
                    break;
                }
                case 17: {
                    schem = dbma.getSchemas();
                    break;
                }
                case 22: {
                    schem = dbma.getTypeInfo();
                    break;
                }
            }
        }
        catch (SQLException e2) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        final ResultSet result = schem;
        this.AssignForSchem(schem);
        this.CursorLib = new CURSORLIB();
        try {
            if (result.next()) {
                ++this.RecordCount;
                Vector value = new Vector(this.fields.Count);
                final int colnums = this.fields.Count;
                for (int i2 = 0; i2 < colnums; ++i2) {
                    this.fields.Field[i2].isGotval = false;
                    if (this.QTYPE == 22 && i2 == 1) {
                        value.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(result.getString(i2 + 1)), 0)));
                    }
                    else {
                        value.addElement(result.getString(i2 + 1));
                    }
                }
                this.CursorLib.BOFOidNode = new OIDNODE(null);
                this.CursorLib.EOFOidNode = new OIDNODE(null);
                OIDNODE oidnode = new OIDNODE(value);
                oidnode.Prev = this.CursorLib.BOFOidNode;
                this.CursorLib.BOFOidNode.Next = oidnode;
                oidnode.Next = null;
                this.CursorLib.CurrentOidNode = oidnode;
                OIDNODE tmp = oidnode;
                while (result.next()) {
                    ++this.RecordCount;
                    value = new Vector(this.fields.Count);
                    for (int i3 = 0; i3 < colnums; ++i3) {
                        this.fields.Field[i3].isGotval = false;
                        if (this.QTYPE == 22 && i3 == 1) {
                            value.addElement(String.valueOf(ADOTools.convertJDBCtoADOType(Integer.parseInt(result.getString(i3 + 1)), 0)));
                        }
                        else {
                            value.addElement(result.getString(i3 + 1));
                        }
                    }
                    oidnode = new OIDNODE(value);
                    oidnode.Prev = tmp;
                    tmp.Next = oidnode;
                    tmp = oidnode;
                }
                tmp.Next = null;
                this.CursorLib.EOFOidNode.Prev = tmp;
                result.close();
            }
            else {
                this.newCursorLib_null(this.CursorLib);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            this.throwADOException(e);
        }
        if (this.RecordCount % this.PageSize > 0L) {
            this.PageCount = this.RecordCount / this.PageSize + 1L;
        }
        else {
            this.PageCount = this.RecordCount / this.PageSize;
        }
        if (this.PageCount == 0L) {
            this.PageCount = 1L;
        }
        long rc = this.DMFetch(12, null);
        if (rc == 100L) {
            this.Bof = true;
            this.Eof = true;
        }
        this.State = 1L;
    }
    
    // Removes the parentheses from a filter; unbalanced ones are rejected
    private String strfilter(final String tmp) throws ADOException {
        final StringBuffer wstr = new StringBuffer();
        int top = 0;
        final int len = tmp.length();
        for (int i = 0; i < len; ++i) {
            final char c = tmp.charAt(i);
            if (c == '(') {
                ++top;
            }
            else if (c == ')') {
                --top;
            }
            else {
                wstr.append(c);
            }
        }
        if (top != 0) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        return wstr.toString();
    }
    
    private void throwADOException(final SQLException e) throws ADOException {
        HConnection conn = this.ActiveConnection;
        ((HErrors)conn.GetErrors()).append(new HError(e, "ADODB.RECORDSET"));
        final int ce = -2147467260;
        final String source = "The query is not updateable because it contains no searchable columns to use as a hopeful key.";
        final ADOException ex = new ADOException(ce, source);
        ex.setMessage(e.getMessage());
        throw ex;
    }
    
    private void valid_state_close() throws ADOException {
        if (this.State == 0L) {
            throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
        }
    }
    
    private void valid_state_close_2() throws ADOException {
        if (this.State == 0L && this.QTYPE == -1) {
            throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
        }
    }
    
    private void valid_state_open() throws ADOException {
        if (this.State == 1L) {
            throw new ADOException(3705, "The operation requested by the application is not allowed if the object is open.");
        }
    }
}
