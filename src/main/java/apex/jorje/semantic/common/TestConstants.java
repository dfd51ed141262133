package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.SourceFile;

/**
 * Source files shared by tests.
 */
public final class TestConstants {

    private TestConstants() {
    }

    /**
     * The base test file, which holds the empty iterable and iterator classes.
     */
    public static final SourceFile FILE_BASE_SOURCE = SourceFile.builder()
            .setKnownName("FileBase")
            .setBody("public class iterable {}\npublic class iterator {}\n")
            .build();

    public static final SourceFile EMPTY_SOURCE = SourceFile.builder().build();
}
