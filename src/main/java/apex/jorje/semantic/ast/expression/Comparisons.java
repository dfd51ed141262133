/*
 * Selects how a comparison operator is emitted for operands of a given type. get negates the
 * operator and turns it into a jump opcode, so each returned Comparison branches to the false
 * label when the original comparison fails. Integers and booleans are delegated to BooleanOps.
 * Longs and doubles use JVM compare opcodes. Decimal, String, Date, Datetime and Time call a
 * static compare method that returns an int. Id and all other types get dedicated strategies.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.BooleanOp;
import apex.jorje.semantic.bcl.DateEmitMethods;
import apex.jorje.semantic.bcl.DateTimeEmitMethods;
import apex.jorje.semantic.bcl.DecimalEmitMethods;
import apex.jorje.semantic.bcl.StringEmitMethods;
import apex.jorje.semantic.bcl.SystemEmitMethods;
import apex.jorje.semantic.bcl.TimeEmitMethods;
import apex.jorje.semantic.exception.UnexpectedCodePathException;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.objectweb.asm.Opcodes;

public final class Comparisons {

    /**
     * Built with the jump opcode for the negated `==`, so it branches to the false label when the
     * string compare result says the strings differ.
     */
    public static final Comparison CASE_SENSITIVE_STRING_COMPARISON =
            new Comparison.StaticComparison(
                    BooleanOps.get().getUnaryOpcode(BooleanOp.DOUBLE_EQUAL.negate()),
                    StringEmitMethods.COMPARE_TO);

    private Comparisons() {}

    public static Comparison get(TypeInfo type, BooleanOp op) {
        // flip the boolean op because we want to jump if the comparison fails.
        final BooleanOp negateOp = op.negate();
        // For `<`, the negated operator is `>=`, so the opcode jumps when the compare result shows
        // the operands are not less.
        final int unaryOpcode = BooleanOps.get().getUnaryOpcode(negateOp);

        switch (type.getBasicType()) {
                // boolean is also handled by the integer case
            case BOOLEAN:
            case INTEGER:
                return BooleanOps.get().getIntegerComparison(negateOp);
            case LONG:
                // LCMP reduces the two longs to an int, which the negated unary jump then tests.
                return new Comparison.BinaryComparison(unaryOpcode, Opcodes.LCMP);
            case DOUBLE:
                return getDoubleComparison(negateOp, unaryOpcode);
            case DECIMAL:
                return new Comparison.StaticComparison(
                        unaryOpcode, DecimalEmitMethods.COMPARE_TO);
            case STRING:
                return new Comparison.StaticComparison(
                        unaryOpcode, SystemEmitMethods.COMPARE_STRINGS);
            case DATE:
                return new Comparison.StaticComparison(unaryOpcode, DateEmitMethods.COMPARE_TO);
            case DATE_TIME:
                return new Comparison.StaticComparison(
                        unaryOpcode, DateTimeEmitMethods.COMPARE_TO);
            case TIME:
                return new Comparison.StaticComparison(unaryOpcode, TimeEmitMethods.COMPARE_TO);
            // The original operator is passed on, because IdComparison pushes a flag derived from
            // whether it is an equality test.
            case ID:
                return new Comparison.IdComparison(op, unaryOpcode);
            default:
                // Unlike the typed cases, the opcode here comes from the un-negated operator. The
                // reference cases ignore it and use fixed opcodes.
                return getObjectComparison(op, BooleanOps.get().getUnaryOpcode(op));
        }
    }

    private static Comparison getObjectComparison(BooleanOp op, int unaryOpcode) {
        switch (op) {
            case DOUBLE_EQUAL:
                // fall through
            case NOT_EQUAL:
                // fall through
            case ALT_NOT_EQUAL:
                return new Comparison.StaticComparison(
                        unaryOpcode, SystemEmitMethods.COMPARE_OBJECTS);
            case TRIPLE_EQUAL:
                // IF_ACMPNE jumps to the false label when the two references are different
                // objects.
                return new Comparison.ReferenceComparison(Opcodes.IF_ACMPNE);
            case NOT_TRIPLE_EQUAL:
                return new Comparison.ReferenceComparison(Opcodes.IF_ACMPEQ);
            default:
                // should never get here, but falling through seems like a bad idea in this case
                throw new UnexpectedCodePathException();
        }
    }

    /**
     * `==` and `!=` go through COMPARE_OBJECTS with fixed jumps: IFNE for `==`, IFEQ for `!=`.
     * Ordering operators use DCMPL for `<` and `<=`, and DCMPG for `>` and `>=`.
     */
    private static Comparison getDoubleComparison(BooleanOp op, int unaryOpcode) {
        switch (op) {
            case DOUBLE_EQUAL:
                return new Comparison.StaticComparison(
                        Opcodes.IFNE, SystemEmitMethods.COMPARE_OBJECTS);
            case NOT_EQUAL:
                return new Comparison.StaticComparison(
                        Opcodes.IFEQ, SystemEmitMethods.COMPARE_OBJECTS);
            case LESS_THAN:
                // fall through
            case LESS_THAN_EQUAL:
                return new Comparison.BinaryComparison(unaryOpcode, Opcodes.DCMPL);
            case GREATER_THAN:
                // fall through
            case GREATER_THAN_EQUAL:
                return new Comparison.BinaryComparison(unaryOpcode, Opcodes.DCMPG);
            default:
                // should never get here, but falling through seems like a bad idea in this case
                throw new UnexpectedCodePathException();
        }
    }
}
