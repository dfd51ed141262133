/*
 * AST node for an update DML statement. It wraps one child expression built from the parsed
 * statement. Validation checks that the expression's peeled type is an SObject type the defining
 * type may update. Emission evaluates the expression and calls the database update helper.
 * Validate has to run before emit, because emit uses the expression's resolved type to name the
 * profiling entry and to choose the list or single-record helper.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.ProfilingType;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.bcl.DatabaseEmitMethods;
import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.SObjectTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.TypeInfoUtil;
import apex.jorje.services.I18nSupport;

import org.objectweb.asm.Opcodes;

public class DmlUpdateStatement extends Statement {
    /**
     * Used only by emit, while validate names DmlOperation.UPDATE directly.
     */
    private static final DmlOperation OP = DmlOperation.UPDATE;
    private final Location loc;
    private final Expression expression;

    public DmlUpdateStatement(AstNode definingNode, Stmnt.DmlUpdateStmnt x) {
        super(definingNode);
        this.loc = x.loc;
        this.expression = AstNodes.get().create(this, x.expr);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            expression.traverse(visitor, scope);
        }
        // visitEnd runs even when visit returns false, so a visitor that declines the children
        // still sees the end of this node.
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        expression.validate(symbols, scope);

        // When the child already failed, this node is marked invalid without a message, so only
        // the child's error is reported and no type check runs on a failed expression.
        if (scope.getErrors().isInvalid(expression)) {
            scope.getErrors().markInvalid(this);
            return;
        }

        // The peeled type is what gets tested, while the unpeeled type is kept for the error
        // messages and for the list test in emit.
        final TypeInfo typeToCheck = TypeInfoUtil.peelType(expression.getType());
        if (typeToCheck.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.dml.type", expression.getType()));
            return;
        }

        // This is the last check, so a failure here only records the message and needs no return.
        if (!SObjectTypeInfoUtil.isDmlOperationAllowedStatically(getDefiningType(), DmlOperation.UPDATE, typeToCheck)) {
            scope.getErrors().markInvalid(this,
                    I18nSupport.getLabel("dml.operation.not.allowed", DmlOperation.UPDATE.getApexName(), expression.getType()));
        }
    }

    @Override
    public void emit(Emitter emitter) {
        emitter.emitStatementExecuted(loc, true, false);
        expression.emit(emitter);
        // The profiling entry is named from the operation and the expression's type, and it is
        // emitted after the records are on the stack and before the helper call.
        ProfilingType.DML.emit(emitter, loc, OP.getName(expression.getType()));
        // A list-typed expression calls the list variant of the update helper, and any other type
        // calls the single-record one.
        emitter.emit(loc,
                CollectionTypeInfoUtil.isList(expression.getType())
                        ? DatabaseEmitMethods.dmlList(OP)
                        : DatabaseEmitMethods.dml(OP));
        // A statement has no use for the helper's result, so it is popped to leave the operand
        // stack as it was before the statement.
        emitter.emit(loc, Opcodes.POP);
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public Expression getExpression() {
        return expression;
    }
}
