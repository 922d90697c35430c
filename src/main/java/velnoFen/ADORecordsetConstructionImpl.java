/*
 * Wraps an ActiveX object, reached through the handle held by IDispatchImpl, and exposes its
 * Chapter, RowPosition and Rowset properties. Reads with a Variant pass it as the single property
 * argument. Writes wrap the value in a Variant, set the property, then read the same property back
 * with no arguments and return that data. Call destroy when done to release the object.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class ADORecordsetConstructionImpl extends IDispatchImpl implements ADORecordsetConstruction {

	public ADORecordsetConstructionImpl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}

	/**
	 * Releases the underlying object through the base class's ActiveX handle.
	 */
	public void destroy() throws ActiveXException
	{
		super.getActiveX().destroyObject();
	}

	public Object getChapter() throws ActiveXException, TypeMismatchException
	{
		return null;
	}

	/**
	 * Each indexed getter sends its Variant unchanged as the single argument of the named property
	 * read and returns the raw data of the reply.
	 */
	public Object getChapter(Variant argument0) throws ActiveXException, TypeMismatchException
	{
			Variant arguments[] = { argument0 };

			return super.getActiveX().getProperty("Chapter", arguments).getData();
	}

	public Object getRowPosition() throws ActiveXException, TypeMismatchException
	{
		return null;
	}

	public Object getRowPosition(Variant argument0) throws ActiveXException, TypeMismatchException
	{
			Variant arguments[] = { argument0 };

			return super.getActiveX().getProperty("RowPosition", arguments).getData();
	}

	public Object getRowset() throws ActiveXException, TypeMismatchException
	{
		return null;
	}

	/**
	 * An ActiveXException or TypeMismatchException from the read reaches the caller unchanged.
	 */
	public Object getRowset(Variant argument0) throws ActiveXException, TypeMismatchException
	{
			Variant arguments[] = { argument0 };

			return super.getActiveX().getProperty("Rowset", arguments).getData();
	}

	public Object setChapter(int argument0) throws ActiveXException, TypeMismatchException
	{
		// Chapter takes a primitive int, so it is built with the Variant constructor directly
		// rather than through VariantHelper like the other setters.
		Variant arguments[] = { new Variant(argument0, false) };
		super.getActiveX().setProperty("Chapter", arguments);
		// The return value is what the object reports after the write, not the argument passed in.
		return super.getActiveX().getProperty("Chapter").getData();
	}

	public Object setRowPosition(Object argument0) throws ActiveXException, TypeMismatchException
	{
		// Any Object is handed to VariantHelper for conversion before the write.
		Variant arguments[] = { VariantHelper.wrapInVariant(argument0, false) };
		super.getActiveX().setProperty("RowPosition", arguments);
		return super.getActiveX().getProperty("RowPosition").getData();
	}

	public Object setRowset(Object argument0) throws ActiveXException, TypeMismatchException
	{
		Variant arguments[] = { VariantHelper.wrapInVariant(argument0, false) };
		// The write happens before the read-back, so if the read throws, the property has already
		// been changed.
		super.getActiveX().setProperty("Rowset", arguments);
		return super.getActiveX().getProperty("Rowset").getData();
	}
}
