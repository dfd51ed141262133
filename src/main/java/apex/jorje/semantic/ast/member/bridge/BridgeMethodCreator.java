package apex.jorje.semantic.ast.member.bridge;

import apex.jorje.semantic.ast.AstNode;

/**
 * The node of a declared type, which bridge methods are added to.
 */
public interface BridgeMethodCreator extends AstNode {
}
