package apex.jorje.semantic.ast.expression;

/**
 * Whether a name is resolved as a static member or as a member of an object.
 */
public enum IdentifierContext {
    STATIC,
    OBJECT
}
