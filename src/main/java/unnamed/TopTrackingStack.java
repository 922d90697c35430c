/*
 * Extends ObjectStack with a top field. setTop stores and pushes a value. pop removes the last
 * element and sets top to the element below it, or to null when none is left.
 */
package unnamed;

public class TopTrackingStack
    extends ObjectStack {

    public Object top = null;


    public Object getTop() {
        return top;
    }


    public Object pop() {
        // Precondition: the stack is not empty. Otherwise count becomes -1 and the array access
        // throws.
        Object element = elements[--count];
        top = (count >= 1) ? elements[count - 1] : null;
        return element;
    }


    public void setTop(Object o) {
        top = o;
        push(o);
    }
}
