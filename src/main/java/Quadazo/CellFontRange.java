package Quadazo;

/**
* Ranges of cell fonts
*/
public class CellFontRange{
	public int First = 0; 		// Lower bound
	public int Second = 0;		// Upper bound

	AspGrid aspgrid;

	/**
	* constructor
	*/
	public CellFontRange(int first, int second, AspGrid c)
	{
		super();
		First = first;
		Second = second;
		aspgrid = c;
	}

	/**
	* Sets bold flag to all cells within the range
	*/
	public void setBold(boolean bold){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().getFont().setBold( bold );
		}
	}

	/**
	* Sets name of the CSS font class
	*/
	public void setClass(String name){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().getFont().setFClass( name );
		}
	}

	/**
	* Sets color  to all cells within the range
	*/
	public void setColor(String color){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().getFont().setColor( color );
		}
	}

	/**
	* Sets font  to all cells within the range
	*/
	public void setFace(String face){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().getFont().setFace( face );
		}
	}

	/**
	* Sets size  to all cells within the range
	*/
	public void setSize(int size){
		for ( int i=First; i<=Second; i++ ) {
			((Column)aspgrid.column.get( new Integer(i) )).getCell().getFont().setSize( size );
		}
	}
}
