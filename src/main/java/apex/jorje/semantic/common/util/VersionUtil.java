package apex.jorje.semantic.common.util;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.services.Version;

public final class VersionUtil {

    private VersionUtil() {}

    /**
     * The API version of the code unit that defines the node.
     */
    public static Version get(AstNode node) {
        return node.getDefiningType().getCodeUnitDetails().getVersion();
    }
}
