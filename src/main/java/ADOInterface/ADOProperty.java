package ADOInterface;

/** One dynamic property. */
public interface ADOProperty {
}
