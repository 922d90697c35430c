/*
 * Titled Group box, bound to a Connector through parent.super, with 20-pixel top and left insets.
 */
package connector;

import java.awt.Insets;

public final class ProxyGroup extends Connector.Group
{

	public ProxyGroup(Connector parent,String title)
	{
		parent.super(title);
	}

	public Insets getInsets()
	{
		return new Insets(20, 20, 10, 10);//(top,left,bottom,right)
	}
}
