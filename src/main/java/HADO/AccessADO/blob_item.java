/*
 * Pairs a byte buffer named cach with an int size.
 */
package HADO.AccessADO;

class blob_item
{
	byte[] cach;
	int size;
}
