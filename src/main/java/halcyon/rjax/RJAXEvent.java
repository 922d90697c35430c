package halcyon.rjax;

import java.util.EventObject;

/// <summary>
/// Event carrying an <c>RJAXData</c> object
/// </summary>
public class RJAXEvent extends EventObject {

	private RJAXData rJaxData = null;

	public RJAXEvent(Object source, RJAXData rJaxData) {
		super(source);
		this.rJaxData = rJaxData;
	}

	/// <summary>
	/// Gets the <c>RJAXData</c> object carried by this event
	/// </summary>
	public RJAXData getRJAXData() {
		return rJaxData;
	}


}
