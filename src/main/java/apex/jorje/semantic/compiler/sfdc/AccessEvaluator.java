package apex.jorje.semantic.compiler.sfdc;

/**
 * Answers access questions about the org for a compilation; passed to type-visibility checks.
 */
public interface AccessEvaluator {
}
