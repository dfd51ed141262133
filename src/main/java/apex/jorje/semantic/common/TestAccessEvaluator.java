package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.sfdc.AccessEvaluator;

/**
 * Access evaluator for tests; one is made per resolver.
 */
public class TestAccessEvaluator implements AccessEvaluator {
}
