package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.condition.Condition;
import apex.jorje.semantic.ast.condition.StandardCondition;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.context.LoopStack;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

/**
 * DoLoopStatement represents do...while statements.
 */
public class DoLoopStatement extends Statement {
    private final Condition condition;
    private final Statement bodyStatement;
    private final Location loc;

    public DoLoopStatement(AstNode definingNode, Stmnt.DoLoop stmnt) {
        super(definingNode);
        this.loc = stmnt.loc;
        this.condition = new StandardCondition(this, stmnt.condition);
        this.bodyStatement = AstNodes.get().create(this, stmnt.stmnt);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            condition.traverse(visitor, scope);
            bodyStatement.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, final ValidationScope scope) {
        // The pop is in finally so the scope stays balanced even if validation throws.
        scope.push(this);
        try {
            condition.validate(symbols, scope);
            bodyStatement.validate(symbols, scope);
            // An invalid condition or body marks the loop invalid with no extra message.
            if (scope.getErrors().isInvalid(condition, bodyStatement)) {
                scope.getErrors().markInvalid(this);
            }
        } finally {
            scope.pop(this);
        }
    }

    @Override
    public void emit(final Emitter emitter) {
        // Put some code into the current loop
        final LoopStack loopStack = emitter.getLoopStack();
        final LoopStack.LoopContext loop = new LoopStack.LoopContext(emitter,
                bodyStatement.getLoc(), getLoc());
        loop.setTryStackSize();

        // The loop context is pushed before the body is emitted, so break and continue inside the
        // body target this loop. It is popped and checked at the end.
        loopStack.push(loop);

        final Label start = new Label();

        //start:
        emitter.emit(start);

        // Take the first statement in the block and give it a loc that will be
        // executed on every iteration.
        bodyStatement.traverse(new AstVisitor<Scope>() {
            @Override
            public boolean visit(BlockStatement blockStatement, Scope scope) {
                final Location loc = blockStatement.getStatements().isEmpty()
                        ? blockStatement.getLoc()
                        : blockStatement.getStatements().get(0).getLoc();
                // The initial label doesn't show up in the class file as real byte code, so we
                // give it the loc of the first statement.
                emitter.emit(loc, Opcodes.NOP);
                // Returning false stops the traversal at the outermost block, so exactly one NOP
                // is emitted and nested blocks are not visited.
                return false;
            }
        }, NoopScope.get());

        // Note that this code relies on the fact that the statement is ALWAYS a BlockStatement, it
        // doesn't say so anywhere, need to make sure we don't optimize out blocks elsewhere, we
        // need the return values
        bodyStatement.emit(emitter);
        // A continue jumps here, just before the condition, so it still re-tests the condition as
        // a do-while requires.
        loop.emitContinueLabel();//continue pops here
        // The condition comes after the body, so the body always runs once before the first test.
        // A false result leaves the loop, and a true result reaches the GOTO that restarts it.
        final Label falseLabel = condition.getFalseLabel(emitter);
        emitter.emitJump(condition.getLoc(), Opcodes.GOTO, start);

        emitter.emit(falseLabel);//break ends here

        //sanity check
        final LoopStack.LoopContext sanity = loopStack.pop();
        // This check runs only when assertions are enabled.
        assert loop == sanity;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

}
