package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.BooleanOp;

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
        return switch (op) {
            case DOUBLE_EQUAL, TRIPLE_EQUAL -> Opcodes.IFEQ;
            case NOT_EQUAL, ALT_NOT_EQUAL, NOT_TRIPLE_EQUAL -> Opcodes.IFNE;
            case LESS_THAN -> Opcodes.IFLT;
            case LESS_THAN_EQUAL -> Opcodes.IFLE;
            case GREATER_THAN -> Opcodes.IFGT;
            case GREATER_THAN_EQUAL -> Opcodes.IFGE;
        };
    }

    /**
     * Unboxes both operands and takes the IF_ICMPxx jump when op holds between them. IF_ICMPEQ to
     * IF_ICMPLE follow IFEQ to IFLE in the same order.
     */
    Comparison getIntegerComparison(BooleanOp op) {
        return new Comparison.UnaryComparison(getUnaryOpcode(op) - Opcodes.IFEQ + Opcodes.IF_ICMPEQ);
    }
}
