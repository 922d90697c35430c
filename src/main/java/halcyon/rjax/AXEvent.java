/*
 * Carries one remote ActiveX event: its dispatch, interface ID, member ID, name and parameter
 * Variants. It reads or writes these as a fixed binary sequence. send and receive must stay in
 * step: two ints and two UTF strings in the same interleaved order, then a count and that many
 * Variants, each encoded by Variant's own send and receive.
 */
package halcyon.rjax;

import hs.types.Variant;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;
import java.util.EventObject;
import java.util.Vector;

/**
 * Event fired by a remote ActiveX object and passed to its AXEventListener.
 */
public class AXEvent extends EventObject {

	public int dispatch;
	public String interfaceID;
	public int memberID;

	/**
	 * The name of the fired event.
	 */
	public String eventName;
	
	/**
	 * The parameters of the event.
	 */
	public Variant[] var;

	/**
	 * Leaves all fields at their defaults so receive can fill them; a fixed string is the source
	 * because EventObject rejects a null source.
	 */
	public AXEvent() {
		super(new String("RJAX"));
	}
	public AXEvent(
		int dispatch,
		String interfaceID,
		int memberID,
		String eventName,
		Variant[] var) {

		this(new String("RJAX"), dispatch, interfaceID, memberID, eventName, var);
	}
	public AXEvent(
		Object source,
		int dispatch,
		String interfaceID,
		int memberID,
		String eventName,
		Variant[] var) {
		
		super(source);
		this.dispatch = dispatch;
		this.interfaceID = interfaceID;
		this.memberID = memberID;
		this.eventName = eventName;
		this.var = var;
	}

	public void send(ObjectOutput os) throws IOException {
		os.writeInt(dispatch);
		os.writeUTF(interfaceID);
		os.writeInt(memberID);
		os.writeUTF(eventName);
		// A null parameter array is written as count 0, so after receive the other side holds an
		// empty array, not null.
		if (var != null) {
			os.writeInt(var.length);
			for (int i = 0; i < var.length; i++) {
				var[i].send(os);
			}
		} else
			os.writeInt(0);

	}

	public void receive(ObjectInput is) throws IOException, ClassNotFoundException {

		dispatch = is.readInt();
		interfaceID = is.readUTF();
		memberID = is.readInt();
		eventName = is.readUTF();
		int size = is.readInt();
		// A negative count means the stream is corrupt or out of step and is rejected before any
		// Variant is read; a count of zero gives an empty array.
		if (size < 0)
			throw new StreamCorruptedException("invalid parameter count: " + size);
		Vector params = new Vector();
		for (int i = 0; i < size; i++) {
			Variant param = new Variant();
			param.receive(is);
			params.addElement(param);

		}
		// The Vector is copied into an array of exactly the number of Variants read.
		var = new Variant[params.size()];
		params.copyInto(var);

	}

	public String toString() {
		return null;
	}
}
