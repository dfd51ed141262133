/*
 * Turns each parsed statement of a block into a semantic statement, in source order, through the
 * shared node factory, with this block as parent. Traversal, validation and emit all walk that
 * list in order. The block is invalid when any child is, and it is returnable when its last
 * statement is.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A braced list of statements.
 */
public class BlockStatement extends Statement {
    private final Location loc;
    private final List<Statement> statements;

    public BlockStatement(AstNode definingNode, Stmnt.BlockStmnt x) {
        super(definingNode);
        this.loc = x.loc;
        final ImmutableList.Builder<Statement> builder = ImmutableList.builder();
        for (Stmnt stmnt : x.stmnts) {
            // This block is passed as the parent, so each child gets its defining type through the
            // block.
            builder.add(AstNodes.get().create(this, stmnt));
        }
        this.statements = builder.build();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // Children are visited only when visit returns true; visitEnd runs either way.
        if (visitor.visit(this, scope)) {
            statements.forEach(statement -> statement.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    /**
     * Every statement is validated, so each reports its own errors.
     */
    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        statements.forEach(statement -> statement.validate(symbols, scope));
        // The block is marked without a message of its own, so only the children's errors carry
        // text.
        if (scope.getErrors().isInvalid(statements.toArray(new AstNode[0]))) {
            scope.getErrors().markInvalid(this);
        }
    }

    @Override
    public void emit(Emitter emitter) {
        statements.forEach(statement -> statement.emit(emitter));
    }

    @Override
    public boolean isReturnable() {
        // An empty block such as {} is not returnable; otherwise only the last statement decides.
        return !statements.isEmpty() && statements.get(statements.size() - 1).isReturnable();
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public List<Statement> getStatements() {
        return statements;
    }
}
