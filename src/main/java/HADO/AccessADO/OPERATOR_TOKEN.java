/*
 * Holds one operator code as an int and has no behaviour.
 */
package HADO.AccessADO;

class OPERATOR_TOKEN
{
	int operator;
}
