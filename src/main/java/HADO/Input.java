package HADO;

import java.io.ByteArrayInputStream;

/** The bytes of a field value read as a stream, for binding long data. */
public class Input extends ByteArrayInputStream {
	public Input(byte[] data) {
		super(data);
	}
}
