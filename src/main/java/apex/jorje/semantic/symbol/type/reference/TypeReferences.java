package apex.jorje.semantic.symbol.type.reference;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoTables;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnresolvedTypeInfoFactory;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.List;
import java.util.stream.Collectors;

public final class TypeReferences {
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
        return new Reference(Suppliers.memoize(() -> resolve(typeRef)));
    }

    private static TypeInfo resolve(TypeRef typeRef) {
        String name = typeRef.getNames().stream().map(Identifier::getValue).collect(Collectors.joining("."));
        TypeInfo type = TypeInfoTables.getStandardType(name);
        if (type == null) {
            return UnresolvedTypeInfoFactory.create(name);
        }
        List<TypeInfo> arguments = typeRef.getTypeArguments().stream()
                .map(TypeReferences::resolve)
                .collect(Collectors.toList());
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
            return String.valueOf(type.get());
        }
    }
}
