package apex.jorje.data.ast;

/**
 * Comparison operators. The five equality operators come first.
 */
public enum BooleanOp {
    DOUBLE_EQUAL, TRIPLE_EQUAL, NOT_EQUAL, ALT_NOT_EQUAL, NOT_TRIPLE_EQUAL,
    LESS_THAN, LESS_THAN_EQUAL, GREATER_THAN, GREATER_THAN_EQUAL;

    /**
     * The operator that holds exactly when this one fails; both != and &lt;&gt; negate to ==.
     */
    public BooleanOp negate() {
        switch (this) {
            case DOUBLE_EQUAL:
                return NOT_EQUAL;
            case NOT_EQUAL:
            case ALT_NOT_EQUAL:
                return DOUBLE_EQUAL;
            case TRIPLE_EQUAL:
                return NOT_TRIPLE_EQUAL;
            case NOT_TRIPLE_EQUAL:
                return TRIPLE_EQUAL;
            case LESS_THAN:
                return GREATER_THAN_EQUAL;
            case LESS_THAN_EQUAL:
                return GREATER_THAN;
            case GREATER_THAN:
                return LESS_THAN_EQUAL;
            case GREATER_THAN_EQUAL:
                return LESS_THAN;
            default:
                throw new AssertionError(this);
        }
    }

    public boolean isEquality() {
        return ordinal() <= NOT_TRIPLE_EQUAL.ordinal();
    }
}
