/*
 * Titled Group box, bound to a Connector through parent.super, indenting its contents 70 pixels
 * from the left.
 */
package connector;

import java.awt.Insets;

public final class ServerGroup extends Connector.Group
{
	public ServerGroup(Connector parent,String title)
	{
		parent.super(title);
	}

	public Insets getInsets()
	{
		return new Insets(0, 70, 0, 10);//(top,left,bottom,right)
	}
}
