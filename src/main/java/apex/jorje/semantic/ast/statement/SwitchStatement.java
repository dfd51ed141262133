/*
 * Builds a switch from its parsed form, turning the switched expression into a child node and each
 * branch into a WhenBlock. Validation runs on the expression and on every branch before deciding
 * whether the switch itself is invalid. Emission evaluates the expression, discards its value,
 * emits each branch in order, and finally places the exit label that branches can reach through
 * getExit.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.exception.UnexpectedCodePathException;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import com.google.common.collect.ImmutableList;

import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

import java.util.List;

/**
 * A switch statement. Only else branches are handled; a value or type branch throws
 * UnexpectedCodePathException naming its kind.
 */
public class SwitchStatement extends Statement {
    private final Location loc;
    private final Expression expression;
    private final List<WhenBlock> whenBlocks;
    /**
     * Created once per switch and placed by emit after the last branch; branches use it through
     * getExit.
     */
    private final Label exit = new Label();

    public SwitchStatement(AstNode definingNode, Stmnt.SwitchStmnt x) {
        super(definingNode);
        this.loc = x.loc;
        this.expression = AstNodes.get().create(this, x.expr);
        final ImmutableList.Builder<WhenBlock> builder = ImmutableList.builder();
        for (apex.jorje.data.ast.WhenBlock block : x.whenBlocks) {
            builder.add(createWhenBlock(block));
        }
        this.whenBlocks = builder.build();
    }

    private WhenBlock createWhenBlock(apex.jorje.data.ast.WhenBlock block) {
        // The throw happens in the constructor, so a switch with any other kind of branch is never
        // built.
        if (block instanceof apex.jorje.data.ast.WhenBlock.ElseWhen) {
            return new ElseWhenBlock(this, (apex.jorje.data.ast.WhenBlock.ElseWhen) block);
        }
        throw new UnexpectedCodePathException(block.getClass().getSimpleName());
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            expression.traverse(visitor, scope);
            whenBlocks.forEach(block -> block.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        expression.validate(symbols, scope);
        whenBlocks.forEach(block -> block.validate(symbols, scope));
        // Both checks come after every child has been validated, so each child reports its own
        // errors before the switch is marked.
        if (scope.getErrors().isInvalid(expression) || scope.getErrors().isInvalid(whenBlocks.toArray(new AstNode[0]))) {
            scope.getErrors().markInvalid(this);
        }
    }

    /**
     * The value is evaluated once and dropped, as only else branches remain to run.
     */
    @Override
    public void emit(Emitter emitter) {
        expression.emit(emitter);
        // POP drops the evaluated value, because a statement must leave the operand stack as it
        // found it.
        emitter.emit(loc, Opcodes.POP);
        whenBlocks.forEach(block -> block.emit(emitter));
        // Placing the label after all the branches gives any branch that jumps to it the point
        // just after the switch.
        emitter.emit(exit);
    }

    /**
     * The label just after the switch, where every branch that does not return ends.
     */
    public Label getExit() {
        return exit;
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
