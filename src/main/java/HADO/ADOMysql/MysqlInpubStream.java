/*
 * Serves a byte array as an InputStream. pos is the next unread byte, len is the array length, and
 * every read returns -1 once pos reaches len.
 */
package HADO.ADOMysql;

import java.io.IOException;
import java.io.InputStream;

class MysqlInpubStream extends InputStream
{
	byte[] ByteArry =null;
	int len =0;
	int pos =0;

	MysqlInpubStream(byte[] input)
	{
		ByteArry = input;
		len =input.length;
	}

	public int read() throws IOException
	{
		if (pos >= len)
			return -1;
		byte [] one = new byte[1];
		one[0] = ByteArry[pos];
		pos ++;
        	// Masking with 255 returns the byte as unsigned, so byte -1 reads as 255 and can't be
        	// mistaken for end of stream.
        	return (one[0] & 255);
	}

	public int read(byte b[]) throws IOException
	{
		if (b == null)
			throw new IOException("Input null buffer.");
		if (pos >= len)
			return -1;

		int thelen = b.length;
		// Short reads near the end are allowed. For example, with len 10 and pos 8, reading into a
		// 4-byte buffer copies 2 bytes and returns 2.
		if (len - pos < b.length)
			thelen = len -pos;
		System.arraycopy(ByteArry,pos,b,0,thelen);
		pos += thelen;
		return thelen;
	}
	public int read(byte b[], int off, int len1) throws IOException
	{
		if (b == null) {
			throw new IOException("Input null buffer.");
        	}
		if (pos >= len)
			return -1;

		int thelen = (b.length < len1 ? b.length : len1);
		if (len - pos < thelen)
			thelen = len -pos;
		System.arraycopy(ByteArry,pos,b,off,thelen);
		pos += thelen;
		return thelen;
	}
}
