package unnamed;

/** The instructions of a Block, in order. */
public class Instructions extends ObjectStack {
}
