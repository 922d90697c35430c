package runtime.objects.buildin;

import runtime.datatype.HalcType;
import runtime.util.DataOpt;

/**
 * A request cookie of compiled pages; its default property is its value.
 */
public class cookie {
	public String value;

	public cookie(String value) {
		this.value = value;
	}

	public HalcType getDeftProp() {
		return DataOpt.newHalcType(value);
	}
}
