package ADOInterface;

/** The arguments of a call handed to HConnection.synchroExecute. */
public class para {
	public int i1, i2;
	public long l1;
	public Object o1, o2;
	public String s1, s2, s3;
}
