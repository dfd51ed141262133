package apex.jorje.semantic.symbol.member.method;

/**
 * Where a method comes from: user source, the built-in library, or a generated bridge.
 */
public enum Generated {
    USER,
    BUILT_IN,
    BRIDGE
}
