package Quadazo;

/**
* Ranges of grid headers
*/
public class HeaderRange{
	public int First = 0; 		// Lower bound
	public int Second = 0;		// Upper bound
	public FontRange Font;
	AspGrid aspgrid;

	public HeaderRange( int first, int second, AspGrid c )
	{
		super();
		First = first;
		Second = second;
		aspgrid = c;
		Font = new FontRange( First, Second, aspgrid );
	}

	public FontRange getFont( )
	{
		return Font;
	}

	/**
	* Sets alignment of headers contents
	*/
	public void setAlign( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().setAlign( value );
		}
	}

	/**
	* Sets background color  to all headers within the range
	*/
	public void setBGColor( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().setBGColor( value );
		}
	}

	/**
	* Sets height  to all headers within the range
	*/
	public void setHeight( String s ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().setHeight( s );
		}
	}

	/**
	* Sets vertical alignment of headers contents
	*/
	public void setVAlign( String value ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().setVAlign( value );
		}
	}

	/**
	* Sets width of headers
	*/
	public void setWidth( String s ){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().setWidth( s );
		}
	}
	
}
