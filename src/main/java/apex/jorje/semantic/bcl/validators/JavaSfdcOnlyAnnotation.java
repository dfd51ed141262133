package apex.jorje.semantic.bcl.validators;

/**
 * Marks a built-in method that only runtime code may call; DEFAULT_ALLOW_TESTING also lets test
 * code call it.
 */
public enum JavaSfdcOnlyAnnotation {
    DEFAULT_ALLOW_TESTING
}
