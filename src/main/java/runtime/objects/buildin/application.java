package runtime.objects.buildin;

/**
 * The Application object of compiled pages: values shared by all sessions of one application.
 */
public class application extends Contents {
	public void Lock() {
	}

	public void UnLock() {
	}
}
