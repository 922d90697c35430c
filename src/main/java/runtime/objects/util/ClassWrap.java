package runtime.objects.util;

import com.soltarex.ejb.EJBWrapper;

/**
 * A Java object handed to a page: its public fields and methods are reached by reflection, as
 * EJBWrapper does for EJB objects.
 */
public class ClassWrap extends EJBWrapper {
	public ClassWrap(Object target) {
		super(target);
	}
}
