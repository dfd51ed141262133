package apex.jorje.semantic.ast.statement;

import apex.jorje.semantic.ast.AstNode;

/**
 * One branch of a switch statement.
 */
public interface WhenBlock extends AstNode {

    Statement getBlock();
}
