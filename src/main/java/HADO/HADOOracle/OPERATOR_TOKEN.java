/*
 * Holds one FINDER operator code, which expinit appends to its operator Vector.
 */
package HADO.HADOOracle;

public class OPERATOR_TOKEN {
	int operator;
}
