package util;

/**
 * The same string helpers as hc.util.StrFunc.
 */
public class StrFunc extends hc.util.StrFunc {
}
