/*
 * Wraps a COM recordset behind the dispatch handle held by the superclass. Most methods build a
 * Variant argument array, fill each position the caller left out with a VT_ERROR variant, and pass
 * the array by name to invokeMethod, getProperty or setProperty on getActiveX(). Each result comes
 * back as one Variant. It is unwrapped with getData, strVal, lVal or bool, or, when it holds an
 * object, rewrapped around its handle in a new _RecordsetImpl, _ConnectionImpl, FieldsImpl or
 * PropertiesImpl. The class declares no fields, so every forwarded call acts on the live COM
 * object and its current cursor. setItem converts string values for long binary fields into byte
 * arrays before handing them to the field's setValue.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.OleArray;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Late-bound wrapper for the ADODB _Recordset object.
 * <P>
 * Arguments left out by an overload are passed as variants of type 10 (VT_ERROR),
 * which the COM side treats as an omitted optional argument.
 */

public class _RecordsetImpl extends hs.types.IDispatchImpl
  implements velnoFen._Recordset
{
  /**
   * Hands the COM handle to the superclass, where getActiveX() and the inherited activeX field
   * read it in every later call; nothing else is set up here.
   */
  public _RecordsetImpl(halcyon.rjax.ActiveX vt0) throws halcyon.rjax.ActiveXException
  {
    super(vt0);
  }
  /**
   * Unwraps the other wrapper's handle with getActiveX() and sends it as the only argument of a
   * method call named ActiveConnection. v must not be null, because getActiveX() is called on it
   * before anything is dispatched.
   */
  public void ActiveConnection(velnoFen._Recordset v) throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=VariantHelper.wrapInVariant(v.getActiveX(),false); getActiveX().invokeMethod("ActiveConnection",v0);}
  /**
   * Sends both positions as VT_ERROR, so the array always has two slots whichever overload is
   * used. The slot a value occupies, not the Java overload, decides which COM parameter receives
   * it.
   */
  public void AddNew() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[2]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); v0[1]=new Variant(); v0[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("AddNew",v0);}
  /**
   * Fills the first slot from the caller and leaves the second as VT_ERROR, keeping the two-slot
   * layout of the other AddNew overloads.
   */
  public void AddNew(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[2]; v1[0]=VariantHelper.wrapInVariant(v0,false); v1[1]=new Variant(); v1[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("AddNew",v1);}
  /**
   * Converts both values with VariantHelper.wrapInVariant, the same conversion used for every
   * plain Object parameter in this class.
   */
  public void AddNew(Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[2]; v2[0]=VariantHelper.wrapInVariant(v0,false); v2[1]=VariantHelper.wrapInVariant(v1,false); getActiveX().invokeMethod("AddNew",v2);}
  /**
   * The COM method takes no parameters, so a null array is passed instead of an empty one, as in
   * the other argument-free calls.
   */
  public void Cancel() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("Cancel",v);}
  /**
   * Sends one VT_ERROR slot, unlike Cancel, because this COM method has an optional parameter.
   */
  public void CancelBatch() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); getActiveX().invokeMethod("CancelBatch",v0);}
  public void CancelBatch(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().invokeMethod("CancelBatch",v1);}
  public void CancelUpdate() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("CancelUpdate",v);}
  /**
   * Reads the returned variant with activeX() and wraps that handle in a new _RecordsetImpl.
   * activeX() can raise TypeMismatchException, which is why this method declares it.
   */
  public velnoFen._Recordset Clone() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[1]; vt[0]=new Variant(); vt[0].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("Clone",vt); return new _RecordsetImpl(vr.activeX());}
  /**
   * Same as the no-argument Clone, except the caller's value fills the single slot instead of
   * VT_ERROR.
   */
  public velnoFen._Recordset Clone(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[1]; vt[0]=VariantHelper.wrapInVariant(v0,false); vr=getActiveX().invokeMethod("Clone",vt); return new _RecordsetImpl(vr.activeX());}
  public void Close() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("Close",v);}
  /**
   * Sends the two bookmarks in order and returns the result as getData() yields it, without
   * narrowing it to a number, so the caller casts it.
   */
  public Object CompareBookmarks(Object v0, Object v1) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[2]; vt[0]=VariantHelper.wrapInVariant(v0,false);vt[1]=VariantHelper.wrapInVariant(v1,false); vr=getActiveX().invokeMethod("CompareBookmarks",vt); return vr.getData();}
  /**
   * Dispatches DataSource as a method call, whereas getDataSource reads it through getProperty.
   */
  public void DataSource(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().invokeMethod("DataSource",v1);}
  /**
   * Sends one VT_ERROR slot so the COM side applies its own default for the optional parameter.
   */
  public void Delete() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Delete",v0);}
  public void Delete(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().invokeMethod("Delete",v1);}
  /**
   * Wraps the criteria string with new Variant(String,false) and sends three VT_ERROR slots after
   * it. The four Find overloads fill the slots left to right, so a later slot cannot be given
   * without the ones before it.
   */
  public void Find(String vt0) throws halcyon.rjax.ActiveXException{Variant[] vt=new Variant[4]; vt[0]=new Variant(vt0,false); vt[1]=new Variant(); vt[1].setType(Variant.VT_ERROR); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Find",vt);}
  /**
   * The second slot is built from a Java int with new Variant(int,false) rather than through
   * wrapInVariant.
   */
  public void Find(String vt0, int vt1) throws halcyon.rjax.ActiveXException{Variant[] vt=new Variant[4]; vt[0]=new Variant(vt0,false);vt[1]=new Variant(vt1,false); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Find",vt);}
  /**
   * The third slot goes through wrapInVariant, and only the fourth stays VT_ERROR.
   */
  public void Find(String vt0, int vt1, Object v0) throws halcyon.rjax.ActiveXException{Variant[] vt=new Variant[4]; vt[0]=new Variant(vt0,false);vt[1]=new Variant(vt1,false); vt[2]=VariantHelper.wrapInVariant(v0,false); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Find",vt);}
  public void Find(String vt0, int vt1, Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] vt=new Variant[4]; vt[0]=new Variant(vt0,false);vt[1]=new Variant(vt1,false); vt[2]=VariantHelper.wrapInVariant(v0,false);vt[3]=VariantHelper.wrapInVariant(v1,false); getActiveX().invokeMethod("Find",vt);}
  /**
   * All three slots are VT_ERROR. The rows come back exactly as getData() returns them, with no
   * reshaping in this class.
   */
  public Object GetRows() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[3]; vt[0]=new Variant(); vt[0].setType(Variant.VT_ERROR); vt[1]=new Variant(); vt[1].setType(Variant.VT_ERROR); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetRows",vt); return vr.getData();}
  /**
   * The int count fills slot one, and slots two and three stay omitted.
   */
  public Object GetRows(int vt0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[3]; vt[0]=new Variant(vt0,false); vt[1]=new Variant(); vt[1].setType(Variant.VT_ERROR); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetRows",vt); return vr.getData();}
  public Object GetRows(int vt0, Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[3]; vt[0]=new Variant(vt0,false); vt[1]=VariantHelper.wrapInVariant(v0,false); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetRows",vt); return vr.getData();}
  /**
   * Fills all three slots, so the COM side sees no omitted arguments.
   */
  public Object GetRows(int vt0, Object v0, Object v1) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[3]; vt[0]=new Variant(vt0,false); vt[1]=VariantHelper.wrapInVariant(v0,false);vt[2]=VariantHelper.wrapInVariant(v1,false); vr=getActiveX().invokeMethod("GetRows",vt); return vr.getData();}
  /**
   * Sends five VT_ERROR slots and reads the result with strVal(), so a non-string result raises
   * TypeMismatchException instead of being converted.
   */
  public String GetString() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[5]; vt[0]=new Variant(); vt[0].setType(Variant.VT_ERROR); vt[1]=new Variant(); vt[1].setType(Variant.VT_ERROR); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); vt[4]=new Variant(); vt[4].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetString",vt); return vr.strVal();}
  public String GetString(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[5]; vt[0]=VariantHelper.wrapInVariant(v0,false); vt[1]=new Variant(); vt[1].setType(Variant.VT_ERROR); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); vt[4]=new Variant(); vt[4].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetString",vt); return vr.strVal();}
  /**
   * Slot one is wrapped generically and slot two is an int. The following overloads add the three
   * string slots one at a time.
   */
  public String GetString(Object v0, int vt1) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[5]; vt[0]=VariantHelper.wrapInVariant(v0,false); vt[1]=new Variant(vt1,false); vt[2]=new Variant(); vt[2].setType(Variant.VT_ERROR); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); vt[4]=new Variant(); vt[4].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetString",vt); return vr.strVal();}
  public String GetString(Object v0, int vt1, String vt2) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[5]; vt[0]=VariantHelper.wrapInVariant(v0,false); vt[1]=new Variant(vt1,false);vt[2]=new Variant(vt2,false); vt[3]=new Variant(); vt[3].setType(Variant.VT_ERROR); vt[4]=new Variant(); vt[4].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetString",vt); return vr.strVal();}
  public String GetString(Object v0, int vt1, String vt2, String vt3) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[5]; vt[0]=VariantHelper.wrapInVariant(v0,false); vt[1]=new Variant(vt1,false);vt[2]=new Variant(vt2,false);vt[3]=new Variant(vt3,false); vt[4]=new Variant(); vt[4].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("GetString",vt); return vr.strVal();}
  /**
   * Fills every one of the five slots. For example, GetString(x, 2, ",", "\n", "") sends x, then
   * 2, then three string variants, with no VT_ERROR left.
   */
  public String GetString(Object v0, int vt1, String vt2, String vt3, String vt4) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[5]; vt[0]=VariantHelper.wrapInVariant(v0,false); vt[1]=new Variant(vt1,false);vt[2]=new Variant(vt2,false);vt[3]=new Variant(vt3,false);vt[4]=new Variant(vt4,false); vr=getActiveX().invokeMethod("GetString",vt); return vr.strVal();}
  /**
   * Sends the row offset as an int variant and the start position as VT_ERROR.
   */
  public void Move(int v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[2]; v1[0]=new Variant(v0,false); v1[1]=new Variant(); v1[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Move",v1);}
  /**
   * The second value replaces the VT_ERROR start slot and is converted by wrapInVariant.
   */
  public void Move(int v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[2]; v2[0]=new Variant(v0,false); v2[1]=VariantHelper.wrapInVariant(v1,false); getActiveX().invokeMethod("Move",v2);}
  /**
   * Passes a null argument array, like MoveLast, MoveNext and MovePrevious. These calls change the
   * COM cursor that getEOF, getBOF and getCollect read afterwards.
   */
  public void MoveFirst() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("MoveFirst",v);}
  public void MoveLast() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("MoveLast",v);}
  public void MoveNext() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("MoveNext",v);}
  public void MovePrevious() throws halcyon.rjax.ActiveXException{Variant[] v=null; getActiveX().invokeMethod("MovePrevious",v);}
  /**
   * Sends one VT_ERROR slot and wraps the returned handle in a new _RecordsetImpl.
   */
  public velnoFen._Recordset NextRecordset() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[1]; vt[0]=new Variant(); vt[0].setType(Variant.VT_ERROR); vr=getActiveX().invokeMethod("NextRecordset",vt); return new _RecordsetImpl(vr.activeX());}
  /**
   * The caller's Variant is placed in the slot unchanged, not rebuilt through wrapInVariant, so
   * the caller decides its type and flags.
   */
  public velnoFen._Recordset NextRecordset(Variant vt0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] vt=new Variant[1]; vt[0]=vt0; vr=getActiveX().invokeMethod("NextRecordset",vt); return new _RecordsetImpl(vr.activeX());}
  /**
   * Opens with all five positions omitted, leaving every setting to what the COM object already
   * holds.
   */
  public void Open() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[5]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); v0[1]=new Variant(); v0[1].setType(Variant.VT_ERROR); v0[2]=new Variant(); v0[2].setType(Variant.VT_ERROR); v0[3]=new Variant(); v0[3].setType(Variant.VT_ERROR); v0[4]=new Variant(); v0[4].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Open",v0);}
  /**
   * Only slot one comes from the caller; slots two to five stay VT_ERROR.
   */
  public void Open(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[5]; v1[0]=VariantHelper.wrapInVariant(v0,false); v1[1]=new Variant(); v1[1].setType(Variant.VT_ERROR); v1[2]=new Variant(); v1[2].setType(Variant.VT_ERROR); v1[3]=new Variant(); v1[3].setType(Variant.VT_ERROR); v1[4]=new Variant(); v1[4].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Open",v1);}
  public void Open(Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[5]; v2[0]=VariantHelper.wrapInVariant(v0,false); v2[1]=VariantHelper.wrapInVariant(v1,false); v2[2]=new Variant(); v2[2].setType(Variant.VT_ERROR); v2[3]=new Variant(); v2[3].setType(Variant.VT_ERROR); v2[4]=new Variant(); v2[4].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Open",v2);}
  /**
   * A null third argument is replaced by Integer 0 before wrapping. For example, Open(src, conn,
   * null) sends src, conn and 0, then two VT_ERROR slots. The four- and five-argument overloads
   * repeat this substitution, but they do not substitute for slots one, two or four.
   */
  public void Open(Object v0, Object v1, Object v2) throws halcyon.rjax.ActiveXException{Variant[] v3=new Variant[5]; v3[0]=VariantHelper.wrapInVariant(v0,false); v3[1]=VariantHelper.wrapInVariant(v1,false); if(v2==null) v3[2]=VariantHelper.wrapInVariant(new Integer(0),false);else v3[2]=VariantHelper.wrapInVariant(v2,false); v3[3]=new Variant(); v3[3].setType(Variant.VT_ERROR); v3[4]=new Variant(); v3[4].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Open",v3);}
  /**
   * Slots one to four come from the caller, with the same null-to-0 rule on slot three, and slot
   * five stays VT_ERROR.
   */
  public void Open(Object v0, Object v1, Object v2, Object v3) throws halcyon.rjax.ActiveXException{Variant[] v4=new Variant[5]; v4[0]=VariantHelper.wrapInVariant(v0,false); v4[1]=VariantHelper.wrapInVariant(v1,false); if(v2==null) v4[2]=VariantHelper.wrapInVariant(new Integer(0),false);else v4[2]=VariantHelper.wrapInVariant(v2,false);v4[3]=VariantHelper.wrapInVariant(v3,false); v4[4]=new Variant(); v4[4].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Open",v4);}
  /**
   * The fifth value is a Java int built with new Variant(int,false), so it can never be null.
   */
  public void Open(Object v0, Object v1, Object v2, Object v3, int v4) throws halcyon.rjax.ActiveXException{Variant[] v5=new Variant[5]; v5[0]=VariantHelper.wrapInVariant(v0,false); v5[1]=VariantHelper.wrapInVariant(v1,false); if(v2==null) v5[2]=VariantHelper.wrapInVariant(new Integer(0),false);else v5[2]=VariantHelper.wrapInVariant(v2,false);v5[3]=VariantHelper.wrapInVariant(v3,false); v5[4]=new Variant(v4,false); getActiveX().invokeMethod("Open",v5);}
  /**
   * Sends one VT_ERROR slot; Requery(int) fills the same slot with an int variant.
   */
  public void Requery() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Requery",v0);}
  public void Requery(int v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().invokeMethod("Requery",v1);}
  /**
   * Sends two VT_ERROR slots; the Resync overloads fill them left to right.
   */
  public void Resync() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[2]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); v0[1]=new Variant(); v0[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Resync",v0);}
  public void Resync(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[2]; v1[0]=VariantHelper.wrapInVariant(v0,false); v1[1]=new Variant(); v1[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Resync",v1);}
  public void Resync(Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[2]; v2[0]=VariantHelper.wrapInVariant(v0,false); v2[1]=VariantHelper.wrapInVariant(v1,false); getActiveX().invokeMethod("Resync",v2);}
  /**
   * Both slots are omitted. Save(String) builds slot one with new Variant(String,false) rather
   * than wrapInVariant.
   */
  public void Save() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[2]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); v0[1]=new Variant(); v0[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Save",v0);}
  public void Save(String vt0) throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[2]; v0[0]=new Variant(vt0,false); v0[1]=new Variant(); v0[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Save",v0);}
  public void Save(String vt0, Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[2]; v1[0]=new Variant(vt0,false); v1[1]=VariantHelper.wrapInVariant(v0,false); getActiveX().invokeMethod("Save",v1);}
  /**
   * Fills slot one from the caller and leaves the second as VT_ERROR.
   */
  public void Seek(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[2]; v1[0]=VariantHelper.wrapInVariant(v0,false); v1[1]=new Variant(); v1[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Seek",v1);}
  public void Seek(Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[2]; v2[0]=VariantHelper.wrapInVariant(v0,false); v2[1]=VariantHelper.wrapInVariant(v1,false); getActiveX().invokeMethod("Seek",v2);}
  /**
   * Passes another wrapper's handle as a method argument named Source. This is separate from
   * setSource(String), which writes the property through setProperty; v must be non-null.
   */
  public void Source(velnoFen._Recordset v) throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=VariantHelper.wrapInVariant(v.getActiveX(),false); getActiveX().invokeMethod("Source",v0);}
  /**
   * Reads the reply with bool(), so a reply that is not boolean raises TypeMismatchException
   * instead of being coerced.
   */
  public boolean Supports(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); vr=getActiveX().invokeMethod("Supports",v1); return vr.bool();}
  /**
   * Both Update slots are omitted. The overloads fill them left to right through wrapInVariant.
   */
  public void Update() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[2]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); v0[1]=new Variant(); v0[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Update",v0);}
  public void Update(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[2]; v1[0]=VariantHelper.wrapInVariant(v0,false); v1[1]=new Variant(); v1[1].setType(Variant.VT_ERROR); getActiveX().invokeMethod("Update",v1);}
  public void Update(Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[2]; v2[0]=VariantHelper.wrapInVariant(v0,false);v2[1]=VariantHelper.wrapInVariant(v1,false); getActiveX().invokeMethod("Update",v2);}
  /**
   * Sends one VT_ERROR slot; UpdateBatch(Object) fills it through wrapInVariant.
   */
  public void UpdateBatch() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); getActiveX().invokeMethod("UpdateBatch",v0);}
  public void UpdateBatch(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().invokeMethod("UpdateBatch",v1);}
  /**
   * Passes a literal null as the argument array and wraps the returned handle in a new
   * _RecordsetImpl.
   */
  public velnoFen._Recordset _xClone() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().invokeMethod("_xClone",null); return new _RecordsetImpl(vr.activeX());}
  /**
   * Same one-slot pattern as Requery, with the slot left as VT_ERROR.
   */
  public void _xResync() throws halcyon.rjax.ActiveXException{Variant[] v0=new Variant[1]; v0[0]=new Variant(); v0[0].setType(Variant.VT_ERROR); getActiveX().invokeMethod("_xResync",v0);}
  public void _xResync(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().invokeMethod("_xResync",v1);}
  /**
   * Calls destroyObject on this wrapper's own handle only. Wrappers returned by Clone,
   * NextRecordset, getFields and similar calls hold separate handles and are not touched here.
   */
  public void destroy() throws halcyon.rjax.ActiveXException
  { getActiveX().destroyObject();}
  /**
   * Returns the property as getData() yields it. getPageCount and getPageSize instead narrow their
   * results to int with lVal().
   */
  public Object getAbsolutePage() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("AbsolutePage",null); return vr.getData();}
  public Object getAbsolutePosition() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("AbsolutePosition",null); return vr.getData();}
  public velnoFen._Recordset getActiveCommand() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("ActiveCommand",null); return new _RecordsetImpl(vr.activeX());}
  /**
   * Declared to return Object, but the result is always built as a _ConnectionImpl around the
   * returned handle, so callers can cast to that type.
   */
  public Object getActiveConnection() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("ActiveConnection",null); return new _ConnectionImpl(vr.activeX());}
  /**
   * Uses bool(), like getEOF, so the value reflects the cursor position after the last Move call.
   */
  public boolean getBOF() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("BOF",null); return vr.bool();}
  public Object getBookmark() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Bookmark",null); return vr.getData();}
  /**
   * Reads with lVal(), which raises TypeMismatchException if the variant is not a long.
   */
  public int getCacheSize() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("CacheSize",null); return vr.lVal();}
  public Object getCollect() throws halcyon.rjax.ActiveXException,TypeMismatchException{ return null;}
  /**
   * Passes the index as a property argument and returns the field value directly, without building
   * a FieldsImpl.
   */
  public Object getCollect(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); vr=getActiveX().getProperty("Collect",v1); return vr.getData();}
  public Object getCursorLocation() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("CursorLocation",null); return vr.getData();}
  public Object getCursorType() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("CursorType",null); return vr.getData();}
  public String getDataMember() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("DataMember",null); return vr.strVal();}
  public Object getDataSource() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("DataSource",null); return vr.getData();}
  public boolean getEOF() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("EOF",null); return vr.bool();}
  public Object getEditMode() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("EditMode",null); return vr.getData();}
  /**
   * Builds a new FieldsImpl on every call, so repeated calls give distinct wrappers over whatever
   * handle the COM side returns.
   */
  public Fields getFields() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Fields",null); return new FieldsImpl(vr.activeX());}
  /**
   * Fetches the whole Fields collection and then looks up v0 in it, so each call makes one
   * property read plus the lookup.
   */
  public Field getFields(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Fields",null); return new FieldsImpl(vr.activeX()).getItem(v0);}
  public Object getFilter() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Filter",null); return vr.getData();}
  public String getIndex() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Index",null); return vr.strVal();}
  public Object getItem() throws halcyon.rjax.ActiveXException,TypeMismatchException{ return null;}
  /**
   * Resolves the field the same way as getFields(Object) but returns it typed as Object.
   */
  public Object getItem(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=activeX.getProperty("Fields",null); return new FieldsImpl(vr.activeX()).getItem(v0);}
  public Object getLockType() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("LockType",null); return vr.getData();}
  public Object getMarshalOptions() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("MarshalOptions",null); return vr.getData();}
  /**
   * Reads MaxRecords through lVal(); the setMaxRecords setter writes an int variant back.
   */
  public int getMaxRecords() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("MaxRecords",null); return vr.lVal();}
  public int getPageCount() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("PageCount",null); return vr.lVal();}
  public int getPageSize() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("PageSize",null); return vr.lVal();}
  /**
   * Wraps the returned handle in a new PropertiesImpl on each call.
   */
  public Properties getProperties() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Properties",null); return new PropertiesImpl(vr.activeX());}
  /**
   * Fetches the whole Properties collection, then looks up v0 in it.
   */
  public Property getProperties(Object v0) throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Properties",null); return new PropertiesImpl(vr.activeX()).getItem(v0);}
  /**
   * Returns the value read with lVal(), exactly as the COM object reports it.
   */
  public int getRecordCount() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("RecordCount",null); return vr.lVal();}
  public String getSort() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Sort",null); return vr.strVal();}
  public Object getSource() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Source",null); return vr.getData();}
  /**
   * State and Status are both read with lVal() and returned as plain ints with no further mapping.
   */
  public int getState() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("State",null); return vr.lVal();}
  public int getStatus() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("Status",null); return vr.lVal();}
  public boolean getStayInSync() throws halcyon.rjax.ActiveXException,TypeMismatchException{Variant vr=null; vr=getActiveX().getProperty("StayInSync",null); return vr.bool();}
  /**
   * Each setter of this shape sends a one-element array to setProperty, converting Object values
   * through wrapInVariant.
   */
  public void setAbsolutePage(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("AbsolutePage",v1);}
  public void setAbsolutePosition(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("AbsolutePosition",v1);}
  public void setActiveConnection(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("ActiveConnection",v1);}
  public void setBookmark(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("Bookmark",v1);}
  /**
   * Builds the value with new Variant(int,false) instead of wrapInVariant, because the parameter
   * is a primitive.
   */
  public void setCacheSize(int v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("CacheSize",v1);}
  public void setCollect(Object v0) throws halcyon.rjax.ActiveXException{}
  /**
   * Sends the index first and the new value second in one two-element array to setProperty,
   * mirroring getCollect(Object).
   */
  public void setCollect(Object v0, Object v1) throws halcyon.rjax.ActiveXException{Variant[] v2=new Variant[2]; v2[0]=VariantHelper.wrapInVariant(v0,false); v2[1]=VariantHelper.wrapInVariant(v1,false); getActiveX().setProperty("Collect",v2);}
  public void setCursorLocation(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("CursorLocation",v1);}
  public void setCursorType(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("CursorType",v1);}
  /**
   * Strings for DataMember, Index, Sort and Source are built with new Variant(String,false), not
   * wrapInVariant.
   */
  public void setDataMember(String v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("DataMember",v1);}
  public void setFilter(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("Filter",v1);}
  public void setIndex(String v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("Index",v1);}
  public void setItem(Object v) throws ActiveXException,TypeMismatchException{}
  /**
   * Looks the field up through getFields() twice, once to read its type and once to store the
   * value, so two FieldsImpl wrappers are made per call. getType() must return an Integer for the
   * cast to succeed. Non-string values, and strings meant for fields of other types, pass straight
   * to setValue.
   */
  public void setItem(Object key,Object v) throws ActiveXException,TypeMismatchException{
    // 205 is adLongVarBinary: string values are stored as raw bytes, or read from a file when given as "$file:<path>"
    if(((Integer)getFields().getItem(key).getType()).intValue()==205&&v instanceof String){
      String vs=(String)v;
      byte[] bytes;
      // The prefix is six characters, so the length must exceed seven to name a path of at least
      // two characters. For example, "$file:a" has length 7, fails the test and is stored as its
      // own seven bytes.
      if(vs.length()>7&&vs.startsWith("$file:")){
        // Drops the prefix and trims the rest. For example, "$file: docs/a.bin" gives
        // "docs/a.bin".
        String fileName=vs.substring(6).trim();
        int flen;
        FileInputStream fis;File vf;
        try{
          vf=new File(fileName);
          // Refuses missing paths, directories and paths that util.Misc.inDocumentRoot rejects.
          // The RuntimeException is unchecked, so it escapes even though the method declares only
          // the COM and type exceptions.
          if(!vf.exists()||vf.isDirectory()||!util.Misc.inDocumentRoot(vf))
            throw new RuntimeException("Can't find specify file by the directory");
          // Sizes the buffer from the file length taken before opening the stream.
          flen=(int)vf.length();
          fis=new FileInputStream(vf);
          bytes=new byte[flen];
          // readNBytes comes from InputStream in Java 9 and later.
          fis.readNBytes(bytes,0,flen);
          fis.close();
          // Wraps the bytes in an OleArray variant, so the field receives a byte array rather than
          // the path string.
          v=Variant.newOleArray(new OleArray(bytes));
        }catch(IOException ioe){
          throw new RuntimeException("Error occured while reading specified file.");
        }
      }else{
        int flen=vs.length();
        bytes=new byte[flen];
        for(int i=0;i<flen;i++)
          bytes[i]=(byte)vs.charAt(i);
        v=Variant.newOleArray(new OleArray(bytes));
      }
    }
    // v is now either the converted byte array or the caller's original value, and is written
    // through a freshly fetched field.
    getFields().getItem(key).setValue(v);
  }
  /**
   * Same one-slot setProperty pattern, with LockType converted through wrapInVariant.
   */
  public void setLockType(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("LockType",v1);}
  public void setMarshalOptions(Object v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=VariantHelper.wrapInVariant(v0,false); getActiveX().setProperty("MarshalOptions",v1);}
  public void setMaxRecords(int v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("MaxRecords",v1);}
  /**
   * PageSize is sent as an int variant. getPageCount reads back the page count the COM object
   * derives from it.
   */
  public void setPageSize(int v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("PageSize",v1);}
  public void setSort(String v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("Sort",v1);}
  /**
   * Writes Source as a property from a string. Source(_Recordset) instead dispatches a method call
   * with another wrapper's handle.
   */
  public void setSource(String v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("Source",v1);}
  /**
   * The boolean is wrapped with new Variant(boolean,false), the counterpart of getStayInSync
   * reading it with bool().
   */
  public void setStayInSync(boolean v0) throws halcyon.rjax.ActiveXException{Variant[] v1=new Variant[1]; v1[0]=new Variant(v0,false); getActiveX().setProperty("StayInSync",v1);}
}
