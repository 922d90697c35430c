package ADOInterface;

/** The Properties collection of a recordset or field. */
public interface ADOProperties {
}
