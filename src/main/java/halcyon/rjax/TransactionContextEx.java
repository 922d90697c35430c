/*
 * Wraps a server-side transaction reached through RJAX. The constructor sends an
 * MTS_NEW_TRANSACTION request and keeps the returned object ID. Every later call sends a new
 * request that carries that ID under a different service type. Each method throws ActiveXException
 * when the response's error byte is not Err.SUCCESS.
 */
package halcyon.rjax;

import hs.types.Variant;

public class TransactionContextEx{

	RJAX rjax;
	int id = -1;

	public TransactionContextEx(RJAX rjax){
		System.out.println("TransactionContextEx ctor called ... ");
		this.rjax = rjax;
		System.out.println("rjax is ... " + rjax);
		RJAXData request = new RJAXData();
		// create transaction
		request.setServiceType(Constants.MTS_NEW_TRANSACTION);
		System.out.println("Going to send .. ");
		RJAXData  response = rjax.sendRequest(request);
		System.out.println("Return after send .. ");

		if ( response.getErr() != Err.SUCCESS)
			throw new ActiveXException("Failed To Create TransactionEx Object", response.getErr());

		// This ID becomes the object ID of every later request. If the constructor throws before
		// this line, no instance exists, so the -1 default never reaches those requests.
		id = response.getObjectID();
		System.out.println("Returning from ctor ... ");

	}

	public void setAbort(){
		RJAXData request = new RJAXData();
		request.setObjectID(id);
		request.setServiceType(Constants.MTS_ABORT);
		RJAXData response = rjax.sendRequest(request);
		if(response.getErr() != Err.SUCCESS)
			throw new ActiveXException("Abort Failed", response.getErr());
	}

	public void setComplete(){
		RJAXData request = new RJAXData();
		request.setServiceType(Constants.MTS_COMMIT);
		request.setObjectID(id);
		RJAXData response = rjax.sendRequest(request);
		if(response.getErr() != Err.SUCCESS)
			throw new ActiveXException("Commit Failed", response.getErr());
	}


	public ActiveX createInstance(String name){
		RJAXData request = new RJAXData();
		request.setObjectID(id);
		request.setServiceType(Constants.MTS_CREATE_OBJECT);
		request.setObjectName(name);
		request.setIsServer(false);
		RJAXData response = rjax.sendRequest(request);
		if (response.getErr() != Err.SUCCESS)
			throw new ActiveXException("Failed To Create Object", response.getErr());

		// On success, the response value is a Variant wrapping an RJAXData for the new child
		// object. That child's object ID and dispatch port are used to build the ActiveX proxy.
		Variant childVT = (Variant) response.getPropertyValue();
		RJAXData child = (RJAXData) childVT.getData();

		return new ActiveX(rjax, String.valueOf(id), name,child.getObjectID(), false, false, false, true, true, false, child.getDispatch());

	}

	public void destroy(){
		RJAXData request = new RJAXData();
		request.setObjectID(id);
		request.setServiceType(Constants.MTS_DISTROY);
		RJAXData response = rjax.sendRequest(request);
		if(response.getErr() != Err.SUCCESS)
			throw new ActiveXException("Failed to destroy", response.getErr());

	}
}
