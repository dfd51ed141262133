/*
 * Validates the arguments first, then the collection type, then the type-argument rules for its
 * kind, and finally allows at most one argument, which must be a copyable collection. The type is
 * set only when every check passes. emit reads that type to pick LinkedHashMap, LinkedHashSet or
 * ArrayList and to choose between the no-argument and copy constructors, so validate must have
 * succeeded first.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.services.I18nSupport;

import org.objectweb.asm.Opcodes;

import java.util.List;

/**
 * {@code new List<T>()}, {@code new Set<T>()} or {@code new Map<K, V>()}, empty or copied from
 * one collection argument (a list or set for List and Set, a map for Map).
 */
public class NewCollectionExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;
    private final List<Expression> arguments;

    public NewCollectionExpression(AstNode definingNode, Expr.NewExpr x) {
        super(definingNode);
        this.loc = x.loc;
        this.typeRef = x.type;
        // Arguments are created with this as their defining node, so they resolve names from the
        // same type.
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
        // Arguments are validated first so their types are known. If any is invalid, this is
        // marked invalid without a message and nothing further is checked.
        final List<TypeInfo> argumentTypes =
                ConstructorValidator.validateParametersAndGetTypes(symbols, scope, arguments);
        if (errors.isInvalid(arguments.toArray(new AstNode[0]))) {
            errors.markInvalid(this);
            return;
        }
        // The type is looked up relative to the defining type; an unresolved result carries its
        // own errors, which are reported here.
        final TypeInfo type = symbols.lookupTypeInfo(getDefiningType(), typeRef);
        if (!type.isResolved()) {
            errors.markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
            return;
        }
        final List<TypeInfo> typeArguments = type.getTypeArguments();
        final boolean valid;
        // LIST passes its one element type and MAP its key and value types. Other kinds, such as
        // Set, pass the whole argument list to validateCollection. The get(0) and get(1) calls
        // rely on the resolved type carrying those arguments.
        switch (type.getBasicType()) {
            case LIST:
                valid = CollectionExpressionUtils.validateList(getDefiningType(), typeArguments.get(0), scope, this);
                break;
            case MAP:
                valid = CollectionExpressionUtils.validateMap(getDefiningType(), typeArguments.get(0),
                        typeArguments.get(1), scope, this);
                break;
            default:
                valid = CollectionExpressionUtils.validateCollection(getDefiningType(), typeArguments, scope, this);
        }
        // Stops when a helper returned false or marked this node invalid; the type stays
        // unresolved.
        if (!valid || errors.isInvalid(this)) {
            return;
        }
        // No argument means an empty collection, and one argument must be copyable; two or more
        // are always rejected. For example new Map<String, Integer>(someList) fails here with
        // constructor.not.found, listing the argument type names.
        if (argumentTypes.size() > 1 || argumentTypes.size() == 1 && !isCopyable(argumentTypes.get(0), type)) {
            errors.markInvalid(this, I18nSupport.getLabel("constructor.not.found", type,
                    NewObjectExpression.names(argumentTypes)));
            return;
        }
        // Reached only when all checks pass; emit relies on this type.
        setType(type);
    }

    /**
     * The copied collection must be of a copyable kind and hold the new collection's element, or
     * key and value, types.
     */
    private static boolean isCopyable(TypeInfo from, TypeInfo type) {
        // The source's kind, compared against the target's kind below.
        final BasicType kind = from.getBasicType();
        // A Map target accepts only a Map source, and a List or Set target accepts a List or Set
        // source. The type arguments must also be pairwise equivalent: List<String> copies into
        // Set<String>, but List<Object> does not copy into List<String>.
        return (type.getBasicType() == BasicType.MAP ? kind == BasicType.MAP : kind == BasicType.LIST || kind == BasicType.SET)
                && TypeInfoEquivalence.get().pairwise().equivalent(from.getTypeArguments(), type.getTypeArguments());
    }

    @Override
    public void emit(Emitter emitter) {
        // Map becomes LinkedHashMap, Set becomes LinkedHashSet, and any other kind, that is List,
        // becomes ArrayList.
        final boolean isMap = getType().getBasicType() == BasicType.MAP;
        final String implementation = isMap ? "java/util/LinkedHashMap"
                : getType().getBasicType() == BasicType.SET ? "java/util/LinkedHashSet" : "java/util/ArrayList";
        emitter.emitType(loc, Opcodes.NEW, implementation);
        emitter.emit(loc, Opcodes.DUP);
        arguments.forEach(argument -> argument.emit(emitter));
        // The descriptor follows the argument count that validate allowed: none gives the empty
        // constructor, and one gives the Map or Collection copy constructor.
        emitter.invoke(loc, Opcodes.INVOKESPECIAL, implementation, "<init>",
                arguments.isEmpty() ? "()V" : isMap ? "(Ljava/util/Map;)V" : "(Ljava/util/Collection;)V");
        // As a statement of its own the new collection is unused, so it is popped.
        if (isTopLevel()) {
            emitter.emit(loc, Opcodes.POP);
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
