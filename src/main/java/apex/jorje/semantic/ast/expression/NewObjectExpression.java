/*
 * Resolves the named type, checks it is visible from the defining type, validates the arguments,
 * and binds the closest constructor to their types. The constructor is stored and the type set
 * only on success. emit then allocates the object, pushes each argument converted to the bound
 * parameter type, and calls the constructor. It reads constructor, which stays null until validate
 * succeeds, so validate must come first.
 */
package apex.jorje.semantic.ast.expression;

import apex.common.base.Result;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.TypeConversion;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodLookupMode;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import org.objectweb.asm.Opcodes;

import java.util.List;

/**
 * {@code new T(args)}: binds the closest constructor of T to the argument types and calls it.
 */
public class NewObjectExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;
    private final List<Expression> arguments;
    // Set by validate.
    private MethodInfo constructor;

    public NewObjectExpression(AstNode definingNode, Expr.NewExpr x) {
        super(definingNode);
        this.loc = x.loc;
        this.typeRef = x.type;
        // Arguments get this as their defining node.
        this.arguments = AstNodes.get().create(this, x.arguments);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            arguments.forEach(argument -> argument.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        final Errors errors = scope.getErrors();
        // The type is checked before any argument is validated, so an unresolved or invisible type
        // stops validation with the arguments unchecked.
        final TypeInfo type = symbols.lookupTypeInfo(getDefiningType(), typeRef);
        if (!type.isResolved()) {
            errors.markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
            return;
        } else if (!Visibility.isTypeVisible(symbols.getAccessEvaluator(), getDefiningType(), type,
                Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()),
                Visibility.CheckGenericTypeArguments.YES)) {
            errors.markInvalid(this, I18nSupport.getLabel("type.not.visible", type));
            return;
        }
        final List<TypeInfo> argumentTypes =
                ConstructorValidator.validateParametersAndGetTypes(symbols, scope, arguments);
        // An invalid argument marks this invalid without a message of its own.
        if (errors.isInvalid(arguments.toArray(new AstNode[0]))) {
            errors.markInvalid(this);
            return;
        }
        // Constructors are looked up under the name "<init>" in CONSTRUCTORS mode, and the closest
        // match to the argument types is chosen.
        final Result<MethodInfo> result =
                type.methods().getApproximate(getDefiningType(), "<init>", argumentTypes, MethodLookupMode.CONSTRUCTORS);
        // There are three outcomes: a match stores the constructor and sets the type; reported
        // errors are passed on; otherwise constructor.not.found names the type and the argument
        // types.
        if (result.hasResult()) {
            constructor = result.get();
            setType(type);
        } else if (result.hasErrors()) {
            errors.markInvalid(this, result.getErrors());
        } else {
            errors.markInvalid(this, I18nSupport.getLabel("constructor.not.found", type, names(argumentTypes)));
        }
    }

    /**
     * The apex names joined by ", ".
     */
    static String names(List<TypeInfo> types) {
        // For example Integer and String give "Integer, String", and an empty list gives an empty
        // string.
        return Joiner.on(", ").join(Iterables.transform(types, TypeInfo::getApexName));
    }

    @Override
    public void emit(Emitter emitter) {
        emitter.emitType(loc, Opcodes.NEW, TypeEraser.eraseBytecodeName(getType()));
        emitter.emit(loc, Opcodes.DUP);
        // Argument i goes to parameter i. Because the constructor was matched approximately, each
        // value is converted from its own type to the parameter's type.
        for (int i = 0; i < arguments.size(); i++) {
            arguments.get(i).emit(emitter);
            TypeConversion.emit(loc, emitter, arguments.get(i).getType(), constructor.getParameterTypes().get(i));
        }
        // Invokes the constructor with its own opcode, owner, name and descriptor; the result is
        // the reference duplicated before the arguments.
        emitter.emit(loc, constructor.getAsmMethod());
        // An unused new object is popped when it stands as a statement of its own.
        if (isTopLevel()) {
            emitter.emit(loc, Opcodes.POP);
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
