package HADO.HADODB2;

/**
 * Pairs an ordinal position with a field position; it has no behavior of its own.
 */
public class StrackfdChanged{
	int ordinalposition;
	int fdposition;
}
