/*
 * Else branch of a switch statement. It owns one statement created with the switch as its defining
 * node, and it reuses the switch's location and defining type instead of keeping its own.
 * Validation marks this block invalid when its statement is invalid. Emission writes the statement
 * and, unless the statement is returnable, then jumps to the exit label the switch provides, so
 * control leaves the switch instead of running into code emitted after this block.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.objectweb.asm.Opcodes;

public class ElseWhenBlock implements WhenBlock {
    private final Statement statement;
    private final SwitchStatement switchStatement;

    ElseWhenBlock(SwitchStatement switchStatement, apex.jorje.data.ast.WhenBlock.ElseWhen elseLabel) {
        this.switchStatement = switchStatement;
        this.statement = AstNodes.get().create(switchStatement, elseLabel.stmnt);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            statement.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        statement.validate(symbols, scope);
        final Errors errors = scope.getErrors();
        // This node is marked without a message, so the statement's own error is the one reported.
        if (errors.isInvalid(statement)) {
            errors.markInvalid(this);
        }
    }

    @Override
    public void emit(Emitter emitter) {
        statement.emit(emitter);

        // Only emit a jump if the statement didn't end in a return (according
        // to BCL)
        if (!statement.isReturnable()) {
            // The jump carries the switch's location and targets the exit label obtained from the
            // switch, so this branch leaves at the switch's exit point.
            emitter.emitJump(switchStatement.getLoc(), Opcodes.GOTO,
                    switchStatement.getExit());
        }
    }

    @Override
    public TypeInfo getDefiningType() {
        return switchStatement.getDefiningType();
    }

    @Override
    public Location getLoc() {
        // The else branch has no location of its own, so its errors and jumps point at the switch.
        return switchStatement.getLoc();
    }

    @Override
    public Statement getBlock() {
        return statement;
    }
}
