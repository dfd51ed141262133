package apex.jorje.semantic.symbol.type.details;

import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.CodeUnitDetails;
import apex.jorje.services.Version;

/**
 * Where a type comes from: built in, or a compilation unit of a source file.
 */
public final class CodeUnitDetailsProvider {
    public static final CodeUnitDetails BUILT_IN = () -> Version.CURRENT;

    private CodeUnitDetailsProvider() {
    }

    /**
     * A type declared in source; its version is the source file's.
     */
    public static class SourceCodeUnitDetails implements CodeUnitDetails {
        private final SourceFile sourceFile;

        public SourceCodeUnitDetails(SourceFile sourceFile, CompilationUnit unit) {
            this.sourceFile = sourceFile;
        }

        @Override
        public Version getVersion() {
            return sourceFile.getVersion();
        }
    }
}
