package HADO.HADODB2;

/**
 * Wraps one operator code so that expinit can store it in a Vector.
 */
public class OPERATOR_TOKEN{
	int operator;
}
