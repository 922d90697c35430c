/*
 * Runs a graph of compiled blocks. attach stores the context, finds the Response object, binds the
 * helper objects and calls execute. execute walks from the start block until no block is left, the
 * Errors helper reports a stop, or the response is marked ended. Inside a block, instructions work
 * on an operand stack of Operand values tagged with an int kind and pass the real work to the
 * Operators, Values, Slots, Heap and Frames helpers. nextState picks the next block, and
 * advanceBlock turns it into the primary or alternate successor; errors raised inside a block go
 * to the block saved by opcode 76, and property writes are finished through pendingArgs,
 * propertyPending and assignResult.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Stack;

import object.buildin.response;

import script.dT.basicData;

/** Executes compiled script blocks instruction by instruction. */
public class ScriptInterpreter implements basicData {
    /**
     * Set by attach and used twice: execute's error path calls newChild on it, and attach reads
     * its root to find the Response object.
     */
    public ExecutionContext context;
    public Operators operators;
    public Frames frames;
    public Values values;
    public Slots slots;
    public Heap heap;
    public Handlers handlers;
    /**
     * Bound to this interpreter in reset. execute checks its stopped flag only before starting
     * each block and passes any error with no try block to report.
     */
    public Errors errors;
    // Block currently being executed.
    public Block currentBlock;
    /**
     * Set by opcodes 9, 67 and 72 from the top operand, and passed to operators.retain when set.
     * It keeps its previous value if those opcodes find the operand stack empty.
     */
    public halctype pendingValue;
    /**
     * Only its value at the end of a block matters, because advanceBlock reads it once per block.
     * The last instruction that sets it wins, and execute puts it back to 1 before the next block.
     */
    public int nextState;
    /**
     * Right after pushPair it holds an object reference under a property name value, with the name
     * on top. assignResult and the end of every block empty it.
     */
    public Stack pendingArgs;
    /**
     * Set when an assignment or update opcode finds its target operand has kind 12. assignResult
     * reads it and clears it.
     */
    public boolean propertyPending;
    /**
     * Looked up by name in attach and null until then. execute checks its isEnd flag before each
     * block and before each instruction.
     */
    public response response;

    /**
     * Calls reset so every helper and the pendingArgs stack exist as soon as the object is built.
     * Because reset also sets response to null, execute skips the end checks until attach has
     * stored a response.
     */
    public ScriptInterpreter() {
        reset();
    }

    /**
     * Runs the whole script before it returns, because execute is called directly and its return
     * value is ignored. context.root must be non-null for the lookup. If the lookup gives null,
     * the cast still succeeds and execute never sees an ended response; any other non-response
     * object makes the cast throw ClassCastException.
     */
    public void attach(ExecutionContext executionContext, Block start) {
        context = executionContext;
        response = (response) context.root.lookup("Response");
        currentBlock = start;
        // Binds the same helper instances a second time, now that context, response and
        // currentBlock are set; reset bound them once already.
        initSubsystems();
        execute();
    }

    /**
     * Maps a single operand kind below 8 up by 8 and leaves 8 and above as they are. For example,
     * 4 becomes 12 and 9 stays 9. This is how a unary result from a kind 4 operand gets kind 12,
     * which later assignment opcodes treat as a property target.
     */
    private int clampSlot(int i) {
        if (i < 8) return i + 8;
        return i;
    }

    /**
     * Uses the larger of the two kinds when it is at least 8; otherwise it returns the left kind
     * plus 8 and ignores the right one. Examples: (4, 1) gives max 4, so the result is 12; (12, 1)
     * gives 12; (4, 8) gives 8.
     */
    private int clampSlotPair(int x, int y) {
        int max = x >= y ? x : y;
        if (max < 8) return x + 8;
        return max;
    }

    /**
     * Called once after each block. It does nothing when there is no current block, so the outer
     * loop then stops. It may set currentBlock to null when the chosen successor field is empty,
     * and that also ends execute.
     */
    private void advanceBlock(int state) {
        if (currentBlock == null) return;
        int s = state;
        // State 1 prefers primary and uses alternate only when primary is null. This is the one
        // state that checks for a null successor before following it.
        if (s == 1) {
            if (currentBlock.primary != null) currentBlock = currentBlock.primary;
            else currentBlock = currentBlock.alternate;
            return;
        }
        // Blocks of kind 350 swap the meaning of states 2 and 3.
        if (currentBlock.kind == 350) {
            // Any state other than 2, including 3 or any other value, becomes 2, and 2 becomes 3.
            // So on a kind 350 block, state 3 goes to alternate.
            if (s == 2) s = 3; else s = 2;
        }
        // After the swap, only 2 picks alternate; every other value picks primary. For example, a
        // plain block with state 5 goes to primary, and a kind 350 block with state 2 goes to
        // primary.
        if (s == 2) {
            currentBlock = currentBlock.alternate;
        } else {
            currentBlock = currentBlock.primary;
        }
    }

    /**
     * Throws away all helper state by building new instances. errors is bound first, then the rest
     * go through initSubsystems. frames gets a fresh instance but no bind call here. Setting
     * nextState to 1 matches the value execute restores after each block.
     */
    public void reset() {
        operators = new Operators();
        frames = new Frames();
        values = new Values();
        slots = new Slots();
        heap = new Heap();
        handlers = new Handlers();
        errors = new Errors();
        errors.bind(this);
        currentBlock = null;
        pendingValue = null;
        nextState = 1;
        pendingArgs = new Stack();
        propertyPending = false;
        response = null;
        initSubsystems();
    }

    /**
     * Empties pendingArgs first, so only the latest pair survives. It then pushes a and then b,
     * leaving b on top. assignResult pops b as the property name and a as the object to write to.
     */
    private void pushPair(halctype a, halctype b) {
        while(true) {
            if (pendingArgs.isEmpty()) break;
            pendingArgs.pop();
        }
        pendingArgs.push(a);
        pendingArgs.push(b);
    }

    /**
     * Binds operators, values, slots, heap and handlers to this interpreter. reset and attach both
     * call it.
     */
    private void initSubsystems() {
        operators.bind(this);
        values.bind(this);
        slots.bind(this);
        heap.bind(this);
        handlers.bind(this);
    }

    /**
     * Finishes a pending property write, or throws away the leftover pair. Example: after opcode
     * 179 pushed (object, name) and an assignment opcode set propertyPending, assignResult(r)
     * calls setProp(name.s, r) on the object. Without propertyPending, the pair is simply dropped.
     */
    public void assignResult(halctype r) {
        if (!pendingArgs.isEmpty()) {
            // No assignment or update opcode marked a kind 12 target, so the saved pair is cleared
            // without a write.
            if (!propertyPending) {
                while(true) {
                    if (pendingArgs.isEmpty()) break;
                    pendingArgs.pop();
                }
            } else {
                // Pops in the reverse order pushPair used: the name first, then the object. With
                // only one entry on the stack, the second pop throws EmptyStackException from
                // java.util.Stack.
                halctype value = (halctype) pendingArgs.pop();
                halctype temp = (halctype) pendingArgs.pop();
                // Only type 32 values are cast to halcwrap and written. Any exception from the
                // cast or from setProp is caught and dropped, so a failed write does not stop the
                // caller.
                if (temp.type == 32) {
                    try {
                        ((halcwrap) temp.obj).setProp(value.s, r);
                    } catch (Exception ex) {}
                }
            }
        }
        // Cleared in every case, so one property write never carries over to the next assignResult
        // call.
        propertyPending = false;
    }

    /**
     * Every exit returns 0 and flushes the heap. Exits happen when the response ends (checked
     * before each block and each instruction), when currentBlock becomes null, or when
     * errors.stopped is set. The four stacks below are local, so operand, try block and call
     * argument state never survive between execute calls.
     */
    private int execute() {
        // Holds Operand entries, a value plus an int kind. Binary opcodes pop the right operand
        // first because it was pushed last.
        ValueStack operands = new ValueStack();
        // Blocks of the enclosing try statements.
        Stack caughtObjects = new Stack();
        // Error values waiting to be bound by a catch clause.
        Stack combineStack = new Stack();
        // Filled by opcodes 189 and 190 with an operand then a kind 2 argument value, and passed
        // to operators.callWith whenever a case leaves the switch with break.
        ValueStack callArgs = new ValueStack();
        while (true) {
            // A null block can come from the start argument of attach or from advanceBlock
            // following an empty successor.
            if (currentBlock == null) break;
            if (errors.stopped) break;
            // An ended response stops execution before the next block runs, and the remaining
            // operands are thrown away.
            if (response != null && response.isEnd == true) {
                while (!operands.isEmpty()) {
                    operands.pop();
                }
                heap.flush();
                return 0;
            }
            // The instruction count is read once per visit, so the loop runs over the block's
            // instructions as they were when the visit started.
            Instructions ins = currentBlock.instructions;
            int count = ins.size();
            // Cleared at the start of every visit, so a block reached again starts with no results
            // from an earlier pass.
            if (!currentBlock.results.isEmpty()) currentBlock.results.removeAllElements();
            for (int i = 0; i < count; i = i + 1) {
                Instruction instr = (Instruction) ins.get(i);
                int code = instr.opcode;
                // Checked again before every instruction, so ending the response in the middle of
                // a block stops right away instead of at the block's end.
                if (response != null && response.isEnd == true) {
                    while (!operands.isEmpty()) {
                        operands.pop();
                    }
                    heap.flush();
                    return 0;
                }
                try {
                    // A case that ends with continue goes on to the next instruction of this
                    // block. A case that ends with break, which here means only 182 and 186, falls
                    // through to the callWith step after the switch.
                    switch (code) {
                        // Marks a frame entry and sets state 1. If an operand is waiting, it is
                        // popped into pendingValue and retained; an empty stack leaves
                        // pendingValue as it was.
                        case 9:
                        case 67:
                        case 72:
                            frames.enter();
                            nextState = 1;
                            if (!operands.isEmpty()) {
                                pendingValue = ((Operand) operands.pop()).value;
                                operators.retain(pendingValue);
                            }
                            continue;
                        // Only force state 2. If nothing later in the block sets nextState, the
                        // block goes to its alternate, or to its primary for kind 350.
                        case 11:
                        case 13:
                        case 15:
                        case 17:
                            nextState = 2;
                            continue;
                        // Pops one value and lets slots.peekKind pick the next state from it.
                        case 22: {
                            halctype value = ((Operand) operands.pop()).value;
                            nextState = slots.peekKind(value);
                            continue;
                        }
                        // The only state-setting opcode here that pops nothing; the state comes
                        // from the slot helper's current kind.
                        case 23:
                            nextState = slots.currentKind();
                            continue;
                        // Stores the popped value through slots.setSlot and sets state 2.
                        case 31: {
                            halctype value = ((Operand) operands.pop()).value;
                            slots.setSlot(value);
                            nextState = 2;
                            continue;
                        }
                        // Same as 31, but stores null and pops nothing.
                        case 32:
                            slots.setSlot(null);
                            nextState = 2;
                            continue;
                        // Opcodes 33 to 36 only set state 2 and do not touch the operand stack.
                        case 33:
                            nextState = 2;
                            continue;
                        case 34:
                            nextState = 2;
                            continue;
                        case 35:
                            nextState = 2;
                            continue;
                        case 36:
                            nextState = 2;
                            continue;
                        // Passes the work to the heap and leaves nextState and the operand stack
                        // unchanged.
                        case 37:
                            heap.onOpcode37();
                            continue;
                        // Gives the variable name value from the instruction's first argument to
                        // values.store, without popping any operand.
                        case 54: {
                            halctype varName = (halctype) instr.args.get(0);
                            values.store(varName);
                            continue;
                        }
                        // Pops the value, retains it, then assigns it to the variable named by the
                        // first argument. The retain call comes before the assignment.
                        case 55: {
                            halctype varName = (halctype) instr.args.get(0);
                            halctype value = ((Operand) operands.pop()).value;
                            operators.retain(value);
                            values.assign(varName, value);
                            continue;
                        }
                        // Pops one value and lets slots.kindOf choose the state. Opcode 166 does
                        // exactly the same.
                        case 59: {
                            halctype value = ((Operand) operands.pop()).value;
                            nextState = slots.kindOf(value);
                            continue;
                        }
                        // Clears the slot for the popped value and always sets state 1.
                        case 63: {
                            halctype value = ((Operand) operands.pop()).value;
                            slots.clearSlot(value);
                            nextState = 1;
                            continue;
                        }
                        // Pops a value and takes the next state from slots.exitKind.
                        case 64: {
                            halctype value = ((Operand) operands.pop()).value;
                            nextState = slots.exitKind(value);
                            continue;
                        }
                        // Pops a value and takes the next state from slots.enterKind.
                        case 70: {
                            halctype value = ((Operand) operands.pop()).value;
                            nextState = slots.enterKind(value);
                            continue;
                        }
                        // The only opcode that sets state 3 directly, which advanceBlock sends to
                        // primary, or to alternate on a kind 350 block.
                        case 71:
                            nextState = 3;
                            continue;
                        // Pops the new value, loads the variable's current value by the first
                        // argument, and lets slots.bindKind choose the state from both.
                        case 74:
                        case 75: {
                            halctype value = ((Operand) operands.pop()).value;
                            halctype varName = (halctype) instr.args.get(0);
                            halctype prev = values.load(varName);
                            nextState = slots.bindKind(prev, value);
                            continue;
                        }
                        // Records the current block as the innermost try block. The error path
                        // returns to this block and then leaves it through its alternate
                        // successor.
                        case 76:
                            caughtObjects.push(currentBlock);
                            nextState = 1;
                            continue;
                        // Leaves the innermost try block. If no error value is queued, state 2 is
                        // chosen. Otherwise state 1 is chosen and the newest queued value is bound
                        // to the catch variable named by the first argument. Popping caughtObjects
                        // with no entry throws EmptyStackException, which the catch below handles
                        // like any other error.
                        case 78: {
                            caughtObjects.pop();
                            halctype varName = (halctype) instr.args.get(0);
                            if (combineStack.isEmpty()) {
                                nextState = 2;
                                continue;
                            }
                            nextState = 1;
                            halctype caught = (halctype) combineStack.pop();
                            slots.bindCaught(varName, caught);
                            continue;
                        }
                        // Moves the top operand onto the queue that opcode 78 reads, and sets
                        // state 2.
                        case 81:
                            combineStack.push(((Operand) operands.pop()).value);
                            nextState = 2;
                            continue;
                        // Passes the popped value to the heap and sets state 1.
                        case 82: {
                            halctype value = ((Operand) operands.pop()).value;
                            heap.onOpcode82(value);
                            nextState = 1;
                            continue;
                        }
                        // Opcodes 99 to 117, 129 and 130 share this pattern: pop the right
                        // operand, then the left, compute with the matching Operators method, and
                        // push the result with a kind from clampSlotPair.
                        case 99: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp99(left.value, right.value);
                            // Example: left kind 4 and right kind 1 give kind 12, so a later
                            // assignment opcode that takes this result as its target sets
                            // propertyPending.
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 100: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp100(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 101: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp101(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 102: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp102(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 103: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp103(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 104: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp104(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 105: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp105(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 106: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp106(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 107: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp107(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 108: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp108(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 109: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp109(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 110: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp110(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 111: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp111(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 112: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp112(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 113: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp113(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 114: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp114(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 115: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp115(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 116: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp116(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 117: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp117(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        // Opcodes 118 to 128 are the assignment forms. They follow the binary
                        // pattern but first set propertyPending when the left operand has kind 12.
                        case 118: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            // A kind 12 left operand comes from the property opcodes 179 to 182,
                            // either directly or through clampSlot of a kind 4 value. The flag
                            // lets assignResult write the result back as a property.
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp118(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 119: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp119(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 120: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp120(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 121: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp121(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 122: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp122(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 123: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp123(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 124: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp124(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 125: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp125(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 126: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp126(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 127: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp127(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 128: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.assignOp128(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        // Same binary shape as 99 to 117, with no propertyPending check.
                        case 129: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp129(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        case 130: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = operators.binaryOp130(left.value, right.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        // Opcodes 131 to 134, 139 and 142 share this shape: pop one operand, apply
                        // the Operators method, and push the result with clampSlot of its kind.
                        case 131: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.unaryOp131(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        case 132: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.unaryOp132(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        case 133: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.unaryOp133(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        case 134: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.unaryOp134(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        // Update opcodes accept only kind 4 or kind 12 operands. Any other kind
                        // throws halcexcep, which the catch below handles like any other error in
                        // the instruction. 135 and 137 share updateOp135 and differ only in the
                        // boolean passed, false here and true for 137.
                        case 135: {
                            Operand operand = (Operand) operands.pop();
                            int kind = operand.kind;
                            if (kind != 4 && kind != 12) {
                                throw new halcexcep(5008, null, "halc.resource.ijsRunErrRes");
                            }
                            // A kind 12 operand marks a property write, so assignResult can store
                            // the updated value back through setProp.
                            if (kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.updateOp135(operand.value, false);
                            operands.push(new Operand(result, clampSlot(kind)));
                            continue;
                        }
                        case 136: {
                            Operand operand = (Operand) operands.pop();
                            int kind = operand.kind;
                            if (kind != 4 && kind != 12) {
                                throw new halcexcep(5008, null, "halc.resource.ijsRunErrRes");
                            }
                            if (kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.updateOp136(operand.value, false);
                            operands.push(new Operand(result, clampSlot(kind)));
                            continue;
                        }
                        // Same checks as 135, with true passed to updateOp135.
                        case 137: {
                            Operand operand = (Operand) operands.pop();
                            int kind = operand.kind;
                            if (kind != 4 && kind != 12) {
                                throw new halcexcep(5008, null, "halc.resource.ijsRunErrRes");
                            }
                            if (kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.updateOp135(operand.value, true);
                            operands.push(new Operand(result, clampSlot(kind)));
                            continue;
                        }
                        // Same checks as 136, with true passed to updateOp136.
                        case 138: {
                            Operand operand = (Operand) operands.pop();
                            int kind = operand.kind;
                            if (kind != 4 && kind != 12) {
                                throw new halcexcep(5008, null, "halc.resource.ijsRunErrRes");
                            }
                            if (kind == 12) {
                                propertyPending = true;
                            }
                            halctype result = operators.updateOp136(operand.value, true);
                            operands.push(new Operand(result, clampSlot(kind)));
                            continue;
                        }
                        case 139: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.unaryOp139(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        // Sets the heap flag and leaves the operand stack unchanged.
                        case 140:
                            heap.setFlag(true);
                            continue;
                        // Replaces the top operand with heap.take of its value, and the kind goes
                        // through clampSlot.
                        case 141: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = heap.take(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        case 142: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.unaryOp142(operand.value);
                            operands.push(new Operand(result, clampSlot(operand.kind)));
                            continue;
                        }
                        // Retains the top value and pushes it back with its kind unchanged. The
                        // stack has the same size afterwards, but a new Operand object is on top.
                        case 143:
                        case 167: {
                            Operand operand = (Operand) operands.pop();
                            halctype reference = operand.value;
                            operators.retain(reference);
                            operands.push(new Operand(reference, operand.kind));
                            continue;
                        }
                        // Pops two operands, retains both values and tracks the left one in
                        // frames. Only the right value is pushed back, with the kind from
                        // clampSlotPair.
                        case 144: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            halctype result = right.value;
                            operators.retain(left.value);
                            operators.retain(right.value);
                            frames.track(left.value);
                            operands.push(new Operand(result, clampSlotPair(left.kind, right.kind)));
                            continue;
                        }
                        // Tracks the right value, resolves the left with the true flag, and pushes
                        // the result with kind 8, so later binary results keep kind 8 or higher.
                        case 145: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            frames.track(right.value);
                            halctype result = operators.resolveRef(left.value, true);
                            operands.push(new Operand(result, 8));
                            continue;
                        }
                        // 146 and 147 run the same steps: resolve with false, leave a frame, and
                        // push with kind 8.
                        case 146: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.resolveRef(operand.value, false);
                            frames.leave();
                            operands.push(new Operand(result, 8));
                            continue;
                        }
                        case 147: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = operators.resolveRef(operand.value, false);
                            frames.leave();
                            operands.push(new Operand(result, 8));
                            continue;
                        }
                        // Literal pushes: the first instruction argument is pushed as it is, with
                        // kind 1 for 148, 149, 151 and 152 and kind 2 for 150 and 153.
                        case 148:
                            operands.push(new Operand((halctype) instr.args.get(0), 1));
                            continue;
                        case 149:
                            operands.push(new Operand((halctype) instr.args.get(0), 1));
                            continue;
                        case 150:
                            operands.push(new Operand((halctype) instr.args.get(0), 2));
                            continue;
                        case 151:
                            operands.push(new Operand((halctype) instr.args.get(0), 1));
                            continue;
                        case 152:
                            operands.push(new Operand((halctype) instr.args.get(0), 1));
                            continue;
                        case 153:
                            operands.push(new Operand((halctype) instr.args.get(0), 2));
                            continue;
                        // Only a kind 4 or 12 left operand is allowed, otherwise halcexcep is
                        // thrown. After heap.onOpcode154, the right value is pushed with kind 8,
                        // which ends any property marking.
                        case 154: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            if (left.kind != 4 && left.kind != 12) {
                                throw new halcexcep(5008, null, "halc.resource.ijsRunErrRes");
                            }
                            heap.onOpcode154(left.value, right.value);
                            operands.push(new Operand(right.value, 8));
                            continue;
                        }
                        // Replaces the top value with heap.onOpcode155 and keeps its kind
                        // unchanged, unlike the unary opcodes, which clamp the kind.
                        case 155: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = heap.onOpcode155(operand.value);
                            operands.push(new Operand(result, operand.kind));
                            continue;
                        }
                        // Pops nothing and pushes the Operators result with kind 8.
                        case 156: {
                            halctype result = operators.nullaryOp156();
                            operands.push(new Operand(result, 8));
                            continue;
                        }
                        // Opcodes 157, 168, 171 and 173 all just call frames.adjust(-1).
                        case 157:
                            frames.adjust(-1);
                            continue;
                        // Tracks the popped value before the unary call and always pushes with
                        // kind 4, which update opcodes and 154 accept.
                        case 158: {
                            Operand operand = (Operand) operands.pop();
                            frames.track(operand.value);
                            halctype result = operators.unaryOp158(operand.value);
                            operands.push(new Operand(result, 4));
                            continue;
                        }
                        // Same as 156, using nullaryOp159.
                        case 159: {
                            halctype result = operators.nullaryOp159();
                            operands.push(new Operand(result, 8));
                            continue;
                        }
                        // Ignores both operand kinds and always pushes kind 8. Only the values
                        // reach binaryOp162.
                        case 162: {
                            halctype rightValue = ((Operand) operands.pop()).value;
                            halctype leftValue = ((Operand) operands.pop()).value;
                            halctype result = operators.binaryOp162(leftValue, rightValue);
                            operands.push(new Operand(result, 8));
                            continue;
                        }
                        // Reads the top operand without removing it: the same Operand is pushed
                        // back after the slot helper sets the next state. Opcode 164 does the same
                        // with onOpcode164.
                        case 163: {
                            Operand top = (Operand) operands.pop();
                            nextState = slots.onOpcode163(top.value);
                            operands.push(top);
                            continue;
                        }
                        case 164: {
                            Operand top = (Operand) operands.pop();
                            nextState = slots.onOpcode164(top.value);
                            operands.push(top);
                            continue;
                        }
                        case 166: {
                            halctype value = ((Operand) operands.pop()).value;
                            nextState = slots.kindOf(value);
                            continue;
                        }
                        case 168:
                            frames.adjust(-1);
                            continue;
                        // Pushes the first argument with kind 4, a kind that update opcodes and
                        // 154 accept as a target.
                        case 169:
                            operands.push(new Operand((halctype) instr.args.get(0), 4));
                            continue;
                        // Resolves a name on the stack. When heap.peek finds nothing, the value is
                        // loaded through values unless heap.pending is set, in which case it is
                        // pushed back unchanged; in both cases the heap depth is reset. When peek
                        // does find an entry, the operand is pushed back as it was, without a
                        // depth reset.
                        case 170: {
                            Operand operand = (Operand) operands.pop();
                            halctype value = operand.value;
                            int kind = operand.kind;
                            if (heap.peek(value) == null) {
                                if (!heap.pending) {
                                    halctype loaded = values.load(value);
                                    operands.push(new Operand(loaded, kind));
                                } else {
                                    operands.push(new Operand(value, kind));
                                }
                                heap.setDepth(-1);
                                continue;
                            }
                            operands.push(new Operand(value, kind));
                            continue;
                        }
                        case 171:
                            frames.adjust(-1);
                            continue;
                        // Tracks the right value and pushes heap.combineRead of the left with the
                        // true flag as kind 4.
                        case 172: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            frames.track(right.value);
                            halctype result = heap.combineRead(left.value, true);
                            operands.push(new Operand(result, 4));
                            continue;
                        }
                        case 173:
                            frames.adjust(-1);
                            continue;
                        // Like 172, but the pushed value comes from heap.fetch.
                        case 174: {
                            Operand right = (Operand) operands.pop();
                            Operand left = (Operand) operands.pop();
                            frames.track(right.value);
                            halctype result = heap.fetch(left.value);
                            operands.push(new Operand(result, 4));
                            continue;
                        }
                        // Single operand form of 172: combineRead with false, pushed with kind 4.
                        case 175: {
                            Operand operand = (Operand) operands.pop();
                            halctype result = heap.combineRead(operand.value, false);
                            operands.push(new Operand(result, 4));
                            continue;
                        }
                        // Resets the heap depth and pushes the operand back with its own value and
                        // kind.
                        case 176: {
                            Operand operand = (Operand) operands.pop();
                            heap.setDepth(-1);
                            operands.push(new Operand(operand.value, operand.kind));
                            continue;
                        }
                        // Pops nothing. It pushes the heap's top result with kind 8 after
                        // resetting the depth.
                        case 178: {
                            halctype topResult = heap.takeTop();
                            heap.setDepth(-1);
                            operands.push(new Operand(topResult, 8));
                            continue;
                        }
                        // Property access on a popped object with a name from the instruction.
                        // pushPair saves (object, name) for assignResult, and the combined value
                        // is pushed with kind 12 so an assignment or update that follows marks
                        // propertyPending.
                        case 179: {
                            halctype sequenceHead = (halctype) instr.args.get(0);
                            halctype sequenceTail = ((Operand) operands.pop()).value;
                            pushPair(sequenceTail, sequenceHead);
                            halctype sequenceResult = heap.combine(sequenceTail, sequenceHead);
                            operands.push(new Operand(sequenceResult, 12));
                            continue;
                        }
                        // Takes both the object and the name from the instruction arguments and
                        // pops nothing. Otherwise it works like 179: depth reset, pair saved, kind
                        // 12 result.
                        case 180: {
                            halctype switchHead = (halctype) instr.args.get(0);
                            halctype switchTail = (halctype) instr.args.get(1);
                            heap.setDepth(-1);
                            pushPair(switchHead, switchTail);
                            halctype switchResult = heap.combine(switchHead, switchTail);
                            operands.push(new Operand(switchResult, 12));
                            continue;
                        }
                        // Pops the tracked value first and the reference second. It resolves the
                        // reference with true and combines the resolved value with the name, but
                        // pushPair saves the unresolved reference, so assignResult writes to that
                        // reference.
                        case 181: {
                            heap.setDepth(-1);
                            halctype hstr1_ref = ((Operand) operands.pop()).value;
                            halctype hstr2_ref = ((Operand) operands.pop()).value;
                            frames.track(hstr1_ref);
                            halctype res1_inner = operators.resolveRef(hstr2_ref, true);
                            halctype prop1_val = (halctype) instr.args.get(0);
                            pushPair(hstr2_ref, prop1_val);
                            halctype prop1_result = heap.combine(res1_inner, prop1_val);
                            operands.push(new Operand(prop1_result, 12));
                            continue;
                        }
                        // Single operand form of 181, resolving with false. It ends with break, so
                        // after pushing the kind 12 property value the callWith step runs as well
                        // and pushes its result with kind 8 on top.
                        case 182: {
                            heap.setDepth(-1);
                            halctype hstr_ref = ((Operand) operands.pop()).value;
                            halctype res_inner = operators.resolveRef(hstr_ref, false);
                            halctype prop2_val = (halctype) instr.args.get(0);
                            pushPair(hstr_ref, prop2_val);
                            halctype prop2_result = heap.combine(res_inner, prop2_val);
                            operands.push(new Operand(prop2_result, 12));
                            break;
                        }
                        // Does nothing itself and only leads into the callWith step below.
                        case 186:
                            break;
                        // Opcodes 189 and 190 each add two entries to callArgs: the popped
                        // operand, then the instruction argument as kind 2.
                        case 189:
                            callArgs.push(operands.pop());
                            callArgs.push(new Operand((halctype) instr.args.get(0), 2));
                            continue;
                        case 190:
                            callArgs.push(operands.pop());
                            callArgs.push(new Operand((halctype) instr.args.get(0), 2));
                            continue;
                        // Opcodes not listed here are skipped without touching any state.
                        default:
                            continue;
                    }
                    // Cases leaving the switch complete a call with the collected arguments.
                    halctype callResult = operators.callWith(callArgs);
                    // The call result always gets kind 8, so it is never treated as a property
                    // target.
                    operands.push(new Operand(callResult, 8));
                } catch (Exception e) {
                    // Hand the error to the innermost try block, if any.
                    if (!caughtObjects.isEmpty()) {
                        // Pop and push back reads the innermost try block without removing it, and
                        // the block visit continues from there.
                        currentBlock = (Block) caughtObjects.pop();
                        caughtObjects.push(currentBlock);
                        // A cast failure leaves h null, which selects the number 0 branch below.
                        halcexcep h = null;
                        try {
                            h = (halcexcep) e;
                        } catch (ClassCastException ex2) {}
                        // A new value is passed to ExceptionHandler together with the
                        // number/description pair. That same value, or the value a throw of a
                        // called function threw (Heap.Thrown), is queued on combineStack so that
                        // opcode 78 can bind it to the catch variable.
                        halctype h2 = new halctype();
                        // Holds two values for the handler: a type 5 number, and a type 12 message
                        // built from the same exception's description.
                        halctype[] streamFill = new halctype[2];
                        // The exception is not a halcexcep, so it has no number or description,
                        // and default values are used.
                        if (h == null) {
                            halctype number = new halctype();
                            number.d = 0.0;
                            number.type = 5;
                            streamFill[0] = number;
                            halctype message = new halctype();
                            message.s = "";
                            message.type = 12;
                            streamFill[1] = message;
                        } else {
                            halctype number = new halctype();
                            number.d = h.getNumber();
                            number.type = 5;
                            streamFill[0] = number;
                            halctype message = new halctype();
                            message.s = h.getDescription();
                            message.type = 12;
                            streamFill[1] = message;
                        }
                        // The handler gets a new child context and the fresh h2 value; the
                        // constructed object is not kept.
                        Context handlerContext = context.newChild();
                        new ExceptionHandler(handlerContext, h2, streamFill);
                        combineStack.push(e instanceof Heap.Thrown ? ((Heap.Thrown) e).value : h2);
                        // With currentBlock set to the try block and state 2, advanceBlock moves
                        // to that block's alternate successor, or to primary for kind 350. opcode
                        // 78 there then finds the queued error value.
                        nextState = 2;
                        // Leaves the instruction loop, so the rest of the failing block is skipped
                        // and the next block is chosen.
                        break;
                    }
                    // With no try block open, the error is printed and reported, and the loop goes
                    // on with the next instruction of the same block. A stop flag set by the
                    // report takes effect only before the next block.
                    e.printStackTrace();
                    errors.report(e);
                }
            }
            // Any unfinished property pair is dropped at the end of each block, so a pair never
            // carries over to another block.
            while(true) {
                if (pendingArgs.isEmpty()) break;
                pendingArgs.pop();
            }
            // Uses the state left by the last state-setting instruction, or 1 if none ran, and
            // then resets it for the next block.
            advanceBlock(nextState);
            nextState = 1;
        }
        // Normal exit: leftover operands are thrown away and the heap is flushed, the same as the
        // early exits on an ended response.
        while (true) {
            if (operands.isEmpty()) break;
            operands.pop();
        }
        heap.flush();
        return 0;
    }
}
