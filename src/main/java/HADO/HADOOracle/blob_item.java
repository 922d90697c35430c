/*
 * Plain holder pairing a byte array, cach, with an int size; nothing here ties the two together.
 */
package HADO.HADOOracle;

public class blob_item
{
    byte[] cach;
    int size;
}
