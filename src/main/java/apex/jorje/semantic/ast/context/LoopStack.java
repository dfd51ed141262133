package apex.jorje.semantic.ast.context;

import apex.jorje.data.Location;

import org.objectweb.asm.Label;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The loops enclosing the code being emitted, innermost on top.
 */
public class LoopStack {
    private final Deque<LoopContext> loops = new ArrayDeque<>();

    public void push(LoopContext loop) {
        loops.push(loop);
    }

    public LoopContext pop() {
        return loops.pop();
    }

    /**
     * One loop being emitted, with the label a continue jumps to.
     */
    public static class LoopContext {
        private final Emitter emitter;
        private final Label continueLabel = new Label();

        public LoopContext(Emitter emitter, Location bodyLoc, Location loopLoc) {
            this.emitter = emitter;
        }

        /**
         * Would record the try blocks around the loop for break and continue to unwind. This
         * library emits no try statement, so there is nothing to record.
         */
        public void setTryStackSize() {
        }

        public void emitContinueLabel() {
            emitter.emit(continueLabel);
        }
    }
}
