/*
 * Models one column of an Informix-backed recordset row, keeping scalar data in Value and
 * large-object data as an ordered Vector of byte chunks (blob) whose total length is cbblob.
 * Large-object content is filled once per field by loadBLOB from the parent recordset's ResultSet,
 * or written by setValue and AppendChunk, and it is read back through GetChunk and getValue, which
 * join chunks with BLOBtoByteArray. Before reading or writing, the accessors check the parent
 * recordset reached through parentfds.parentdy for its state, edit mode and BOF/EOF position.
 * Writes move an edit mode of 0 to 1. Cur_pos carries the read offset between successive
 * one-argument GetChunk calls.
 */
package HADO.InformixADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;

import HADO.ADOTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public class Informix_Field implements ADOField
{
    /**
     * Owning field collection; its parentdy is the recordset whose state, edit mode and position
     * gate almost every accessor here, and a null value makes getValue, setValue, setType and
     * setDefinedSize throw.
     */
    public Informix_Fields parentfds;
    /**
     * Set by AppendChunk and cleared by setValue; together with isChanged it decides whether a new
     * chunk adds to cbblob or replaces it.
     */
    boolean isAppend = false;
    int SQLType;
    /**
     * Large-object content as blob_item chunks; the logical byte stream is the chunks concatenated
     * in Vector order.
     */
    Vector blob;
    /**
     * Scratch Vector used by setValue in edit mode 2 and for file loads; blob is then pointed at
     * it, so both fields share one Vector afterwards.
     */
    Vector tmpblob;
    /**
     * Total byte count of the large-object content, used by GetChunk as the end of data and by
     * getActualSize.
     */
    long cbblob;
    boolean isNull;
    boolean isChanged = false;
    /**
     * Set at the start of loadBLOB so later calls return at once; only clearLoadedBLOB resets it.
     */
    boolean isGotval = false;
    /**
     * Offset for the one-argument GetChunk; every two-argument call that reaches the read advances
     * it by the requested count, and loadBLOB resets it to 0.
     */
    int Cur_pos = 0;
    String Name = "";
    String dbName = null;
    String SchemaName = null;
    String TableName = null;
    int ActualSize;
    int Attributes = 0;
    int DefinedSize = 0;
    int NumericScale = 0;
    Object OriginalValue = null;
    Object UnderlyingValue = null;
    int Precision = 0;
    int Type;
    Object Value = null;
    int ordinalposition = 0;
    ADOProperties properties = null;
    /**
     * When true, loadBLOB reads a type-201 column with getString instead of an ASCII stream.
     */
    boolean iisNull = false;
    int refCount = 0;
    /**
     * Non-null only while setValue reads a "$file:" source; getActualSize returns the cached
     * ActualSize while it is set.
     */
    FileInputStream BinaryStream = null;
    /**
     * Cached result set, fetched lazily from the parent recordset on the first loadBLOB.
     */
    ResultSet rs = null;
    boolean isAutoInc = false;
    boolean isUniqueIndex = false;

    /**
     * Appends one chunk of text or bytes to a large-object field. Checks run in order: recordset
     * present, updatable, non-empty argument, large-object type, current row; every failure after
     * the first calls Tools.clrchgindx(dy) before throwing.
     */
    public void AppendChunk(Object obj)
        throws ADOException
    {
        Object blb = null;
        String St;
        blob_item blb_itm;
        Informix_Recordset dy;
        dy = parentfds.parentdy;
        if(dy == null)
            throw new ADOException(3420, "ADODB.FIELD.AppendChunk");
        if(!dy.updatable)
        {
            Tools.clrchgindx(dy);
            throw new ADOException(3220, "ADODB.FIELD.AppendChunk");
        }
        if(obj == null || obj.equals(""))
        {
            Tools.clrchgindx(dy);
            throw new ADOException(3001, "ADODB.FIELD.AppendChunk");
        }
        if(Type != 204 && Type != 201 && Type != 128 && Type != 205)
        {
            Tools.clrchgindx(dy);
            throw new ADOException(3259, "ADODB.FIELD.AppendChunk");
        }
        // For cursor types other than 2 while edit mode is 0 or 1, a current row is required; the
        // call fails when no node follows the BOF node, the record count is zero, or edit mode is
        // 4.
        if(parentfds.parentdy.CursorType != 2L && (parentfds.parentdy.EditMode == 1L || parentfds.parentdy.EditMode == 0L) && (dy.CursorLib.BOFOidNode.Next == null || dy.RecordCount == 0L || dy.EditMode == 4L))
        {
            Tools.clrchgindx(dy);
            throw new ADOException(3021, "ADODB.FIELD.AppendChunk");
        }
        // The first chunk of a new edit (isChanged false) discards any loaded content; once the
        // field is changed, existing chunks are kept so appends accumulate.
        if(isChanged)
        {
            if(blob == null)
                blob = new Vector(5);
        } else
        if(blob == null)
            blob = new Vector(5);
        else
            blob.removeAllElements();
        blb = blob;
        blb_itm = new blob_item();
        // Non-array arguments are cast to String and array arguments to byte[], so any other type
        // throws ClassCastException; text is encoded with the platform default charset.
        if(!obj.getClass().isArray())
        {
            St = (String)obj;
            blb_itm.cach = St.getBytes();
            blb_itm.size = blb_itm.cach.length;

        } else
        {
            blb_itm.cach = (byte[])obj;
            blb_itm.size = ((byte[])obj).length;
        }
        ((Vector)blb).addElement(blb_itm);
        // Consecutive appends accumulate: chunks of 3 and then 5 bytes leave cbblob at 8, while
        // the first append after a setValue sets cbblob to that chunk's size alone.
        if(isChanged && isAppend)
            cbblob += blb_itm.size;
        else
            cbblob = blb_itm.size;
        blob = (Vector)blb;
        // The first write on an unedited row switches the recordset to edit mode 1.
        if(parentfds.parentdy.EditMode == 0L)
            dy.EditMode = 1L;
        isChanged = true;
        isAppend = true;
    }

    /**
     * Copies want bytes, starting at logical offset start, into b from index aBL, scanning chunks
     * from index aOl; b must hold at least aBL + want bytes. Example with chunks of 4 and 6 bytes,
     * start 2, want 5: the scan stops at chunk 0 with BL=4, only 2 bytes remain there, so
     * cach[2..3] go to b[0..1], then the recursion (start 0, want 3, aBL 2, aOl 1) copies chunk
     * 1's bytes 0..2 to b[2..4].
     */
    static void BLOBtoByteArray(Vector aBLOB, byte b[], int start, int want, int aBL, int aOl)
    {
        if(aBLOB == null)
        {
            b = null;
            return;
        }
        int itt = aOl;
        int j = 0;
        int BL = 0;
        blob_item blb_itm = null;
        int sz = aBLOB.size();
        int i;
        for(i = itt; i < sz; i++)
        {
            blb_itm = (blob_item)aBLOB.elementAt(i);
            // BL is the running end offset of the chunks scanned so far; the loop stops at the
            // first chunk whose end lies past start.
            BL += blb_itm.size;
            if(start < BL)
                break;
        }

        // Happens when aOl is at or beyond the chunk count, which also ends the recursion.
        if(blb_itm == null)
            return;
        if(BL - start >= want)
        {
            // j converts the logical offset into an index within the found chunk.
            j = blb_itm.size - (BL - start);
            for(int k = 0; k < want; k++)
                b[k + aBL] = blb_itm.cach[j + k];

            return;
        }
        int part1 = 0;
        j = blb_itm.size - (BL - start);
        for(part1 = 0; part1 < BL - start; part1++)
            b[part1 + aBL] = blb_itm.cach[j + part1];

        // continue with the next chunk for the rest of the requested bytes
        BLOBtoByteArray(aBLOB, b, 0, want - (BL - start), part1 + aBL, i + 1);
    }

    /**
     * Joins every chunk, each decoded with the platform default charset, into one String; a null
     * blob gives "".
     */
    String BLOBtoStr()
    {
        if(blob == null)
            return "";
        StringBuffer strBfr = new StringBuffer();
        blob_item blb_itm;
        for(int i = 0; i < blob.size(); i++)
        {
            blb_itm = (blob_item)blob.elementAt(i);
            strBfr.append(new String(blb_itm.cach));
        }

        return strBfr.toString();
    }

    /**
     * Validates a non-null value against the field type before setValue stores it, and always
     * returns 0 when it does not throw. The two numeric-style groups reject arrays and blank text,
     * type 200 rejects text longer than DefinedSize, and all other types pass unchecked.
     */
    int CheckDataFormat(Object obj)
        throws ADOException
    {
        if(Type == 16 || Type == 2 || Type == 3 || Type == 20 || Type == 17 || Type == 18 || Type == 19 || Type == 21)
        {
            if(obj.getClass().isArray())
                throw new ADOException(-2147352571, "ADODB.field.setValue");
            // The catch rethrows any failure, including the ADOException thrown just above, as
            // code 13.
            try
            {
                if(obj.toString().trim().equals(""))
                    throw new ADOException(13, null);
            }
            catch(Exception e)
            {
                throw new ADOException(13, null);
            }
        } else
        if(Type == 4 || Type == 5 || Type == 6 || Type == 14 || Type == 131 || Type == 11)
        {
            if(obj.getClass().isArray())
                throw new ADOException(-2147352571, "ADODB.field.setValue");
            try
            {
                if(obj.toString().trim().equals(""))
                    throw new ADOException(13, null);
            }
            catch(Exception e)
            {
                throw new ADOException(13, null);
            }
        } else
        if(Type == 200)
        {
            String St = null;
            if(obj.getClass().isArray())
                throw new ADOException(-2147352571, "ADODB.field.setValue");
            St = obj.toString();
            // Example: with DefinedSize 10, an 11-character value fails with 3163.
            if(St != null && DefinedSize < St.length())
                throw new ADOException(3163, "ADODB.field");
        }
        return 0;
    }

    /**
     * Reads from Cur_pos; because the two-argument form advances Cur_pos by the count, repeated
     * calls walk through the content in order.
     */
    public Object GetChunk(int aCB)
        throws ADOException
    {
        return GetChunk(Cur_pos, aCB);
    }

    /**
     * Returns up to want bytes from offset start of a large object, as a String for type 201 and
     * as byte[] otherwise. It returns null for empty content or a start at or past the end, and a
     * shorter result when the request runs past the end.
     */
    public Object GetChunk(int start, int want)
        throws ADOException
    {
        Object RS = null;
        byte bbl[] = null;
        Informix_Recordset dy;
        int BL;
        if(want < 0)
            throw new ADOException(2004, "ADODB.FIELD.GetChunk");
        dy = parentfds.parentdy;
        if(Type != 128 && Type != 205 && Type != 201 && Type != 204)
            throw new ADOException(3219, "ADODB.FIELD.GetChunk");
        // Cursor type 2 only needs edit mode other than 4; other cursor types also need a
        // non-empty recordset.
        if(dy.CursorType == 2L)
        {
            if(dy.EditMode == 4L)
                throw new ADOException(3201, "ADODB.FIELD.GetChunk");
        } else
        if(dy.RecordCount == 0L || dy.EditMode == 4L)
            throw new ADOException(3201, "ADODB.FIELD.GetChunk");
        if(cbblob == 0L)
            return null;
        int aBL = 0;
        BL = (int)cbblob;
        if(BL <= start)
            return null;
        Cur_pos = want + Cur_pos;
        // Truncated read: with cbblob 10, start 4, want 10, btm becomes 6 and six bytes are
        // returned.
        if(BL < start + want)
        {
            int BL1;
            // A read from offset 0 returns the whole content, so it alone gets the 8-byte prefix
            // check on type 205.
            if(start == 0)
            {
                BL1 = BL;
                bbl = new byte[BL1];
                BLOBtoByteArray(blob, bbl, start, BL1, 0, 0);
                if(Type == 201)
                    RS = new String(bbl);
                else
                // strip the 8-byte prefix in front of a bitmap ("BM") image
                if(Type == 205 && bbl.length > 10 && bbl[8] == 66 && bbl[9] == 77)
                {
                    byte pt[] = new byte[bbl.length - 8];
                    int tt = 0;
                    for(int i = 8; i < bbl.length; i++)
                    {
                        pt[tt] = bbl[i];
                        tt++;
                    }

                    RS = pt;
                } else
                {
                    RS = bbl;
                }
            } else
            {
                int btm = BL - start;
                bbl = new byte[btm];
                BLOBtoByteArray(blob, bbl, start, btm, 0, 0);
                if(Type == 201)
                    RS = new String(bbl);
                else
                    RS = bbl;
            }
            return RS;
        }
        // Full window; if blob is null the array stays all zeros of length want.
        bbl = new byte[want];
        if(blob != null)
            BLOBtoByteArray(blob, bbl, start, want, 0, 0);
        if(Type == 201)
        {
            RS = new String(bbl);
            return RS;
        }
        // Tests bytes 8 and 9 of this returned window, not of the content start.
        if(Type == 205 && want > 10 && bbl[8] == 66 && bbl[9] == 77)
        {
            byte pt[] = new byte[bbl.length - 8];
            int tt = 0;
            for(int i = 8; i < bbl.length; i++)
            {
                pt[tt] = bbl[i];
                tt++;
            }

            RS = pt;
        } else
        {
            RS = bbl;
        }
        return RS;
    }

    public ADOProperty Properties(int index)
        throws ADOException
    {
        return null;
    }

    public ADOProperty Properties(String name)
        throws ADOException
    {
        return null;
    }

    public Object Value()
        throws ADOException
    {
        return Value;
    }

    void dere(int whichdes)
    {
        if(parentfds != null && whichdes == 200)
            return;
    }

    public void destroy()
    {
    }

    /**
     * Requires an open recordset positioned on a row. Large objects report cbblob (stored into
     * ActualSize); types 200 and 129 report the character length of Value, or 0 when it is null;
     * other types return ActualSize as last stored.
     */
    public int getActualSize()
        throws ADOException
    {
        // The check runs before the stream test, so even a cached size needs a current row.
        if(parentfds.parentdy.getState() == 0L || parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
            throw new ADOException(3021, "ADODB.field");
        if(BinaryStream != null)
            return ActualSize;
        if(Type == 201 || Type == 205 || Type == 204 || Type == 128)
            ActualSize = (int)cbblob;
        else
        if(Type == 200 || Type == 129)
        {
            if(Value != null)
                return Value.toString().length();
            else
                return 0;
        }
        return ActualSize;
    }

    public int getAttributes()
        throws ADOException
    {
        return Attributes;
    }

    public boolean getAutoIncrement()
        throws ADOException
    {
        return isAutoInc;
    }

    /**
     * Fixed byte widths for codes 3 (4), 20 (8), 2 (2) and 16 (1), DefinedSize for other types,
     * and 0 when the field has no parent collection.
     */
    public int getDefinedSize()
        throws ADOException
    {
        int DefinedsSize1 = 0;
        if(parentfds != null)
        {
            if(Type == 3 || Type == 20)
                DefinedsSize1 = Type == 3 ? 4 : 8;
            else
            if(Type == 2 || Type == 16)
                DefinedsSize1 = Type == 2 ? 2 : 1;
            else
                DefinedsSize1 = DefinedSize;
        }
        return DefinedsSize1;
    }

    public String getName()
        throws ADOException
    {
        if(Name == null)
            return "";
        else
            return Name;
    }

    public int getNumericScale()
        throws ADOException
    {
        return NumericScale;
    }

    /**
     * The state and position checks apply only when a parent recordset exists; OriginalValue is
     * cast to String, so any other stored type throws ClassCastException.
     */
    public Object getOriginalValue()
        throws ADOException
    {
        if(parentfds != null && parentfds.parentdy != null)
        {
            if(parentfds.parentdy.State == 0L)
                throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
            if(parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
                throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
        }
        return (String)OriginalValue;
    }

    public int getPrecision()
        throws ADOException
    {
        return Precision;
    }

    public ADOProperties getProperties()
        throws ADOException
    {
        return null;
    }

    public String getSchemaName()
        throws ADOException
    {
        // Missing names come back as the text "Null" rather than null.
        if("".equals(SchemaName) || SchemaName == null)
            return "Null";
        else
            return SchemaName;
    }

    public String getTableName()
        throws ADOException
    {
        if(TableName == "" || TableName == null)
            return "Null";
        else
            return TableName;
    }

    public int getType()
        throws ADOException
    {
        return Type;
    }

    public Object getUnderlyingValue()
        throws ADOException
    {
        if(parentfds != null && parentfds.parentdy != null)
        {
            if(parentfds.parentdy.getState() == 0L)
                throw new ADOException(3704, "ADODB.field");
            if(parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
                throw new ADOException(3021, "ADODB.field");
        }
        return (String)OriginalValue;
    }

    public boolean getUniqueIndex()
        throws ADOException
    {
        return isUniqueIndex;
    }

    /**
     * Returns the current row's value after checking for a parent, an open recordset, edit mode
     * other than 4 and a current row. Large objects are read from blob as it stands, because
     * loadBLOB is not called here; a type-201 result is also cached in Value.
     */
    public Object getValue()
        throws ADOException
    {
        String sV = null;
        if(parentfds == null || parentfds.parentdy == null)
            throw new ADOException(3267, "ADODB.field");
        if(parentfds.parentdy.getState() == 0L)
            throw new ADOException(3704, "ADODB.field");
        if(parentfds.parentdy.getEditMode() == 4L)
            throw new ADOException(4238, "ADODB.field");
        if(parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
            throw new ADOException(3021, "ADODB.field");
        if(Type == 201 || Type == 204 || Type == 128 || Type == 205)
        {
            if(Type == 201)
            {
                Value = BLOBtoStr();
                return (String)Value;
            } else
            {
                // Reads the whole content in one call, which also advances Cur_pos by cbblob.
                return GetChunk(0, (int)cbblob);
            }
        }
        if(Type == 135)
        {
            if(Value != null)
            {
                // Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] and
                // throws IllegalArgumentException otherwise.
                return Timestamp.valueOf(Value.toString());
            } else
            {
                return null;
            }
        }
        if(Type == 7 || Type == 134 || Type == 133)
        {
            String s = null;
            if(Value != null)
            {
                s = Value.toString();
                // Other date-like codes go through ADOTools.vbTojava1 first, so the text is in
                // Timestamp form before parsing.
                s = ADOTools.vbTojava1(s.toString(), true);
                return Timestamp.valueOf(s);
            } else
            {
                return null;
            }
        } else
        if(Type == 11)
        {
            if(Value == null)
                sV = "0";
            else
            if(Value.toString().trim().equals("0") || Value.toString().trim().equalsIgnoreCase("false"))
                sV = "0";
            else
                sV = "1";
        } else
        if(Value == null)
            return "";
        else
            sV = Value.toString();
        return sV;
    }

    public String getdbName()
        throws ADOException
    {
        if(dbName == "" || dbName == null)
            return "Null";
        else
            return dbName;
    }

    public int isNullable()
        throws ADOException
    {
        return 1;
    }

    /**
     * Reads the current row's large-object column (JDBC index ordinalposition + 1, since JDBC
     * columns start at 1) into blob, at most once per field. Binary types are read from
     * getBinaryStream; type 201 is read from getString when iisNull is set, otherwise from
     * getAsciiStream. isNull stays true until at least one byte arrives.
     */
    void loadBLOB()
    {
        if(isGotval)
            return;
        Cur_pos = 0;
        int BlockSize = 1024;
        byte tmp[];
        InputStream iStream;
        blob_item blb_itm;
        if(Type == 204 || Type == 201 || Type == 128 || Type == 205)
        {
            if(rs == null)
                rs = parentfds.parentdy.getRs();
            try
            {
                // Marked loaded before any read, so the early returns for a null column or empty
                // text still count as loaded and are not retried.
                isGotval = true;
                tmp = null;
                isNull = true;
                cbblob = 0L;
                if(blob == null)
                    blob = new Vector();
                else
                    blob.removeAllElements();
                iStream = null;
                if(Type == 128 || Type == 204 || Type == 205)
                    iStream = rs.getBinaryStream(ordinalposition + 1);
                else
                if(iisNull)
                {
                    Value = rs.getString(ordinalposition + 1);
                    if(Value == null)
                        return;
                    int l = ((String)Value).length();
                    if(l == 0)
                        return;
                    blb_itm = new blob_item();
                    blb_itm.cach = ((String)Value).getBytes();
                    blb_itm.size = blb_itm.cach.length;
                    cbblob += blb_itm.size;
                    blob.addElement(blb_itm);
                    isNull = false;
                    return;
                } else
                {
                    iStream = rs.getAsciiStream(ordinalposition + 1);
                }
                if(iStream == null)
                    return;
                // A full 1024-byte read keeps the buffer itself as the chunk and then allocates a
                // new buffer so the next read cannot overwrite it; a short read is copied into an
                // exact-size array. Example: 2500 bytes arriving in full reads give chunks of
                // 1024, 1024 and 452 and cbblob 2500.
                byte bt[] = new byte[BlockSize];
                long n = 0L;
                int i = 0;
                while((n = iStream.read(bt)) != -1L) 
                {
                    blb_itm = new blob_item();
                    i++;
                    if(BlockSize != n)
                    {
                        blb_itm.cach = new byte[(int)n];
                        if(i == 1)
                        {
                            // strip the 8-byte prefix in front of a bitmap ("BM") image
                            if(Type == 205 && n > 10L && bt[8] == 66 && bt[9] == 77)
                            {
                                byte pt[] = new byte[(int)n - 8];
                                int tt = 0;
                                for(int ii = 8; ii < (int)n; ii++)
                                {
                                    pt[tt] = bt[ii];
                                    tt++;
                                }

                                blb_itm.cach = pt;
                            } else
                            {
                                for(int x = 0; x < (int)n; x++)
                                    blb_itm.cach[x] = bt[x];

                            }
                        } else
                        {
                            for(int x = 0; x < (int)n; x++)
                                blb_itm.cach[x] = bt[x];

                        }
                    } else
                    {
                        if(i == 1)
                            if(Type == 205 && n > 10L && bt[8] == 66 && bt[9] == 77)
                            {
                                byte pt[] = new byte[(int)n - 8];
                                int tt = 0;
                                for(int ii = 8; ii < bt.length; ii++)
                                {
                                    pt[tt] = bt[ii];
                                    tt++;
                                }

                                blb_itm.cach = pt;
                            } else
                            {
                                blb_itm.cach = bt;
                            }
                        else
                            blb_itm.cach = bt;
                        bt = new byte[BlockSize];
                    }
                    // Chunk size always equals the stored array length, and cbblob is the sum of
                    // all chunk sizes.
                    blb_itm.size = blb_itm.cach.length;
                    blob.addElement(blb_itm);
                    isNull = false;
                    cbblob += blb_itm.size;
                }
                iStream.close();
            }
            catch(IOException ex) { clearLoadedBLOB(); }
            catch(SQLException ex) { clearLoadedBLOB(); }
        }
    }

    /**
     * Resets to the unloaded, empty state after a read error so the next loadBLOB call starts
     * over.
     */
    private void clearLoadedBLOB()
    {
        isGotval = false;
        isNull = true;
        cbblob = 0L;
        if(blob != null)
            blob.removeAllElements();
    }

    /**
     * Read-only property: always rejected with 3219, like the other setters below that throw
     * unconditionally.
     */
    public void setActualSize(int a)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.field");
    }

    public void setAttributes(int a)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.field");
    }

    /**
     * Allowed only while the field belongs to a collection.
     */
    public void setDefinedSize(int a)
        throws ADOException
    {
        if(parentfds != null)
            DefinedSize = a;
        else
            throw new ADOException(3219, "ADODB.field");
    }

    public void setName(String s)
        throws ADOException
    {
        throw new ADOException(3291, "ADODB.field");
    }

    public void setNumericScale(int a)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.field");
    }

    public void setOriginalValue(Object a)
        throws ADOException
    {
        throw new ADOException(3218, "ADODB.field");
    }

    public void setPrecision(int a)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.field");
    }

    public void setProperties(ADOProperties a)
        throws ADOException
    {
        throw new ADOException(3219, "ADODB.field");
    }

    /**
     * The type code drives every branch of the value and chunk methods, so changing it changes how
     * existing content is read.
     */
    public void setType(int a)
        throws ADOException
    {
        if(parentfds != null)
            Type = a;
        else
            throw new ADOException(3291, "ADODB.field");
    }

    public void setUnderlyingValue(Object a)
        throws ADOException
    {
        throw new ADOException(3251, "ADODB.field");
    }

    /**
     * Stores a new value. It checks for a parent, an open recordset, edit mode other than 4, and a
     * current row when not editing; then it format-checks non-null values, switches edit mode 0 to
     * 1 and marks the field changed. Edit mode 2 and all other modes take separate branches for
     * large objects and for scalars.
     */
    public void setValue(Object a)
        throws ADOException
    {
        String St;
        blob_item blb_itm;
        if(parentfds == null || parentfds.parentdy == null)
            throw new ADOException(91, null);
        if(parentfds.parentdy.getState() == 0L)
            throw new ADOException(3265, "ADODB.field");
        if(parentfds.parentdy.getEditMode() == 4L)
            throw new ADOException(4238, "ADODB.field");
        if(parentfds.parentdy.getEditMode() == 0L && (parentfds.parentdy.getEof() || parentfds.parentdy.getBof()))
            throw new ADOException(3251, "ADODB.field");
        if(a != null)
            CheckDataFormat(a);
        if(parentfds.parentdy.getEditMode() == 0L)
            parentfds.parentdy.setEditMode(1L);
        isChanged = true;
        // Clearing isAppend makes the next AppendChunk set cbblob to its own chunk size instead of
        // adding to the total.
        isAppend = false;
        if(parentfds.parentdy.getEditMode() == 2L)
            if(Type == 201 || Type == 204 || Type == 128 || Type == 205)
            {
                String St2;
                St2 = a != null ? a.toString() : null;
                // Needs more than 7 characters; for "$file: a.bin" the prefix is "$file:" and the
                // trimmed path is "a.bin".
                if(St2 != null && St2.length() > 7)
                {
                    String subR6 = St2.substring(0, 6);
                    String subR5 = St2.substring(6).trim();
                    // "$file:<path>" loads the field content from that file
                    if(subR6.equals("$file:"))
                    {
                        try
                        {
                            File inFile = new File(subR5);
                            boolean blnExists = inFile.exists();
                            boolean blnIsFolder = inFile.isDirectory();
                            // The file must exist, must not be a directory and must pass
                            // util.Misc.inDocumentRoot; otherwise 4068 is thrown.
                            if(!blnExists || blnIsFolder || !util.Misc.inDocumentRoot(inFile))
                                throw new ADOException(4068, "ADODB.CONNECTION.Open");
                            BinaryStream = new FileInputStream(inFile);
                            // readFully fills exactly ActualSize bytes or throws EOFException,
                            // which the catch below reports as 4069; the finally closes the stream
                            // and clears BinaryStream so getActualSize no longer returns its
                            // cached size early.
                            ActualSize = (int)inFile.length();
                            blb_itm = new blob_item();
                            blb_itm.size = ActualSize;
                            blb_itm.cach = new byte[blb_itm.size];
                            try
                            {
                                new java.io.DataInputStream(BinaryStream).readFully(blb_itm.cach);
                            }
                            finally
                            {
                                BinaryStream.close();
                                BinaryStream = null;
                            }
                            if(tmpblob == null)
                                tmpblob = new Vector();
                            else
                                tmpblob.removeAllElements();
                            tmpblob.addElement(blb_itm);
                            blob = tmpblob;
                            cbblob = ActualSize;
                            return;
                        }
                        catch(IOException ex)
                        {
                            throw new ADOException(4069, "ADODB.CONNECTION.Open");
                        }
                    }
                }
                if(tmpblob == null)
                    tmpblob = new Vector();
                else
                    tmpblob.removeAllElements();
                blb_itm = null;
                // In edit mode 2 a null or empty value is rejected with 3001, whereas the other
                // branch clears blob for null.
                if(a == null || a.equals(""))
                    throw new ADOException(3001, "ADODB.field.AppendChunk");
                if(!a.getClass().isArray())
                {
                    St = a.toString();
                    blb_itm = null;
                    if(!St.equals(""))
                    {
                        blb_itm = new blob_item();
                        blb_itm.cach = St.getBytes();
                        blb_itm.size = blb_itm.cach.length;

                        cbblob = blb_itm.size;
                    }
                    tmpblob.addElement(blb_itm);
                    blob = tmpblob;
                } else
                {
                    blb_itm = new blob_item();
                    blb_itm.cach = (byte[])a;
                    blb_itm.size = ((byte[])a).length;
                    cbblob = blb_itm.size;
                    tmpblob.addElement(blb_itm);
                    blob = tmpblob;
                }
            } else
            {
                // Scalars in edit mode 2 are stored without comparing against the old value, so
                // isChanged stays true.
                if(Type == 7)
                    Value = ADOTools.vbTojava1(a, false);
                else
                if(Type == 135)
                    Value = ADOTools.vbTojava(a);
                else
                    Value = a;
            }
        else
        if(Type == 201 || Type == 204 || Type == 128 || Type == 205)
        {
            // Outside edit mode 2 a null value removes the content by setting blob to null.
            String St2;
            if(a == null)
            {
                blob = null;
                return;
            }
            St2 = a.toString();
            if(St2 != null && St2.length() > 7)
            {
                String subR6 = St2.substring(0, 6);
                String subR5 = St2.substring(6).trim();
                if(subR6.equals("$file:"))
                {
                    try
                    {
                        File inFile = new File(subR5);
                        boolean blnExists = inFile.exists();
                        boolean blnIsFolder = inFile.isDirectory();
                        if(!blnExists || blnIsFolder || !util.Misc.inDocumentRoot(inFile))
                            throw new ADOException(4068, "ADODB.CONNECTION.Open");
                        BinaryStream = new FileInputStream(inFile);
                        ActualSize = (int)inFile.length();
                        blb_itm = new blob_item();
                        blb_itm.size = ActualSize;
                        blb_itm.cach = new byte[blb_itm.size];
                        try
                        {
                            new java.io.DataInputStream(BinaryStream).readFully(blb_itm.cach);
                        }
                        finally
                        {
                            BinaryStream.close();
                            BinaryStream = null;
                        }
                        if(tmpblob == null)
                            tmpblob = new Vector();
                        else
                            tmpblob.removeAllElements();
                        tmpblob.addElement(blb_itm);
                        blob = tmpblob;
                        cbblob = ActualSize;
                        return;
                    }
                    catch(IOException ex)
                    {
                        throw new ADOException(4069, "ADODB.CONNECTION.Open");
                    }
                }
            }
            // Content is replaced in place by a single chunk, and cbblob becomes that chunk's
            // size.
            if(blob == null)
                blob = new Vector();
            else
                blob.removeAllElements();
            cbblob = 0L;
            blb_itm = new blob_item();
            if(a != null)
            {
                if(!a.getClass().isArray())
                {
                    St = a.toString();
                    if(!St.equals(""))
                    {
                        blb_itm.cach = St.getBytes();
                        blb_itm.size = blb_itm.cach.length;

                    }
                } else
                {
                    blb_itm.cach = (byte[])a;
                    blb_itm.size = ((byte[])a).length;
                }
            }
            cbblob = blb_itm.size;
            blob.addElement(blb_itm);
        } else
        if(Type == 7)
        {
            // The converted value is compared as text with the old one; if they match, or old is
            // null and new is null or "", isChanged is reset, but the edit mode already set to 1
            // is kept.
            Object oldValue = Value;
            Value = ADOTools.vbTojava1(a, false);
            if(oldValue == null && (Value == null || Value.equals("")) || Value != null && Value.equals(String.valueOf(oldValue)))
                isChanged = false;
        } else
        if(Type == 135)
        {
            Object oldValue = Value;
            Value = ADOTools.vbTojava(a);
            if(oldValue == null && (Value == null || Value.equals("")) || Value != null && Value.equals(String.valueOf(oldValue)))
                isChanged = false;
        } else
        {
            // Equality here is by reference, so a distinct String with the same text still counts
            // as a change; a null Value given null or "" also counts as unchanged.
            if(Value == null && (a == null || a.equals("")))
                isChanged = false;
            else
            if(Value == a)
                isChanged = false;
            else
                Value = a;
            // A null result is stored as "", so later reads through getValue return "" for this
            // field.
            if(Value == null)
                Value = "";
        }
    }
}
