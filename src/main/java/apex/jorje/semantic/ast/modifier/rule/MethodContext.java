/*
 * Empty holder passed to an annotation rule that checks a method.
 */
package apex.jorje.semantic.ast.modifier.rule;

public final class MethodContext {
}
