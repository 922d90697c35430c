package util.regExp;

/**
 * One match: its text and where it starts and ends (end exclusive) in the searched string.
 */
public class vElement {
    public String val;
    public int firstid, lastid;
}
