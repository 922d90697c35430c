/*
 * Represents one column of a DB2RecordSet's current row and implements the ADOField contract over
 * it. Every accessor reaches the record set through parentfds.parentdy and checks its State, Eof,
 * Bof and EditMode before acting. Streamed and byte-array column types are read lazily from the
 * parent's JDBC result set by GetfdValue, and isGotval records that the load has run. Writes
 * through setValue and AppendChunk move EditMode from 0 to 1 and set isChanged when the new value
 * differs from OriginalValue. GetChunk reads long values piece by piece and advances Cur_pos as it
 * goes.
 */
package HADO.HADODB2;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;

import HADO.ADOTools;
import HADO.HProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public class DB2Field implements ADOField {
    /**
     * Link to the owning Fields collection; its parentdy record set supplies State, EditMode, Eof,
     * Bof and the JDBC result set, and most methods fail or return defaults when it is null.
     */
    public DB2Fields parentfds;
    int SQLType;
    /**
     * Set by setValue and AppendChunk when the value differs from OriginalValue, and on every
     * assignment in EditMode 2; AppendChunk also uses its false state to discard the old value
     * before the first chunk.
     */
    boolean isChanged = false;
    /**
     * True once GetfdValue has loaded this column from the result set, so later reads reuse Value
     * instead of reading the stream again.
     */
    boolean isGotval = false;
    /**
     * Byte offset where the one-argument GetChunk continues; each GetChunk call moves it to the
     * end of the slice it returned.
     */
    int Cur_pos = 0;

    String Name = "";
    String dbName = null;
    String SchemaName = null;
    String TableName = null;
    /**
     * Length of the current value in bytes for the streamed and byte-array types; AppendChunk and
     * StreamToArray grow it as data arrives.
     */
    int ActualSize;
    int Attributes = 0;
    int DefinedSize = 0;
    int NumericScale = 0;
    /**
     * Value as loaded from the database; setValue compares its toString() against the new value to
     * decide isChanged, and getUnderlyingValue returns it.
     */
    Object OriginalValue = null;
    Object UnderlyingValue = null;
    int Precision = 0;
    int Type;
    Object Value = null;
    /**
     * Zero-based column index; the JDBC calls add one because result-set columns start at 1.
     */
    int ordinalposition = 0;
    HProperties properties = null;
    boolean isAutoInc = false;
    boolean isUniqueIndex = false;

    /**
     * Appends text or bytes to the value of a type 201 or 205 field, building the whole value in
     * memory. Example: with Value holding 3 bytes and a 2-byte chunk, ActualSize becomes 5, the
     * old bytes are copied to offsets 0-2 and the chunk to offsets 3-4.
     */
    public void AppendChunk(Object data) throws ADOException {
        Object temp = null;
        DB2RecordSet parentdy = parentfds.parentdy;
        if (parentdy == null) {
            throw new ADOException(3420, "The object referenced by the application no longer points to a valid object.");
        }

        if (parentfds.parentdy.LockType == 1) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        // Appending is allowed under the same record-set conditions as setValue: Containsysfunc
        // must be false and numtbsid must equal -10.
        if (!parentfds.parentdy.Containsysfunc &&
            parentfds.parentdy.numtbsid == -10) {
            if (data == null || data.toString().equals("")) {
                throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
            }
            if (Type == 201 || Type == 205) {
                // Starting or continuing an edit needs a node after BOFOidNode and a row not in
                // EditMode 4; the row then enters EditMode 1.
                if ( (parentfds.parentdy.EditMode == 1) ||
                    (parentfds.parentdy.EditMode == 0)) {
                    if ( (parentdy.CursorLib.BOFOidNode.Next == null) ||
                        (parentdy.EditMode == 4)) {
                        throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
                    }
                    parentfds.parentdy.EditMode = 1;

                }
                // The first chunk after the field was last unchanged replaces the stored value
                // rather than extending it, so a fresh sequence of AppendChunk calls starts from
                // empty.
                if (isChanged == false) {
                    Value = null;
                    ActualSize = 0;
                }
                isChanged = true;
                Object temp2 = null;
                byte[] chunk;
                // Strings are encoded with the platform default charset; any other argument must
                // already be a byte[], otherwise the cast throws ClassCastException.
                if (data instanceof String) {
                    chunk = data.toString().getBytes();

                }
                else {
                    chunk = (byte[]) data;
                }
                int chunkLen = chunk.length;
                int orilen;
                if (Value == null) {
                    orilen = 0;
                }
                else {
                    orilen = ( (byte[]) Value).length;
                }
                ActualSize += chunkLen;
                byte[] combined = new byte[ActualSize];
                if (Value != null) {
                    System.arraycopy(Value, 0, combined, 0, orilen);
                }
                System.arraycopy(chunk, 0, combined, orilen, chunkLen);
                Value = combined;
            }
            else {
                throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
            }
        }
        else {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
    }

    /**
     * Validates a value before setValue stores it and returns 0 when it passes. Numeric-like types
     * must parse as a Double, text type 200 must fit in DefinedSize, and other types are not
     * checked.
     */
    private int CheckDataFormat(Object data) throws ADOException {
        if (Type == 16 || Type == 2 || Type == 3 || Type == 20 || Type == 17 ||
            Type == 18 || Type == 19 || Type == 21 || Type == 4 || Type == 5 ||
            Type == 6 || Type == 14 || Type == 131 || Type == 11) {
            if (data.getClass().isArray()) {
                throw new ADOException( -2147352571, "Type mismatch.");
            }
            // Blank text throws inside this try, so the catch below replaces it with error 13 just
            // as it does a failed parse; both "" and "abc" end as code 13, while "12.5" passes.
            try {
                String tmp = "";
                if (data != null) {
                    tmp = data.toString();
                }
                if (tmp.trim().equals("")) {
                    throw new ADOException( -2147352571, "Type mismatch.");
                }
                Double z = new Double(tmp);
            }
            catch (Exception ee) {
                throw new ADOException(13, null);
            }
        }
        else if (Type == 200) {
            if (data.getClass().isArray()) {
                throw new ADOException( -2147352571, "Type mismatch.");
            }
            String b = "";
            if (data != null) {
                b = data.toString();
            }
            // Length is counted in chars, not bytes: with DefinedSize 10, "hello world" (11 chars)
            // fails with 3163 while "hello" passes.
            if (b != null && DefinedSize < b.length()) {
                throw new ADOException(3163, "Can not perform operation; data too long for field.");
            }
        }
        return 0;
    }

    /**
     * Continues from Cur_pos and passes the argument as the number of bytes to read, so repeated
     * calls walk through the value in consecutive slices.
     */
    public Object GetChunk(int data) throws ADOException {
        return GetChunk(Cur_pos, data);
    }

    /**
     * Returns up to siz bytes starting at offset data of a type 201 or 205 value, as a String for
     * 201 and a byte[] for 205, and leaves Cur_pos just past the slice. Example: ActualSize 10,
     * data 8 and siz 5 clamp siz to 2, return bytes 8-9 and set Cur_pos to 10.
     */
    public Object GetChunk(int data, int siz) throws ADOException {
        Object result = null;
        if (siz < 0) {
            throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
        }
        DB2RecordSet parentdy = parentfds.parentdy;
        if (parentdy == null) {
            throw new ADOException(3420, "The object referenced by the application no longer points to a valid object.");
        }
        // Chunks can be read only while the record set is not editing, that is in EditMode 0.
        if (parentfds.parentdy.EditMode != 0) {
            throw new ADOException( -2147352571, "Type mismatch.");
        }
        if (Type != 201 && Type != 205) {
            throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
        }
        if (parentdy.EditMode == 4 || parentdy.RecordCount == 0) {
            throw new ADOException(3201, "No Current Record.");
        }
        // Runs getValue once before slicing, which repeats the record-set checks and takes its
        // lazy-load path.
        if (isGotval == false) {
            getValue();
        }
        if (Value == null) {
            if (Type == 201) {
                return "";
            }
            else {
                return null;
            }

        }
        else if (data > ActualSize) {
            if (Type == 201) {
                return "";
            }
            else {
                return null;
            }

        }
        else {
            Object temp = null;
            if (siz > (ActualSize - data)) {
                siz = ActualSize - data;
            }
            byte[] tmp = (byte[]) Value;
            temp = new byte[siz];
            System.arraycopy(tmp, data, temp, 0, siz);
            Cur_pos = data + siz;
            if (Type == 201) {
                return new String( (byte[]) temp);
            }
            else {
                return (temp);
            }
        }
    }

    /**
     * Pulls this column from the parent's current JDBC row into Value for the lazily read types:
     * 205 as a binary stream, 201 as an ASCII stream, 128 and 204 with getBytes; other types are
     * left as they are. isGotval is set only at the end, so an early return on a null stream
     * leaves the field to be loaded again on the next access.
     */
    void GetfdValue() throws ADOException {
        try {
            if (parentfds.parentdy.rs != null) {
                Object temp = null;
                if (Type == 205) {
                    InputStream input = parentfds.parentdy.rs.getBinaryStream(
                        ordinalposition + 1);
                    if (input == null) {
                        return;
                    }
                    StreamToArray(input);

                }
                else if (Type == 128 || Type == 204) {
                    try {
                        Value = parentfds.parentdy.rs.getBytes(ordinalposition +
                            1);
                        OriginalValue = Value;
                        if (Value == null) {
                            ActualSize = 0;
                        }
                        else {
                            ActualSize = ( (byte[]) Value).length;
                        }
                    }
                    catch (NegativeArraySizeException e) {
                        ActualSize = 0;
                    }
                }
                else if (Type == 201) {
                    InputStream input = parentfds.parentdy.rs.getAsciiStream(
                        ordinalposition + 1);
                    if (input == null) {
                        return;
                    }
                    StreamToArray(input);

                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            throw new ADOException( -2147352571, "Type mismatch.");
        }
        isGotval = true;
    }

    /**
     * Each Properties lookup first hands this field to HProperties.Assgn, so the collection is
     * bound to this field before Item resolves the index or name.
     */
    public ADOProperty Properties(int vindex) throws ADOException {
        if (properties == null) {
            properties = new HProperties();
        }
        properties.Assgn(this);
        return properties.Item(vindex);
    }

    public ADOProperty Properties(String pstrname) throws ADOException {
        if (properties == null) {
            properties = new HProperties();
        }
        properties.Assgn(this);
        return properties.Item(pstrname);
    }

    /**
     * Drains the stream in reads of up to 1024 bytes into a list of blob_item pieces, then copies
     * them into one array of ActualSize bytes stored as both Value and OriginalValue. Example:
     * reads of 1024, 1024 and 452 bytes are copied at offsets 0, 1024 and 2048 into a 2500-byte
     * array.
     */
    private void StreamToArray(InputStream input) throws ADOException {
        try {
            Vector w = new Vector();
            byte[] temp = new byte[1024];
            int offset = 0;
            int size;
            Object temp2 = null;
            // Only -1 is reset; any other ActualSize is added to by the byte counts read below,
            // and the final array is sized from that total.
            if (ActualSize == -1) {
                ActualSize = 0;
            }
            while ( (size = input.read(temp)) != -1) {
                blob_item nw = new blob_item();
                nw.cach = new byte[size];
                System.arraycopy(temp, 0, nw.cach, 0, size);
                nw.size = size;
                w.addElement(nw);
                ActualSize += size;
            }
            input.close();
            Value = new byte[ActualSize];
            OriginalValue = Value;
            offset = 0;
            for (int j = 0; j < w.size(); j++) {
                blob_item av = (blob_item) w.elementAt(j);
                System.arraycopy(av.cach, 0, Value, offset, av.size);
                offset += av.size;
            }
        }
        catch (IOException f) {
            try {
                input.close();
            }
            catch (IOException ff) {}
            throw new ADOException( -2147352571, "Type mismatch.");
        }

    }

    /**
     * Returns the raw stored value without the record-set checks, lazy loading or type conversion
     * done by getValue.
     */
    public Object Value() throws ADOException {
        return Value;
    }

    public void destroy() {
    }

    /**
     * Reports the value length by type: byte counts for the streamed and byte-array types, loading
     * them first; character counts for types 200 and 129; a fixed 19 for 131 and 14; and the
     * stored ActualSize otherwise. A null value reports 0.
     */
    public int getActualSize() throws ADOException {
        if (parentfds.parentdy.State == 0 || parentfds.parentdy.Eof == true ||
            parentfds.parentdy.Bof == true) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        if (Value == null) {
            return 0;
        }
        if (Type == 201 || Type == 205 || Type == 204 || Type == 128) {
            if (isGotval == false) {
                GetfdValue();

            }
            return ActualSize;

        }
        else if (Type == 200 || Type == 129) {
            if (Value != null) {
                return Value.toString().length();
            }
            return 0;
        }
        else if (Type == 131 || Type == 14) {
            return 19;
        }
        return ActualSize;
    }

    public int getAttributes() throws ADOException {
        return Attributes;
    }

    public boolean getAutoIncrement() throws ADOException {
        return isAutoInc;
    }

    /**
     * Fixed widths for some types override DefinedSize: 3 gives 4, 20 gives 8, 2 gives 2, 16 gives
     * 1, 131 and 14 give 19, and 135 gives 16; a field with no parent reports 0.
     */
    public int getDefinedSize() throws ADOException {
        if (parentfds == null) {
            return 0;
        }

        if (Type == 3 || Type == 20) {
            return Type == 3 ? 4 : 8;
        }
        else if (Type == 2 || Type == 16) {
            return Type == 2 ? 2 : 1;
        }
        else if (Type == 131 || Type == 14) {
            return 19;
        }
        else if (Type == 135) {
            return 16;
        }
        return DefinedSize;
    }

    public String getName() throws ADOException {
        if (Name == null) {
            return "";
        }
        return Name;
    }

    public int getNumericScale() throws ADOException {
        return NumericScale;
    }

    /**
     * Calls getValue first so that a lazily read column is loaded, which also applies getValue's
     * closed, EditMode 4, EOF and BOF checks.
     */
    public Object getOriginalValue() throws ADOException {
        getValue();
        return OriginalValue;
    }

    public int getPrecision() throws ADOException {
        return Precision;
    }

    public ADOProperties getProperties() throws ADOException {
        if (properties == null) {
            properties = new HProperties();
        }
        properties.Assgn(this);
        return properties;
    }

    /**
     * A null or empty schema name is reported as the literal string "Null"; getTableName and
     * getdbName behave the same way.
     */
    public String getSchemaName() throws ADOException {
        if ("".equals(SchemaName) || SchemaName == null) {
            return "Null";
        }
        return SchemaName;
    }

    public String getTableName() throws ADOException {
        if (TableName == "" || TableName == null) {
            return "Null";
        }
        return TableName;
    }

    public int getType() throws ADOException {
        return Type;
    }

    /**
     * The record-set checks apply only when the field is attached; a detached field returns
     * OriginalValue directly.
     */
    public Object getUnderlyingValue() throws ADOException {
        if ( (parentfds != null) && (parentfds.parentdy != null)) {
            if (parentfds.parentdy.State == 0) {
                throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
            }
            if (parentfds.parentdy.Eof == true ||
                parentfds.parentdy.Bof == true) {
                throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
            }

        }
        return OriginalValue;
    }

    public boolean getUniqueIndex() throws ADOException {
        return isUniqueIndex;
    }

    /**
     * Returns the current value after checking that the field is attached, the record set is open,
     * the row is not in EditMode 4 and the cursor is not at EOF or BOF, converting the value by
     * type on the way out.
     */
    public Object getValue() throws ADOException {
        if ( (parentfds == null) || (parentfds.parentdy == null)) {
            throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        }
        if (parentfds.parentdy.State == 0) {
            throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
        }
        if (parentfds.parentdy.EditMode == 4) {
            throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
        }
        if (parentfds.parentdy.Eof == true || parentfds.parentdy.Bof == true) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        // Type 11 is reported as the string "1" or "0": null, "0" and "false" (any case, after
        // trimming) give "0", and anything else, such as "true" or "5", gives "1".
        if (Type == 11) {
            if (Value == null || Value.toString().trim().equals("0") || Value.toString().trim().equalsIgnoreCase("false")) {
                return "0";
            }
            return "1";
        }
        if (Value == null) {
            return null;
        }

        // Streamed and byte-array types are loaded from the result set on first read; type 201
        // bytes are decoded with the platform default charset.
        if (Type == 201 || Type == 204 || Type == 128 || Type == 205) {
            if (isGotval == false) {
                GetfdValue();

            }
            if (Type == 201) {
                return new String( (byte[]) Value);
            }
            else {
                return Value;
            }

        }
        // Timestamp.valueOf requires the form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
        // IllegalArgumentException for other text.
        if (Type == 135) {
            return Timestamp.valueOf(Value.toString());

        }

        // These types are first converted by ADOTools.vbTojava1, and its result must then be in
        // Timestamp.valueOf's format.
        if (Type == 7 || Type == 134 || Type == 133) {
            return Timestamp.valueOf(ADOTools.vbTojava1(Value.toString(), true));
        }

        return Value;
    }

    public String getdbName() throws ADOException {
        if (dbName == "" || dbName == null) {
            return "Null";
        }
        return dbName;
    }

    /**
     * Every field reports 1 here, whatever its column.
     */
    public int isNullable() throws ADOException {
        return 1;
    }

    public void setActualSize(int in) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    public void setAttributes(int in) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    /**
     * DefinedSize can be changed only while the field is attached to a Fields collection; a
     * detached field throws 3219.
     */
    public void setDefinedSize(int in) throws ADOException {
        if (parentfds != null) {
            DefinedSize = in;
            return;
        }
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    public void setName(String ProName) throws ADOException {
        throw new ADOException(3291, "Can't assign to read_only property.");
    }

    public void setNumericScale(int in) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    public void setOriginalValue(Object in) throws ADOException {
        throw new ADOException(3218, "Invalid use of  property.");
    }

    public void setPrecision(int in) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    public void setProperties(ADOProperties in) throws ADOException {
        throw new ADOException(3219, "The operation requested by the application is not allowed in this context.");
    }

    /**
     * Type can be set on a detached field or while the parent record set is closed (State 0);
     * otherwise it is read-only.
     */
    public void setType(int in) throws ADOException {
        if (parentfds == null || parentfds.parentdy.State == 0) {
            Type = in;
            return;
        }
        throw new ADOException(3291, "Can't assign to read_only property.");
    }

    public void setUnderlyingValue(Object in) throws ADOException {
        throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
    }

    /**
     * Stores a new value after the record-set checks, moves EditMode from 0 to 1 and marks the
     * field changed. Byte-array and streamed types accept a byte[], plain text for type 201, or
     * text starting with "$file:" whose file contents become the value; date and time types go
     * through ADOTools.vbTojava, and all other types store the object as given.
     */
    public void setValue(Object in) throws ADOException {
        if ( (parentfds == null) || (parentfds.parentdy == null)) {
            throw new ADOException(91, null);
        }
        if (parentfds.parentdy.State == 0) {
            throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
        }
        if (parentfds.parentdy.LockType == 1) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        if (parentfds.parentdy.Containsysfunc ||
            parentfds.parentdy.numtbsid != -10) {
            throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
        }
        // Setting a value outside an edit requires a current row; in other EditModes the EOF and
        // BOF flags are not checked here.
        if ( (parentfds.parentdy.EditMode == 0) &&
            (parentfds.parentdy.Eof == true || parentfds.parentdy.Bof == true)) {
            throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }

        // A null value skips format validation and clears the field.
        if (in != null) {
            CheckDataFormat(in);
        }

        if (parentfds.parentdy.EditMode == 0) {
            parentfds.parentdy.EditMode = 1;
        }

        if (Type == 201 || Type == 128 || Type == 205 || Type == 204) {
            Object temp = null;
            String text = "";
            if (in != null) {
                text = in.toString().trim();
            }
            if (in == null) {
                ActualSize = 0;
                Value = null;
            }
            else if (in.getClass().isArray()) {
                Value = (byte[]) in;
                ActualSize = ( (byte[]) Value).length;

            }
            else if (text.length() <= 7) {
                if (Type != 201) {
                    throw new ADOException( -2147352571, "Type mismatch.");
                }
                // The stored bytes come from the untrimmed string, while the length test used the
                // trimmed one.
                byte[] data = in.toString().getBytes();
                ActualSize = data.length;
                Value = data;
            }
            else {
                // a "$file:" prefix loads the value from the named file
                String main = text.substring(0, 6);
                // Example: "$file: docs/a.txt" splits into the prefix "$file:" and, after
                // trimming, the path "docs/a.txt".
                String end = text.substring(6).trim();
                if (!main.equals("$file:")) {
                    if (Type != 201) {
                        throw new ADOException( -2147352571, "Type mismatch.");
                    }
                    byte[] data = in.toString().getBytes();
                    ActualSize = data.length;
                    Value = data;
                }
                else {
                    try {
                        File dd = new File(end);
                        // The file must exist, must not be a directory and must pass
                        // util.Misc.inDocumentRoot, otherwise error 4068 is thrown.
                        if (!dd.exists() || dd.isDirectory() || !util.Misc.inDocumentRoot(dd)) {
                            throw new ADOException(4068,
                                "Can't find specify file by the directory");
                        }
                        FileInputStream input = new FileInputStream(dd);
                        try {
                            // The file length is cast to int and used both as ActualSize and as
                            // the buffer size; readNBytes fills at most that many bytes.
                            ActualSize = (int) dd.length();
                            byte[] data = new byte[ActualSize];
                            input.readNBytes(data, 0, ActualSize);
                            Value = data;
                        }
                        finally {
                            input.close();
                        }
                    }
                    catch (IOException r) {
                        throw new ADOException(4069,
                            "Read spacify file occur error.");
                    }
                }
            }
        }
        else if (Type == 7 || Type == 133 || Type == 134 || Type == 135) {

            if (in != null) {
                Value = ADOTools.vbTojava(in);
            }
            else {
                Value = null;
            }
        }
        else {
            // Other types reject arrays but otherwise keep the argument object as given, after
            // CheckDataFormat has checked it.
            if (in != null && in.getClass().isArray()) {
                throw new ADOException( -2147352571, "Type mismatch.");
            }
            Value = in;
        }
        // In EditMode 2 every assignment counts as a change; otherwise isChanged is set only when
        // the old and new values differ by toString() or exactly one of them is null. Example:
        // OriginalValue Integer 5 and new value "5" compare equal and leave isChanged as it was.
        if (parentfds.parentdy.EditMode == 2) {
            isChanged = true;
        }
        else {
            if (OriginalValue != null && Value != null) {
                if (OriginalValue.toString().equals(Value.toString()) == false) {
                    isChanged = true;
                }
            }
            else if (OriginalValue == null && Value != null) {
                isChanged = true;
            }
            else if (OriginalValue != null && Value == null) {
                isChanged = true;
            }
        }
    }
}
