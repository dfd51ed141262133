package apex.jorje.semantic.symbol.type;

/**
 * The coarse kind of a type, which drives conversions, comparisons and collection handling.
 */
public enum BasicType {
    VOID, NULL, OBJECT, BOOLEAN, INTEGER, LONG, DOUBLE, DECIMAL, STRING, ID, DATE, DATE_TIME, TIME, BLOB,
    SOBJECT, LIST, SET, MAP, APEX_OBJECT, FLOW_INTERVIEW;

    public boolean canBeCastOrInstanceOf() {
        return this != VOID;
    }
}
