package apex.jorje.semantic.symbol.type;

/**
 * A plain class, interface, enum or trigger type, built in or declared in source.
 */
public interface StandardTypeInfo extends TypeInfo {
}
