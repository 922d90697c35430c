package Quadazo;

/**
* Ranges of header fonts
*/
public class FontRange{
	public int First = 0; 		// Lower bound
	public int Second = 0;		// Upper bound
	AspGrid aspgrid;

	/**
	* constructor
	*/
	public FontRange(int first, int second, AspGrid c)
	{
		super();
		First = first;
		Second = second;
		aspgrid = c;
	}

	/**
	* Sets bold flag to all headers within the range
	*/
	public void setBold(boolean bold){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().getFont().setBold( bold );
		}
	}

	/**
	* Sets name of the CSS font class
	*/
	public void setClass(String name){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().getFont().setFClass( name );
		}	
	}

	/**
	* Sets color  to all headers within the range
	*/
	public void setColor(String color){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().getFont().setColor( color );
		}
	}

	/**
	* Sets font  to all headers within the range
	*/
	public void setFace(String face){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().getFont().setFace( face );
		}
	}

	/**
	* Sets size  to all headers within the range
	*/
	public void setSize(int size){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getHeader().getFont().setSize( size );
		}
	}
	
}
