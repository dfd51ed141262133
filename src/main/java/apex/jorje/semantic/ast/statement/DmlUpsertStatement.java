/*
 * AST node for an upsert DML statement with an optional field named after the target. Validation
 * first checks the expression the same way update does. When a field is named, it also requires a
 * concrete SObject type and a field that passes the lookup check, and it stores the resolved
 * FieldInfo. Emit reads that stored FieldInfo, so validate must run first. Emit pushes the
 * records, then three strings describing the field or three nulls, then calls the list or single
 * upsert helper and discards its result.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.soql.FieldIdentifier;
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
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.SObjectFieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.SObjectTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.TypeInfoUtil;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.printers.PrintContexts;
import apex.jorje.services.printers.PrinterUtil;

import org.objectweb.asm.Opcodes;

import java.util.Optional;

public class DmlUpsertStatement extends Statement {
    private static final DmlOperation OP = DmlOperation.UPSERT;

    private final Location loc;
    private final Expression expression;
    /**
     * This is the field as parsed from source; it is resolved into fieldIdentifierFieldInfo only
     * during validation.
     */
    private final Optional<FieldIdentifier> fieldIdentifier;
    /**
     * Stays empty unless validation accepts the named field, and emit uses its presence to choose
     * between pushing the field description and pushing nulls.
     */
    private Optional<FieldInfo> fieldIdentifierFieldInfo;

    public DmlUpsertStatement(AstNode definingNode, Stmnt.DmlUpsertStmnt x) {
        super(definingNode);
        this.loc = x.loc;
        this.expression = AstNodes.get().create(this, x.expr);
        this.fieldIdentifier = x.id;
        this.fieldIdentifierFieldInfo = Optional.empty();
    }

    /**
     * Builds the field name handed to the upsert helper. A field with no namespace, or one already
     * judged qualified for its namespace, keeps its name. Otherwise the namespace is prefixed with
     * a double underscore; for example, namespace ns and name Code__c, when not judged qualified,
     * give ns__Code__c.
     */
    private static String buildFieldName(SObjectFieldInfo field) {
        if (Namespace.isEmptyOrNull(field.getNamespace())) {
            return field.getName();
        } else if (SObjectTypeInfoUtil.isQualifiedField(field.getNamespace(), field.getName())) {
            return field.getName();
        } else {
            return field.getNamespace() + "__" + field.getName();
        }
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            expression.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        expression.validate(symbols, scope);

        if (scope.getErrors().isInvalid(expression)) {
            scope.getErrors().markInvalid(this);
            return;
        }

        final TypeInfo typeToCheck = TypeInfoUtil.peelType(expression.getType());
        if (typeToCheck.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.dml.type", expression.getType()));
            return;
        }

        if (!SObjectTypeInfoUtil.isDmlOperationAllowedStatically(getDefiningType(), DmlOperation.UPSERT, typeToCheck)) {
            scope.getErrors().markInvalid(this,
                    I18nSupport.getLabel("dml.operation.not.allowed", DmlOperation.UPSERT.getApexName(), expression.getType()));
            // Unlike update, a disallowed operation returns here, so the field checks below are
            // skipped.
            return;
        }

        // This runs only when a field is named. A return inside the lambda leaves only the lambda,
        // which is also the end of validate.
        fieldIdentifier.ifPresent(value -> {
            // The named field is looked up on a concrete SObject type, so a non-concrete type is
            // rejected before any lookup.
            if (!SObjectTypeInfoUtil.isConcreteSObject(typeToCheck)) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("upsert.requires.concrete.type"));
                return;
            }

            // The error message reprints the identifier as written, using the field identifier
            // printer with an empty print context.
            if (!SObjectTypeInfoUtil.isLookupField(typeToCheck, value.field.getValue(), getDefiningType())) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("upsert.invalid.field",
                                PrinterUtil.get().getFactory().fieldIdentifierPrinter().print(value, PrintContexts.empty())));
                return;
            }

            // The field is resolved as an instance field seen from the defining type, and emit
            // later casts the result to SObjectFieldInfo.
            fieldIdentifierFieldInfo = Optional.of(typeToCheck.fields().get(
                    symbols, getDefiningType(), value.field.getValue(), FieldTable.LookupMode.INSTANCE_VARIABLE));
        });
    }

    @Override
    public void emit(Emitter emitter) {
        emitter.emitStatementExecuted(loc, true, false);
        expression.emit(emitter);

        // Both branches push exactly three values, so the helper call always sees the same
        // argument shape: the type name, field name and namespace, or three nulls when no field
        // was accepted.
        if (fieldIdentifierFieldInfo.isPresent()) {
            final SObjectFieldInfo fieldInfo = (SObjectFieldInfo) fieldIdentifierFieldInfo.get();
            // Peeling gives the SObject type's own name even when the expression is a list of
            // records.
            final TypeInfo type =  TypeInfoUtil.peelType(expression.getType());

            emitter.push(loc, type.getApexName());
            emitter.push(loc, buildFieldName(fieldInfo));
            emitter.push(loc, fieldInfo.getNamespace().toString());
        } else {
            emitter.emit(loc, Opcodes.ACONST_NULL);
            emitter.emit(loc, Opcodes.ACONST_NULL);
            emitter.emit(loc, Opcodes.ACONST_NULL);
        }

        // Profiling is emitted after the records and the three field arguments are on the stack,
        // just before the call.
        ProfilingType.DML.emit(emitter, loc, OP.getName(expression.getType()));

        // A list-typed expression selects the list variant of the upsert helper, and anything else
        // selects the single-record one.
        emitter.emit(loc,
                CollectionTypeInfoUtil.isList(expression.getType())
                        ? DatabaseEmitMethods.DML_UPSERT_LIST
                        : DatabaseEmitMethods.DML_UPSERT);
        // The helper's result is not used by a statement, so it is discarded.
        emitter.emit(loc, Opcodes.POP);
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public Expression getExpression() {
        return expression;
    }

    public Optional<FieldIdentifier> getFieldIdentifier() {
        return fieldIdentifier;
    }
}
