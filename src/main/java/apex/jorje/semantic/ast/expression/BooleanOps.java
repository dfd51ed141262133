package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.BooleanOp;
import apex.jorje.semantic.exception.UnexpectedCodePathException;

import org.objectweb.asm.Opcodes;

/**
 * The jump opcodes of the comparison operators.
 */
final class BooleanOps {
    private static final BooleanOps INSTANCE = new BooleanOps();

    private BooleanOps() {}

    static BooleanOps get() {
        return INSTANCE;
    }

    /**
     * The IFxx jump taken when op holds between an int and zero.
     */
    int getUnaryOpcode(BooleanOp op) {
        switch (op) {
            case DOUBLE_EQUAL:
            case TRIPLE_EQUAL:
                return Opcodes.IFEQ;
            case NOT_EQUAL:
            case ALT_NOT_EQUAL:
            case NOT_TRIPLE_EQUAL:
                return Opcodes.IFNE;
            case LESS_THAN:
                return Opcodes.IFLT;
            case LESS_THAN_EQUAL:
                return Opcodes.IFLE;
            case GREATER_THAN:
                return Opcodes.IFGT;
            case GREATER_THAN_EQUAL:
                return Opcodes.IFGE;
            default:
                throw new UnexpectedCodePathException();
        }
    }

    /**
     * Unboxes both operands and takes the IF_ICMPxx jump when op holds between them. IF_ICMPEQ to
     * IF_ICMPLE follow IFEQ to IFLE in the same order.
     */
    Comparison getIntegerComparison(BooleanOp op) {
        return new Comparison.UnaryComparison(getUnaryOpcode(op) - Opcodes.IFEQ + Opcodes.IF_ICMPEQ);
    }
}
