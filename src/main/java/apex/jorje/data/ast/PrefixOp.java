package apex.jorje.data.ast;

/**
 * Unary operators that stand before the operand of a prefix expression.
 */
public enum PrefixOp {
    POSITIVE, NEGATIVE, NOT, INC, DEC
}
