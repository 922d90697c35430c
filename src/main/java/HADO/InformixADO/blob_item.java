/*
 * Holds a byte array named cach together with an int size.
 */
package HADO.InformixADO;

class blob_item{int size;byte[]cach;}
