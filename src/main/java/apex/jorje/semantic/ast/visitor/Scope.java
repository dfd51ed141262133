package apex.jorje.semantic.ast.visitor;

/**
 * State handed along a traversal.
 */
public interface Scope {
}
