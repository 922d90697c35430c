/*
 * Plain holder for two package-visible ints, ordinalposition and fdposition, with no behaviour.
 */
package HADO.HADOOracle;

public class StrackfdChanged
{
	int ordinalposition;
	int fdposition;
}
