/*
 * Reads a blob held in a Vector as an InputStream, copying bytes out through
 * Access_Field.BLOBtoByteArray. pos is the read position and len the logical length, which is
 * 20000 unless the constructor is given one; reads at or past len return -1.
 */
package HADO.AccessADO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class Hstream extends InputStream
{
	Vector blob;
	int pos = 0;
	int len = 0;
	
	public int getInt() throws IOException {
		byte[] buf=new byte[4];
		read(buf,pos,4); 
		// The four bytes are combined low byte first, so bytes 1,0,0,0 give 1.
		return (buf[0]&0xff)|(buf[1]&0xff)<<8|(buf[2]&0xff)<<16|(buf[3]&0xff)<<24;
	}
	public int read() throws IOException {
		if(pos>=len)
			return -1;
		byte[] buf=new byte[1];
		Access_Field.BLOBtoByteArray(blob, buf, pos, 1, 0, 0);
		pos++;
		return buf[0]&0xff;
	}
	public int read(byte[] b_) throws IOException {
		int rn=b_.length;
		if(pos>=len)
			return -1;
		if(len-pos<b_.length)
			rn=len-pos;
		if (b_ == null)
			throw new IOException("Input null buffer.");
		Access_Field.BLOBtoByteArray(blob, b_, pos, rn, 0, 0);
		pos+=rn;
		return rn;
	}
	/**
	 * offset is taken as the blob position rather than an index into b, and pos becomes offset
	 * plus the bytes read.
	 */
	public int read(byte[] b, int offset, int length) throws IOException
	{
		if (b == null)
		    throw new IOException("Input null buffer.");
		if(pos>=len)
			return -1;
		int rn=length;
		if(len-offset<rn)
			rn=len-offset;
		if(rn>b.length)
			throw new IOException("Input buffer overrange.");
		Access_Field.BLOBtoByteArray(blob, b, offset, rn, 0, 0);
		pos=offset+rn;
		return rn;
	}
	Hstream(Vector dd)
	{
		blob=dd;
		len=20000;//default max length
	}
	public short readUnsignedShort() throws IOException{
		byte[] buf=new byte[2];
		read(buf,pos,2);
		buf[0]&=0xff;
		buf[1]&=0xff;
		return (short)((buf[0]&0xff)|(buf[1]&0xff)<<8);
	}
	Hstream(Vector dd,int le)
	{
		blob=dd;
		len=le;
	}
}
