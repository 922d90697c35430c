/*
 * Holds a cell's font settings (bold, style class, colour, face and size) as public fields with
 * setters; strings start null and Size at 0.
 */
package Quadazo;

/**
* Font settings of a grid cell
*/
public class Font
{
	public boolean Bold = false;
	public String FClass, Color, Face;
	public int Size = 0;

	public void setBold( boolean bold ) { Bold = bold; }
	public void setFClass( String name ) { FClass = name; }
	public void setColor( String color ) { Color = color; }
	public void setFace( String face ) { Face = face; }
	public void setSize( int size ) { Size = size; }
}
