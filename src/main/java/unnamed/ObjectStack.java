package unnamed;

/**
 * Array-backed stack. count is both the element count and the next free slot.
 */
public class ObjectStack implements Cloneable {

    public static final int INITIAL_CAPACITY = 10;

    public static final int GROWTH_STEP = 10;

    public Object elements[] = null;

    public int count = -1;

    public int capacity = -1;


    public ObjectStack() {
        capacity = INITIAL_CAPACITY;
        elements = new Object[capacity];
        count = 0;
    }


    public ObjectStack(int initCapacity) {
        capacity = initCapacity;
        elements = new Object[capacity];
        count = 0;
    }


    public void push(Object element) {
        // Grows when count + 1 reaches capacity, so one slot is always free. With capacity 10, the
        // tenth push first grows it to 20.
        if (count + 1 >= capacity) {
            grow();
        }
        elements[count++] = element;
    }


    /**
     * clones this stack
     *
     * @return A stack copy
     */
    public Object clone() {
        Object result = null;

        try {
            // Object.clone is shallow, so the copy gets its own elements array here.
            result = super.clone();
            ((ObjectStack) result).elements = elements.clone();
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }


    /**
     * returns the element given the supplied element index
     *
     * @param element_index Element index
     * @return The stack element associated with the element index.
     */
    public Object get(int element_index) {
        // The index is not checked against count, so indexes past the top return leftover slots.
        return elements[element_index];
    }


    /**
     * @return Validation if this stack is empty
     */
    public boolean isEmpty() {
        return count == 0;
    }


    /**
     * Grow this stack to the new growth step size.
     */
    private void grow() {
        Object newElements[] = elements;
        elements = null;
        capacity = capacity + GROWTH_STEP;
        elements = new Object[capacity];
        System.arraycopy(newElements, 0, elements, 0, newElements.length);
        newElements = null;
    }

    /**
     * Clears this stack
     *
     */

    public void clear() {
        // Only resets count. Old references stay in the array until overwritten.
        count = 0;
    }

    /**
     * Removes stack element at the given index.
     *
     * @param element_index Element index
     */

    public void remove(int element_index) {
        // Shifts later elements down by one. The old top slot keeps its reference.
        for (int i = element_index; i < count - 1; i++) {
            elements[i] = elements[i + 1];
        }
        count--;
    }

    /**
     *
     * @return The stack element count.
     */

    public int size() {
        return count;
    }

}
