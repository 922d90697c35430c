package Quadazo;

/**
* Ranges of columns
*/
public class ColnRange{

	public 	int	First = 0; 		// Lower bound
	public	int Second = 0;		// Upper bound

	public Object[] Array;
	public HeaderRange Header;
	public CellRange Cell;

	AspGrid aspgrid;

	/**
	* constructor
	*/
	public ColnRange( int f, int s, AspGrid c)
	{
		super();
		First = f;
		Second = s;
		aspgrid = c;
		Cell = new CellRange(First, Second, aspgrid);
		Header = new HeaderRange(First, Second, aspgrid);
	}

	/**
	* Displays CheckBox control for data edit for which data format should be two state value
	*/
	public void AttachCheckBox( String checkedValue, String uncheckedValue ) {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).AttachCheckBox( checkedValue,uncheckedValue );
		}
	}

	/**
	* Assigns foreign table to the column
	*/
	public void AttachForeignTable(String ftName, int idIndex, int valueIndex) {

		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).AttachForeignTable( ftName, idIndex, valueIndex );
		}
	}

	/**
	* Makes text area control as cell edit control
	*/
	public void AttachTextArea() {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).AttachTextArea( );
		}
	}

	/**
	* Makes text area control as cell edit control
	*/
	public void AttachTextArea(int rows, int cols) {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).AttachTextArea( rows, cols );
		}
	}

	/**
	* Sets digits after dot
	*/
	public void FormatNumeric( int digitalPlaces ) {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).FormatNumeric( digitalPlaces );
		}
	}

	/**
	* Sets digits after dot
	*/
	public void FormatNumeric( int digitalPlaces, boolean useGrouping ) {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).FormatNumeric( digitalPlaces, useGrouping );
		}
	}
	
	public CellRange getCell( )
	{
		return Cell;
	}
	
	public HeaderRange getHeader( )
	{
		return Header;
	}

	/**
	* Sets array of values which will be used as drop down list items
	*/
	public void setArray( Object[] range ) throws Exception {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setArray( range );
		}
	}

	
	/**
	* Determines whether user can sort by clicking on headers or not
	*/
	public void setCanSort( boolean value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setCanSort( value );
		}
	}

	/**
	* Sets column header text
	*/
	public void setCaption( String c ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setCaption( c );
		}
	}

	/**
	* Sets column textbox default value for new entries
	*/
	public void setDefaultValue( Object value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setDefaultValue( value );
		}
	}

	/**
	* Sets column field name
	*/
	public void setFieldName( String f ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setFieldName( f );
		}
	}

	/**
	* Sets column visibility
	*/
	public void setHidden( boolean b ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setHidden( b );
		}
	}

	/**
	* Sets index column field
	*/
	public void setIndex( int i ){
		for ( int j=First; j<=Second; j++ ) {
			((Column)aspgrid.column.get( new Integer(j) )).setIndex( i );
		}
	}

	/**
	* Sets method of editing the data
	* If set to true, data can only be viewed.
	*/
	public void setReadOnly( boolean b ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setReadOnly( b );
		}
	}

	/**
	* Sets array of values which will be used as drop down list items
	*/
	public void setVArray( Object[] range ) throws Exception {
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).setVArray( range );
		}
	}

}
