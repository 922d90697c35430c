package unnamed;

/**
 * A node a parser links, held by ParserState as its current, left, right and parent node.
 */
public class Node {
}
