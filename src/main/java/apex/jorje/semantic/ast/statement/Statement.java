package apex.jorje.semantic.ast.statement;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A statement. Its emitted code leaves the operand stack as it found it.
 */
public abstract class Statement implements AstNode {
    private final AstNode definingNode;

    protected Statement(AstNode definingNode) {
        this.definingNode = definingNode;
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingNode.getDefiningType();
    }

    /**
     * True when the statement's code always ends in a return, so no jump needs to follow it.
     */
    public boolean isReturnable() {
        return false;
    }
}
