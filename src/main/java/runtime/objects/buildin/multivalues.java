package runtime.objects.buildin;

/**
 * The values a request field has several times (a=1&a=2), for compiled pages as
 * object.buildin.multivalues is for interpreted ones. Its value is them all, joined by ", ".
 */
public class multivalues {
	public String[] values;

	public multivalues(String[] values) {
		this.values = values;
	}

	public String getValue() {
		return new object.buildin.multivalues(values).getValue();
	}
}
