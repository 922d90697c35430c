/*
 * Exposes a blob held as a Vector as an InputStream, copying bytes out through
 * Informix_Field.BLOBtoByteArray. A shared cursor pos and a limit len bound every read. getInt and
 * readUnsignedShort go through the positional read, starting at pos, which leaves pos just past
 * the bytes taken.
 */
package HADO.InformixADO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class Hstream extends InputStream {
	Vector blob;
	int pos = 0;
	int len;

	Hstream(Vector vBlob) {
		blob = vBlob;
		// Without an explicit length the stream treats the blob as 20000 bytes long.
		len=20000;
	}

	Hstream(Vector vBinaryStream, int length) {
		blob = vBinaryStream;
		len=length;
	}

			
	public int getInt() throws IOException, IOException {
	 	byte[] Bufr = new byte[4];
	 	read(Bufr, pos, 4);
	 	// Assembles the four bytes little-endian, so bytes 01 02 00 00 yield 513.
	 	return (Bufr[0] & 0xFF) | ((Bufr[1] & 0xFF) << 8) | ((Bufr[2] & 0xFF) << 16) | ((Bufr[3] & 0xFF) << 24);	
	}
	
	public int read() throws IOException, IOException {
		if (pos >= len) return -1;
		byte[] buffer = new byte[1];
		Informix_Field.BLOBtoByteArray(blob, buffer, pos, 1, 0, 0);
		pos++;
		return buffer[0] & 0xFF;
	}
	
	public int read(byte[] buffer)  throws IOException,IOException {		
		if (buffer == null) {
			throw new IOException("Input null buffer.");
		}
		int lread=buffer.length;		
		if (pos >= len) return -1;
		// Shortens the copy to what remains before len; for example, pos 19990 with a 16-byte
		// buffer reads 10 bytes.
		if( (len-pos)<buffer.length) lread=len-pos;
		Informix_Field.BLOBtoByteArray(blob, buffer, pos, lread, 0, 0);
		pos = pos + lread;
		return lread;
	}
	
	// b is the offset in the blob, not in the buffer
	public int read(byte[] buffer  , int b , int l) throws IOException,IOException {		
		int lread=l;
		if (buffer == null) {
			throw new IOException("Input null buffer.");
		}		
		if (pos >= len) return -1;
		if( (len-b)<lread) lread=len-b;		
		if( lread > buffer.length) throw new IOException("Input buffer overrange.");
		Informix_Field.BLOBtoByteArray(blob, buffer, b, lread, 0, 0);
		pos = b + lread;
		return lread;
	}
	
	public short readUnsignedShort()  throws IOException {
		byte[] b=new byte[2];
		read(b, pos ,2);
		b[0]=(byte )(b[0] & 0xFF);
		b[1]=(byte )(b[1] & 0xFF);
		return (short) ((b[1] & 0xFF)<<8| (b[0] & 0xFF));
	}
}
