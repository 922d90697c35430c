package util.vect;

import java.util.Vector;

/**
 * The list of the interpreter (output buffers, property names, collection items).
 */
public class HalcVector extends Vector {
	public HalcVector() {
	}

	public HalcVector(int initialCapacity) {
		super(initialCapacity);
	}
}
