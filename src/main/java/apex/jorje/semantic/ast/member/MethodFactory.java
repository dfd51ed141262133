package apex.jorje.semantic.ast.member;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfoBuilder;

public final class MethodFactory {
    private MethodFactory() {
    }

    /**
     * Builds the method symbol and wraps it with its body as a method of definingNode.
     */
    public static Method create(AstNode definingNode, StandardMethodInfoBuilder builder, Statement body) {
        return new Method(definingNode, builder.build(), body);
    }
}
