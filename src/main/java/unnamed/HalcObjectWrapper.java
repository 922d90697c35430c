/*
 * Exposes an Evaluator and its ExecutionContext2 as a halc object whose one working member is the
 * default property. Reading that property evaluates the evaluator in the stored scope, passing
 * null as the second argument. Every other property read or write and every method call throws
 * halcexcep, and both name lists are empty, so callers can read the value but cannot set it or
 * call anything on it.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import script.dT.basicData;

public class HalcObjectWrapper implements halcwrap, basicData {
    public Evaluator evaluator;
    public ExecutionContext2 scope;

    public HalcObjectWrapper(Evaluator evl, ExecutionContext2 scope) {
       this.evaluator = evl;
       this.scope = scope;
    }

    public void addRef(int i) {
    }

    public void destroy() {
    }

    /**
     * Nothing is cached here, so evaluate runs again on each read.
     */
    public halctype getDeftProp() throws halcexcep {
		return evaluator.evaluate(scope, null);
    }

    public String[] getMethodNames() {
		return new String[0];
    }

    public Object getObject() {
		return this;
    }

    public halctype getProp(String s) throws halcexcep {
        throw new halcexcep(438, "getref Object", "halc.resource.ObjRuntmErrRes");
	}

    public String[] getPropNames() {
		return new String[0];
    }

    public String getTypeName() {
		return null;
    }

    /**
     * Returns true to match getDeftProp, the only accessor that does not throw.
     */
    public boolean hasDefProp() {
		return true;
    }

    public boolean hasRef() {
		return false;
    }

    public halctype invokeM(String s, halctype h) throws halcexcep {
        throw new halcexcep(438, "getref Object", "halc.resource.ObjRuntmErrRes");
    }

    public halctype invokeM(String s, halctype[] h) throws halcexcep {
        throw new halcexcep(438, "getref Object", "halc.resource.ObjRuntmErrRes");
    }

    /**
     * Writing the default property fails with code 65535, while the named accessors use 438.
     */
    public void setDeftProp(halctype h) throws halcexcep {
        throw new halcexcep(65535, "getref object", "halc.resource.ObjRuntmErrRes");
    }

    public void setProp(String s, halctype h) throws halcexcep {
        throw new halcexcep(438, "getref Object", "halc.resource.ObjRuntmErrRes");
	}

    public void setProp(String s, halctype[] h) throws halcexcep {
        // The array form of setProp fails with code 450, while the single-value form fails with
        // 438.
        throw new halcexcep(450, "getref Object", "halc.resource.ObjRuntmErrRes");
    }
}
