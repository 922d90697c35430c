package unnamed;

/**
 * What an Evaluator evaluates in; for GetRef, the procedure it refers to.
 */
public interface ExecutionContext2 {
}
