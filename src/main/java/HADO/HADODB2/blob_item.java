package HADO.HADODB2;

/**
 * Plain holder. Nothing here checks size against cach.length.
 */
public class blob_item{
	byte[] cach;//存储大二进制的结构
	int size;//大二进制的总长度
}
