package apex.jorje.semantic.ast.condition;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;

import org.objectweb.asm.Label;

/**
 * A boolean test that branches.
 */
public interface Condition extends AstNode {

    /**
     * Emits the test and a jump taken when it is false; falling through means true. The returned
     * label is not placed: the caller places it.
     */
    Label getFalseLabel(Emitter emitter);
}
