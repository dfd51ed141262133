/*
 * Provides TypeReference values backed by Guava Suppliers. createResolved wraps a type that is
 * already known. createResolvable defers resolving a parsed TypeRef until the first get(), then
 * caches the result. resolve works through the name and the arguments recursively against the
 * standard-type table.
 */
package apex.jorje.semantic.symbol.type.reference;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoTables;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnresolvedTypeInfoFactory;

import com.google.common.base.Joiner;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;

public final class TypeReferences {
    /**
     * A shared reference to void that is already resolved.
     */
    public static final TypeReference VOID = createResolved(TypeInfos.VOID);

    private TypeReferences() {
    }

    public static TypeReference createResolved(TypeInfo type) {
        return new Reference(Suppliers.ofInstance(type));
    }

    /**
     * Resolved without a symbol resolver, on first use: the dotted name against the standard
     * types, type arguments likewise; an unknown name gives an unresolved type.
     */
    public static TypeReference createResolvable(TypeRef typeRef) {
        // memoize runs resolve at most once per reference; later get() calls return the cached
        // type.
        return new Reference(Suppliers.memoize(() -> resolve(typeRef)));
    }

    private static TypeInfo resolve(TypeRef typeRef) {
        // Joins the dotted parts, so System and List become "System.List", which is then looked up
        // ignoring case.
        String name = Joiner.on(".").join(Iterables.transform(typeRef.getNames(), Identifier::getValue));
        TypeInfo type = TypeInfoTables.getStandardType(name);
        if (type == null) {
            // An unknown base name returns at once, so its type arguments are never resolved.
            return UnresolvedTypeInfoFactory.create(name);
        }
        ImmutableList.Builder<TypeInfo> builder = ImmutableList.builder();
        for (TypeRef argument : typeRef.getTypeArguments()) {
            builder.add(resolve(argument));
        }
        List<TypeInfo> arguments = builder.build();
        // Without arguments the standard type itself comes back. "Map<String, Integer>" gives a
        // generic over MAP with STRING and INTEGER, and an unknown argument becomes an unresolved
        // type inside that generic.
        return arguments.isEmpty() ? type : GenericTypeInfoFactory.create(type, arguments);
    }

    private static final class Reference implements TypeReference {
        private final Supplier<TypeInfo> type;

        private Reference(Supplier<TypeInfo> type) {
            this.type = type;
        }

        @Override
        public TypeInfo get() {
            return type.get();
        }

        @Override
        public String toString() {
            // Printing forces resolution, and String.valueOf prints "null" for a null type.
            return String.valueOf(type.get());
        }
    }
}
