package runtime.objects.buildin;

/**
 * The ObjectContext of a transactional compiled page (<%@ TRANSACTION=... %>): the transaction on
 * the RJAX server as the interpreter's object.buildin.objectcontext keeps it. Script reaches it by
 * its Java methods (SetComplete, SetAbort).
 */
public class objectcontext extends object.buildin.objectcontext {
	public objectcontext() {
	}

	public objectcontext(objectcontext tran) {
		super(tran);
	}

	/** whether the page runs in a transaction whose outcome is to be sent */
	public boolean supportTransaction() {
		return active && transaction != null;
	}
}
