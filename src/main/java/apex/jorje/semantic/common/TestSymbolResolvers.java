/*
 * Builds StandardSymbolResolver instances for tests. Each one wraps its own ApexCompiler, whose
 * input has no source units and uses the given symbol provider, access evaluator and query
 * validator.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.CompilationInput;
import apex.jorje.semantic.compiler.sfdc.AccessEvaluator;
import apex.jorje.semantic.compiler.sfdc.NoopCompilerProgressCallback;
import apex.jorje.semantic.compiler.sfdc.QueryValidator;
import apex.jorje.semantic.compiler.sfdc.SymbolProvider;
import apex.jorje.semantic.symbol.resolver.StandardSymbolResolver;

import com.google.common.collect.ImmutableList;

public final class TestSymbolResolvers {

    private TestSymbolResolvers() {}

    /**
     * Uses EmptySymbolProvider, so the resolver gets none of the test types that
     * createTestSymbols() provides.
     */
    public static StandardSymbolResolver createEmptySymbols() {
        return createTestSymbols(
                EmptySymbolProvider.get(),
                new TestAccessEvaluator(),
                new TestQueryValidators.Noop());
    }

    /**
     * Creates a new TestSymbolProvider on each call, so types, files or labels added in one test
     * do not carry over to another resolver.
     */
    public static StandardSymbolResolver createTestSymbols() {
        return createTestSymbols(
                new TestSymbolProvider(),
                new TestAccessEvaluator(),
                new TestQueryValidators.Noop());
    }

    public static StandardSymbolResolver createTestSymbols(SymbolProvider symbolProvider,
            AccessEvaluator accessEvaluator, QueryValidator queryValidator) {
        // The compilation input gets an empty source list; any source is attached later through
        // the symbol provider.
        final ApexCompiler compiler = ApexCompiler.builder()
                .setInput(new CompilationInput(ImmutableList.of(), symbolProvider, accessEvaluator,
                        queryValidator, null, NoopCompilerProgressCallback.get()))
                .build();

        return new StandardSymbolResolver(compiler);
    }

}
