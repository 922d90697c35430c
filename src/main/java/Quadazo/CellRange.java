package Quadazo;

/**
* Ranges of grid cells
*/
public class CellRange{
	public	int First = 0; 		// Lower bound
	public	int Second = 0;		// Upper bound
	public 	CellFontRange Font;
	AspGrid aspgrid;

	/**
	* constructor
	*/
	CellRange(int first, int second, AspGrid c)
	{
		super();
		First = first;
		Second = second;
		aspgrid = c;
		Font = new CellFontRange( First, Second, aspgrid );
	}
	
	public CellFontRange getFont( )
	{
		return Font;
	}

	/**
	* Sets alignment of cells contents
	*/
	public void setAlign( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setAlign( value );
		}
	}

	/**
	* Sets background color  to all cells within the range
	*/
	public void setBGColor( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setBGColor( value );
		}
	}

	/**
	* Sets name of the CSS cell class
	*/
	public void setClass( String CellClass ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setCClass( CellClass );
		}
	}
	
	/**
	* Sets height  to all cells within the range
	*/
	public void setHeight( String s ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setHeight( s );
		}
	}

	/**
	* Sets max input length of cell edit control
	*/
	public void setInputMaxLength( int value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setInputMaxLength( value );
		}
	}

	/**
	* Sets size of cell edit control
	*/
	public void setInputSize( int value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setInputSize( value );
		}
	}

	/**
	* Sets user attributes of cell edit control
	*/
	public void setInputUserAttributes( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setInputUserAttributes( value );
		}
	}

	/**
	* Sets NoWrap flag for cells data out
	*/
	public void setNoWrap( boolean flag ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setNoWrap( flag );
		}
	}

	/**
	* Sets vertical alignment of cells contents
	*/
	public void setVAlign( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setVAlign( value );
		}
	}

	/**
	* Sets width of cells
	*/
	public void setWidth( String s ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().setWidth( s );
		}
	}
	
}
