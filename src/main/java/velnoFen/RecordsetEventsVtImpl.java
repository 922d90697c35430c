/*
 * Forwards each RecordsetEventsVt callback by name to a wrapped ActiveX object. Each method builds
 * a Variant array holding its arguments in declared order. Dispatch-style arguments are wrapped by
 * reference, and ints and plain objects by value. It then calls invokeMethod with its own method
 * name and returns the data of the result Variant. The class adds no fields of its own, so its
 * methods can be called in any order.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class RecordsetEventsVtImpl extends IDispatchImpl implements RecordsetEventsVt {
    /**
     * IDispatchImpl is given the ActiveX, and each method later reaches the object it invokes on
     * through super.getActiveX().
     */
    public RecordsetEventsVtImpl(ActiveX activeX) throws ActiveXException {
        super(activeX);
    }

    /**
     * Both caller Variants go into slots 0 and 1 unchanged; only the recordset needs converting.
     */
    public Object EndOfRecordset(Variant varg0, Variant varg1, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[3];
        
        variantArray[0] = varg0;
        
        variantArray[1] = varg1;
        
        // The recordset is sent by reference (true) as its underlying ActiveX, using
        // hs.types.VariantHelper rather than VariantHelper2. A null __Recordset throws
        // NullPointerException here, before anything is invoked. Every method below ends with the
        // same step.
        variantArray[2] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        // The name string must match the remote method exactly, and the remote side receives the
        // arguments in array order.
        return super.getActiveX().invokeMethod("EndOfRecordset", variantArray).getData();
    }

    public Object FetchComplete(Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[3];
        
        // error is cast to IDispatch to reach its ActiveX. A value whose runtime class is not an
        // IDispatch fails with ClassCastException, and null fails with NullPointerException.
        variantArray[0] = VariantHelper.wrapInVariant(((IDispatch)error).getActiveX(), true);
        
        variantArray[1] = varg0;
        
        variantArray[2] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("FetchComplete", variantArray).getData();
    }

    public Object FetchProgress(int i0, int i1, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[4];
        
        // int arguments become by-value Variants (false); for example, FetchProgress(10, 100, ...)
        // sends 10 in slot 0 and 100 in slot 1.
        variantArray[0] = new Variant(i0, false);
        
        variantArray[1] = new Variant(i1, false);
        
        variantArray[2] = varg0;
        
        variantArray[3] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("FetchProgress", variantArray).getData();
    }

    public Object FieldChangeComplete(int i0, Object object0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        // The array length must equal the parameter count: here five, in the order int, value,
        // error, Variant, recordset.
        Variant[] variantArray = new Variant[5];
        
        variantArray[0] = new Variant(i0, false);
        
        // Object arguments are passed straight to wrapInVariant by value (false), without the
        // IDispatch cast applied to error and the recordset.
        variantArray[1] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[2] = VariantHelper.wrapInVariant(((IDispatch)error).getActiveX(), true);
        
        variantArray[3] = varg0;
        
        variantArray[4] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("FieldChangeComplete", variantArray).getData();
    }

    public Object MoveComplete(Object object0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[4];
        
        variantArray[0] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[1] = VariantHelper.wrapInVariant(((IDispatch)error).getActiveX(), true);
        
        variantArray[2] = varg0;
        
        variantArray[3] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("MoveComplete", variantArray).getData();
    }

    public Object RecordChangeComplete(Object object0, int i0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        // Unlike the field methods, the record methods put the Object first and the int second,
        // matching their declared parameters.
        Variant[] variantArray = new Variant[5];
        
        variantArray[0] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[1] = new Variant(i0, false);
        
        variantArray[2] = VariantHelper.wrapInVariant(((IDispatch)error).getActiveX(), true);
        
        variantArray[3] = varg0;
        
        variantArray[4] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("RecordChangeComplete", variantArray).getData();
    }

    public Object RecordsetChangeComplete(Object object0, Error error, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[4];
        
        variantArray[0] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[1] = VariantHelper.wrapInVariant(((IDispatch)error).getActiveX(), true);
        
        variantArray[2] = varg0;
        
        variantArray[3] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("RecordsetChangeComplete", variantArray).getData();
    }

    public Object WillChangeField(int i0, Object object0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[4];
        
        variantArray[0] = new Variant(i0, false);
        
        variantArray[1] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[2] = varg0;
        
        variantArray[3] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("WillChangeField", variantArray).getData();
    }

    public Object WillChangeRecord(Object object0, int i0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[4];
        
        variantArray[0] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[1] = new Variant(i0, false);
        
        variantArray[2] = varg0;
        
        variantArray[3] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("WillChangeRecord", variantArray).getData();
    }

    public Object WillChangeRecordset(Object object0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[3];
        
        variantArray[0] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[1] = varg0;
        
        variantArray[2] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("WillChangeRecordset", variantArray).getData();
    }

    public Object WillMove(Object object0, Variant varg0, _Recordset __Recordset) throws ActiveXException, TypeMismatchException {
        Variant[] variantArray = new Variant[3];
        
        variantArray[0] = VariantHelper.wrapInVariant(object0, false);
        
        variantArray[1] = varg0;
        
        variantArray[2] = VariantHelper.wrapInVariant(__Recordset.getActiveX(), true);

        return super.getActiveX().invokeMethod("WillMove", variantArray).getData();
    }

    public void destroy() throws ActiveXException {
        // Passes teardown to destroyObject on the same ActiveX that every method above invokes on.
        super.getActiveX().destroyObject();
    }
}
