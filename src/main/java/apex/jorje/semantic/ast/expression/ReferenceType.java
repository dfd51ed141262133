package apex.jorje.semantic.ast.expression;

/**
 * What a name is looked up for: a value to load, a variable to store to, or a type.
 */
public enum ReferenceType {
    LOAD,
    STORE,
    CLASS
}
