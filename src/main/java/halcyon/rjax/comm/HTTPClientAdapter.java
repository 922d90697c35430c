/*
 * Sends RJAX requests as serialized HTTP POSTs, opening one connection per request. Until a
 * session id is held, only PWDUID_CHECK proceeds: it records host, port and proxy credentials and
 * sends the header RJAX=connect. The RJAX header of the response then becomes the id sent on later
 * requests. The body is an element count followed by each RJAXData, and the reply is read back as
 * that many new objects. Any failure or CLOSE_SESSION reply clears the id, so the next request
 * must log in again.
 */
package halcyon.rjax.comm;

import halcyon.rjax.Constants;
import halcyon.rjax.Err;
import halcyon.rjax.RJAXData;

import hs.util.encoding.base64encoder;

import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.net.URLConnection;

public class HTTPClientAdapter implements CommClient {
    String host;
    int port;
    String credentials="";
    int timeout=0;
    boolean proxyEnabled;
    String id=null;

    public HTTPClientAdapter() {
    }

    public void setTimeout(int milliseconds) {
	timeout=milliseconds;
    }

    public Object request(Object obj) {
	RJAXData rJAXData[];
	int isArray=0;

	if(obj instanceof RJAXData) {
	    rJAXData=new RJAXData[1];
	    rJAXData[0]=(RJAXData)obj;
	} else {
	    rJAXData=(RJAXData[])obj;
	    isArray=1;
	}
	ObjectOutputStream oos=null;
	ObjectInputStream ois=null;
	try {
	    if(id==null) {
		switch(rJAXData[0].getServiceType()) {
		case Constants.CLOSE_SESSION:
		    //!!! disconnected when not connected
		    return Util.typeCast(rJAXData,isArray);
		case Constants.PWDUID_CHECK:
		    proxyEnabled=rJAXData[0].isProxyEnabled();
		    host=rJAXData[0].getHost();
		    port=rJAXData[0].getPort();
		    // Credentials are joined as user:password and base64-encoded, the form the Basic
		    // scheme of Proxy-Authorization expects.
		    if(proxyEnabled) credentials=base64encoder.encode(rJAXData[0].getProxyUID()+":"+rJAXData[0].getProxyPWD());
		    break;
		default:
		    rJAXData[0].setErr(Err.UNEXPECTED_REQUEST);
		    rJAXData[0].setErrorMessage("not connected yet");
		    return Util.typeCast(rJAXData,isArray);
		}
	    }
	    URLConnection ucon=(new URL("http",host,port,"/")).openConnection();
	    // The default timeout of 0 lets connect and read wait without limit.
	    ucon.setConnectTimeout(timeout);
	    ucon.setReadTimeout(timeout);
	    ucon.setDoOutput(true); //sends POST
	    ucon.setDoInput(true); //receive output (default anyway)
	    if(proxyEnabled) {
		ucon.setRequestProperty("Proxy-Connection", "Keep-Alive");
		ucon.setRequestProperty("Proxy-Authorization", "Basic "+credentials);
	    }
	    if(id!=null) {
		ucon.setRequestProperty("RJAX", id);
	    } else {
		ucon.setRequestProperty("RJAX","connect");
	    }
	    oos=new ObjectOutputStream(new BufferedOutputStream(ucon.getOutputStream(),32768));
	    oos.flush();
	    oos.writeInt(rJAXData.length);
	    oos.flush();

	    for(int i=0;i<rJAXData.length;i++) {
		rJAXData[i].setIsServer(false);
		rJAXData[i].send(oos);
	    }
	    oos.flush();
	    // Asking for a response header makes the connection complete the POST. A missing RJAX
	    // header leaves id null, which forces a new PWDUID_CHECK.
	    id=ucon.getHeaderField("RJAX");
	    ois=new ObjectInputStream(ucon.getInputStream());
	    for(int i=0;i<rJAXData.length;i++) {
		// Replies replace the request objects in place, so the caller gets new instances in the
		// order the requests were sent.
		rJAXData[i]=new RJAXData();
		rJAXData[i].setIsServer(false);
		rJAXData[i].receive(ois);
		if(rJAXData[i].getServiceType()==Constants.CLOSE_SESSION) {
		    id=null;
		}
	    }
	} catch(StreamCorruptedException ste) {
	    // The error is recorded on element 0, which by this point may already be a received reply.
	    rJAXData[0].setErr(Err.COMMUNICATION_ERROR);
	    rJAXData[0].setErrorMessage("corrupted stream");
	    id=null;
	} catch(ClassNotFoundException cnfe) {
	    rJAXData[0].setErr(Err.COMMUNICATION_ERROR);
	    rJAXData[0].setErrorMessage("invalid data format from server");
	    id=null;
	} catch(Exception e) {
	    rJAXData[0].setErr(Err.COMMUNICATION_ERROR);
	    rJAXData[0].setErrorMessage("communication error");
	    id=null;
	} finally {
	    try {
		if(oos!=null) oos.close();
		if(ois!=null) ois.close();
	    } catch(Exception e) {
	    }
	}
	return Util.typeCast(rJAXData,isArray);
    }

    public void disconnect() {
	id=null;
    }
}
