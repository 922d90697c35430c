/*
 * Holds everything configured for one grid column: its index, bound field name, caption, sort,
 * hidden and read-only flags, a default value, two object arrays, the edit control with its
 * options, a numeric format, and one Cell each for data and header display. Each Attach method
 * switches Control to one kind and records that kind's options in the same call. Fields the call
 * does not touch keep their earlier values, so options from a previously attached control stay
 * behind.
 */
package Quadazo;

/**
* One column of the grid: its field, header and cell settings and its edit control
*/
public class Column
{
	public int Index;
	public String FieldName = "";
	public String Caption = "";
	public boolean CanSort = false;
	public boolean Hidden = false;
	public boolean ReadOnly = false;
	public Object DefaultValue = null;
	public Object[] Array = null;
	public Object[] VArray = null;

	/** edit control: "text", "checkbox", "textarea" or "foreign" */
	public String Control = "text";
	/**
	 * Null until AttachCheckBox stores them.
	 */
	public String CheckedValue, UncheckedValue;
	public String ForeignTable;
	public int ForeignIdIndex, ForeignValueIndex;
	public int TextAreaRows = 0, TextAreaCols = 0;

	/** digits after the dot, -1 for no numeric format */
	public int DigitalPlaces = -1;
	public boolean UseGrouping = false;

	public Cell cell = new Cell();
	public Cell header = new Cell();

	public Column( int index )
	{
		Index = index;
	}

	public Cell getCell( ) { return cell; }
	public Cell getHeader( ) { return header; }

	public void AttachCheckBox( String checkedValue, String uncheckedValue ) {
		Control = "checkbox";
		CheckedValue = checkedValue;
		UncheckedValue = uncheckedValue;
	}

	public void AttachForeignTable( String ftName, int idIndex, int valueIndex ) {
		Control = "foreign";
		ForeignTable = ftName;
		ForeignIdIndex = idIndex;
		ForeignValueIndex = valueIndex;
	}

	/**
	 * Rows and columns stay at whatever was set before, or 0 if they were never set.
	 */
	public void AttachTextArea( ) {
		Control = "textarea";
	}

	public void AttachTextArea( int rows, int cols ) {
		Control = "textarea";
		TextAreaRows = rows;
		TextAreaCols = cols;
	}

	/**
	 * UseGrouping keeps its earlier value; the two-argument form is the one that changes it.
	 */
	public void FormatNumeric( int digitalPlaces ) {
		DigitalPlaces = digitalPlaces;
	}

	public void FormatNumeric( int digitalPlaces, boolean useGrouping ) {
		DigitalPlaces = digitalPlaces;
		UseGrouping = useGrouping;
	}

	public void setArray( Object[] range ) { Array = range; }
	public void setVArray( Object[] range ) throws Exception { VArray = range; }
	public void setCanSort( boolean value ) { CanSort = value; }
	public void setCaption( String c ) { Caption = c; }
	public void setDefaultValue( Object value ) { DefaultValue = value; }
	public void setFieldName( String f ) { FieldName = f; }
	public void setHidden( boolean b ) { Hidden = b; }
	public void setIndex( int i ) { Index = i; }
	public void setReadOnly( boolean b ) { ReadOnly = b; }
}
