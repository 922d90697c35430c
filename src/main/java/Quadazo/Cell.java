/*
 * Holds one kind of grid cell's display settings (alignment, colours, size, style class, input-box
 * limits and no-wrap) as public fields with one-line setters. Its Font is created with it and
 * handed out by getFont for in-place changes. Strings start null and numbers at 0.
 */
package Quadazo;

/**
* The display settings of a column's data cells or of its header cell, with their font
*/
public class Cell
{
	public String Align, BGColor, Height, VAlign, Width, CClass, InputUserAttributes;
	public int InputMaxLength = 0, InputSize = 0;
	public boolean NoWrap = false;
	public Font font = new Font();

	public Font getFont( ) { return font; }
	public void setAlign( String value ) { Align = value; }
	public void setBGColor( String value ) { BGColor = value; }
	public void setHeight( String s ) { Height = s; }
	public void setVAlign( String value ) { VAlign = value; }
	public void setWidth( String s ) { Width = s; }
	public void setCClass( String value ) { CClass = value; }
	public void setInputMaxLength( int value ) { InputMaxLength = value; }
	public void setInputSize( int value ) { InputSize = value; }
	public void setInputUserAttributes( String value ) { InputUserAttributes = value; }
	public void setNoWrap( boolean flag ) { NoWrap = flag; }
}
