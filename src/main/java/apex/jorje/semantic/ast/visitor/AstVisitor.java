/*
 * Default, do-nothing visitor over the semantic tree, with one visit and one visitEnd method for
 * each node type it knows. Each visit answers true, so every node's children are walked, and each
 * visitEnd is empty. A subclass overrides only the pairs it cares about, as
 * IllegalInstanceReferenceVisitor does for variable expressions. The scope type T is whatever
 * state a traversal carries, such as ValidationScope or the stateless NoopScope. That same scope
 * object is handed to both halves of each pair, so state pushed in visit can be popped in
 * visitEnd.
 */
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.condition.StandardCondition;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.semantic.ast.expression.NewCollectionExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.statement.BlockStatement;
import apex.jorje.semantic.ast.statement.DmlUpdateStatement;
import apex.jorje.semantic.ast.statement.DmlUpsertStatement;
import apex.jorje.semantic.ast.statement.DoLoopStatement;
import apex.jorje.semantic.ast.statement.ElseWhenBlock;
import apex.jorje.semantic.ast.statement.ExpressionStatement;
import apex.jorje.semantic.ast.statement.FieldDeclaration;
import apex.jorje.semantic.ast.statement.FieldDeclarationStatements;
import apex.jorje.semantic.ast.statement.SimpleStatement;
import apex.jorje.semantic.ast.statement.SwitchStatement;

/**
 * Visits nodes during a traversal. Returning false from visit skips the node's children; visitEnd
 * is called either way. By default every node is entered and nothing is done.
 */
public abstract class AstVisitor<T extends Scope> {

    /**
     * Returning false here would skip every member of the class, so an override that only inspects
     * the class header should still return true.
     */
    public boolean visit(UserClass node, T scope) {
        return true;
    }

    /**
     * Runs after the class's children, so an override sees results gathered from the whole class
     * body.
     */
    public void visitEnd(UserClass node, T scope) {
    }

    /**
     * Stays at the default in the visitors shown; an override returning false skips the
     * condition's child expressions.
     */
    public boolean visit(StandardCondition node, T scope) {
        return true;
    }

    public void visitEnd(StandardCondition node, T scope) {
    }

    public boolean visit(CastExpression node, T scope) {
        return true;
    }

    public void visitEnd(CastExpression node, T scope) {
    }

    public boolean visit(ClassRefExpression node, T scope) {
        return true;
    }

    public void visitEnd(ClassRefExpression node, T scope) {
    }

    public boolean visit(LiteralExpression node, T scope) {
        return true;
    }

    public void visitEnd(LiteralExpression node, T scope) {
    }

    public boolean visit(NewCollectionExpression node, T scope) {
        return true;
    }

    public void visitEnd(NewCollectionExpression node, T scope) {
    }

    public boolean visit(NewObjectExpression node, T scope) {
        return true;
    }

    public void visitEnd(NewObjectExpression node, T scope) {
    }

    /**
     * IllegalInstanceReferenceVisitor overrides this one to check instance field loads against the
     * scope.
     */
    public boolean visit(VariableExpression node, T scope) {
        return true;
    }

    public void visitEnd(VariableExpression node, T scope) {
    }

    /**
     * A scope that keeps an enclosing-statement stack, as ValidationScope does, can push the block
     * here and pop it in visitEnd.
     */
    public boolean visit(BlockStatement node, T scope) {
        return true;
    }

    /**
     * Pairs with visit so any per-block state opened there can be closed here in reverse order.
     */
    public void visitEnd(BlockStatement node, T scope) {
    }

    public boolean visit(DmlUpdateStatement node, T scope) {
        return true;
    }

    public void visitEnd(DmlUpdateStatement node, T scope) {
    }

    public boolean visit(DmlUpsertStatement node, T scope) {
        return true;
    }

    public void visitEnd(DmlUpsertStatement node, T scope) {
    }

    public boolean visit(DoLoopStatement node, T scope) {
        return true;
    }

    public void visitEnd(DoLoopStatement node, T scope) {
    }

    public boolean visit(ElseWhenBlock node, T scope) {
        return true;
    }

    public void visitEnd(ElseWhenBlock node, T scope) {
    }

    public boolean visit(ExpressionStatement node, T scope) {
        return true;
    }

    public void visitEnd(ExpressionStatement node, T scope) {
    }

    public boolean visit(FieldDeclaration node, T scope) {
        return true;
    }

    public void visitEnd(FieldDeclaration node, T scope) {
    }

    public boolean visit(FieldDeclarationStatements node, T scope) {
        return true;
    }

    public void visitEnd(FieldDeclarationStatements node, T scope) {
    }

    public boolean visit(SimpleStatement node, T scope) {
        return true;
    }

    public void visitEnd(SimpleStatement node, T scope) {
    }

    /**
     * A switch's child blocks, including ElseWhenBlock, are only reached while this returns true.
     */
    public boolean visit(SwitchStatement node, T scope) {
        return true;
    }

    public void visitEnd(SwitchStatement node, T scope) {
    }
}
