package apex.jorje.semantic.symbol.member.method;

/**
 * Which part of a method table a lookup searches.
 */
public enum MethodLookupMode {
    CONSTRUCTORS,
    STATICS,
    INSTANCE
}
