/*
 * Immutable bundle of one compilation's sources, its namespace and the collaborators that answer
 * for the org: symbol provider, access evaluator, query validator and progress callback. The
 * constructor stores each reference as given, with no null checks and no copy of the collection,
 * so later changes the caller makes to the collection show through getSources.
 */
package apex.jorje.semantic.compiler;

import apex.jorje.semantic.compiler.sfdc.AccessEvaluator;
import apex.jorje.semantic.compiler.sfdc.CompilerProgressCallback;
import apex.jorje.semantic.compiler.sfdc.QueryValidator;
import apex.jorje.semantic.compiler.sfdc.SymbolProvider;

import java.util.Collection;

/**
 * What a compilation works from: its sources and the collaborators that answer for the org.
 */
public final class CompilationInput {

    private final Collection<SourceFile> sources;
    private final SymbolProvider symbolProvider;
    private final AccessEvaluator accessEvaluator;
    private final QueryValidator queryValidator;
    private final Namespace namespace;
    private final CompilerProgressCallback progressCallback;

    /**
     * namespace may be null when the sources belong to no namespace.
     */
    public CompilationInput(Collection<SourceFile> sources, SymbolProvider symbolProvider,
            AccessEvaluator accessEvaluator, QueryValidator queryValidator, Namespace namespace,
            CompilerProgressCallback progressCallback) {
        this.sources = sources;
        this.symbolProvider = symbolProvider;
        this.accessEvaluator = accessEvaluator;
        this.queryValidator = queryValidator;
        this.namespace = namespace;
        this.progressCallback = progressCallback;
    }

    public Collection<SourceFile> getSources() {
        return sources;
    }

    public SymbolProvider getSymbolProvider() {
        return symbolProvider;
    }

    public AccessEvaluator getAccessEvaluator() {
        return accessEvaluator;
    }

    public QueryValidator getQueryValidator() {
        return queryValidator;
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public CompilerProgressCallback getProgressCallback() {
        return progressCallback;
    }
}
