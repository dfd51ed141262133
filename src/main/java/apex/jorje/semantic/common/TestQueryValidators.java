package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.sfdc.QueryValidator;

/**
 * Query validators for tests.
 */
public final class TestQueryValidators {

    private TestQueryValidators() {
    }

    /**
     * Accepts every query.
     */
    public static class Noop implements QueryValidator {
    }
}
