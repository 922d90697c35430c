/*
 * Holds a parser's working state: value, type and mark stacks plus the current, left, right and
 * parent nodes, with no logic of its own.
 */
package unnamed;

import java.util.Stack;

public class ParserState {
    public Stack valueStack = new Stack();
    public Stack typeStack = new Stack();
    public Node  currentNode;
    public Node  leftNode;
    public Node  rightNode;
    public Stack markStack = new Stack();
    public Node  parentNode;
}
