package apex.jorje.data;

import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.TypeDecl;

import com.google.common.collect.ImmutableList;

/**
 * Test helper that builds compilation units without parsing source.
 */
public final class CompilationUnitBuilder {

    private CompilationUnitBuilder() { }

    /**
     * A class with no modifiers and no members, named name (without a source position).
     */
    public static CompilationUnit emptyClass(final String name) {
        return CompilationUnit._ClassDeclUnit(new TypeDecl(ImmutableList.of(), Identifiers.newIdentifier(name)));
    }
}
