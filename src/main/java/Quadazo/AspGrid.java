package Quadazo;

import java.util.Hashtable;

/**
 * The data grid as far as its column ranges reach it: the columns by number, and the methods that
 * hand out one column or a range of them.
 */
public class AspGrid
{
	/** Column objects keyed by their number (Integer, from 1) */
	public Hashtable column = new Hashtable();

	public AspGrid()
	{
	}

	/**
	* Returns column i, created on first use
	*/
	public Column Cols( int i )
	{
		Column c = (Column)column.get( new Integer(i) );
		if ( c == null ) {
			c = new Column( i );
			column.put( new Integer(i), c );
		}
		return c;
	}

	/**
	* Returns the range of columns from f to s, so that one setting reaches each of them
	*/
	public ColnRange ColRange( int f, int s )
	{
		for ( int i=f; i<=s; i++ ) {
			Cols( i );
		}
		return new ColnRange( f, s, this );
	}
}
