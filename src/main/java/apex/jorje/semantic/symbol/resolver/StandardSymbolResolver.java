/*
 * Answers type and variable lookups for the semantic pass. The compiler, its symbol provider and
 * one FieldReferenceTracker are fixed at construction and shared by every lookup. Generic
 * references are resolved argument by argument and then combined through GenericTypeInfoFactory,
 * with this resolver passed along. The Page type is built once per resolver, while each
 * QuickAction lookup builds a new type. Variable lookup tries an instance field first, then a
 * static one.
 */
package apex.jorje.semantic.symbol.resolver;

import apex.jorje.data.Identifier;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.ReferenceType;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.compiler.sfdc.AccessEvaluator;
import apex.jorje.semantic.compiler.sfdc.SymbolProvider;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.StandardFieldInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.JavaTypeInfoFactory;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoTables;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnresolvedTypeInfoFactory;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Resolver over a compiler's symbol provider. A type name is tried, in order, as a standard type,
 * an inner type of the referencing type (or of its enclosing types), and then through the
 * provider; a name nothing answers gives an unresolved type. {@code QuickAction.entity} is a type
 * whose static String fields are the entity's quick actions.
 */
public class StandardSymbolResolver implements SymbolResolver {

    private final ApexCompiler compiler;
    private final SymbolProvider provider;
    private final FieldReferenceTracker fields = new FieldReferenceTracker();
    private final TypeInfo pageType;

    public StandardSymbolResolver(ApexCompiler compiler) {
        this.compiler = compiler;
        this.provider = compiler.getInput().getSymbolProvider();
        // The Page type's static fields are checked against the provider's page references only
        // when a field is looked up, so pages are never listed.
        this.pageType = StandardTypeInfoImpl.builder()
                .setApexBytecodeName("Page")
                .setFields(t -> new StaticFields(t, InternalTypeInfos.SYSTEM_PAGE_REFERENCE,
                        (r, n) -> provider.getPageReference(r, n) != null))
                .build();
    }

    @Override
    public TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeRef typeRef) {
        // Defaults the reference kind to CLASS.
        return lookupTypeInfo(referencingType, typeRef, ReferenceType.CLASS);
    }

    @Override
    public TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeRef typeRef, ReferenceType referenceType) {
        // Java type references bypass the provider. The parts are joined with dots, for example
        // a.b.C, and a name JavaTypeInfoFactory does not know becomes an unresolved type with that
        // dotted name.
        if (typeRef instanceof TypeRefs.JavaTypeRef) {
            final String name = String.join(".", Iterables.transform(typeRef.getNames(), Identifier::getValue));
            final TypeInfo type = JavaTypeInfoFactory.create(name);
            return type != null ? type : UnresolvedTypeInfoFactory.create(name);
        }
        final TypeInfo type = lookupTypeInfoIdentifiers(referencingType, typeRef.getNames(), referenceType);
        // Without type arguments, the looked-up type is returned as it is, resolved or not.
        if (typeRef.getTypeArguments().isEmpty()) {
            return type;
        }
        final ImmutableList.Builder<TypeInfo> arguments = ImmutableList.builder();
        for (TypeRef argument : typeRef.getTypeArguments()) {
            // Each type argument is resolved recursively with the same referencing type and
            // reference kind, so nested arguments are handled before the enclosing generic is
            // built.
            arguments.add(lookupTypeInfo(referencingType, argument, referenceType));
        }
        return GenericTypeInfoFactory.create(this, type, arguments.build());
    }

    @Override
    public TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeInfo type) {
        final TypeInfo copy = provider.find(this, referencingType, type.getBytecodeName());
        // The provider's type for that bytecode name is preferred; when the provider knows none,
        // the given type is returned.
        return copy != null ? copy : type;
    }

    @Override
    public TypeInfo lookupTypeInfoIdentifiers(TypeInfo referencingType, List<Identifier> names,
            ReferenceType referenceType) {
        final List<String> parts = ImmutableList.copyOf(Iterables.transform(names, Identifier::getValue));
        final TypeInfo type = find(referencingType, parts);
        // find returns null when nothing answers, and the unresolved type keeps the dotted name,
        // for example Foo.Bar.
        return type != null ? type : UnresolvedTypeInfoFactory.create(String.join(".", parts));
    }

    private TypeInfo find(TypeInfo referencingType, List<String> names) {
        final int size = names.size();
        final String first = names.get(0);
        // The provider key joins the parts with "/", so the parts ns and Foo give "ns/Foo".
        final String key = String.join("/", names);
        // A name in a dynamic namespace is the provider's alone to answer.
        if (size > 1 && (provider.isDynamicTypeNamespace(first)
                || size == 3 && provider.isDynamicTypeNamespace(first, names.get(1)))) {
            // A three-part name also qualifies when its first two parts together form a dynamic
            // namespace. No other lookup is tried, even when the provider returns null.
            return provider.find(this, referencingType, key);
        }

        // Standard types are matched by the dotted name, and the provider may then supply its own
        // copy through lookupTypeInfo.
        TypeInfo type = TypeInfoTables.getStandardType(String.join(".", names));
        if (type != null) {
            return lookupTypeInfo(referencingType, type);
        }
        // Only a one-part name X is tried as an inner type. The walk goes outward: first the
        // referencing type's bytecode name plus "$X", then each enclosing type's bytecode name
        // plus "$X", until one is found.
        for (TypeInfo t = referencingType; type == null && size == 1 && t != null; t = t.getEnclosingType()) {
            type = provider.find(this, referencingType, t.getBytecodeName() + "$" + first);
        }
        if (type == null) {
            // Otherwise the whole name is tried as a single key.
            type = provider.find(this, referencingType, key);
        }
        if (type == null && size == 2) {
            // A two-part name may also be an outer type with its inner type, so Outer.Inner is
            // tried as "Outer$Inner".
            type = provider.find(this, referencingType, first + "$" + names.get(1));
        }
        if (type != null) {
            return type;
        }

        // One-part names the provider did not find are checked, in order, as AggregateResult and
        // then as an SObject. Page yields the built-in page type only when no SObject has that
        // name.
        if (size == 1) {
            if (first.equalsIgnoreCase("AggregateResult")) {
                return provider.getAggregateResultType(referencingType);
            }
            type = provider.getSObjectType(referencingType, first);
            return type == null && first.equalsIgnoreCase("Page") ? getPageTypeInfo() : type;
        }
        // Flow.Interview.[ns.]Name and Component.[ns.]name
        final String last = names.get(size - 1);
        // Three parts mean the EMPTY namespace, and four parts mean the third part is the
        // namespace.
        if ((size == 3 || size == 4) && first.equalsIgnoreCase("Flow") && names.get(1).equalsIgnoreCase("Interview")) {
            return provider.getFlowInterviewType(this, referencingType,
                    size == 4 ? Namespace.of(names.get(2)) : Namespace.EMPTY, last);
        }
        if (size == 2 && first.equalsIgnoreCase("QuickAction")) {
            // A new type is built on each lookup. Its static String fields exist exactly when the
            // provider has a quick action of that name for the entity; QuickAction.Case, for
            // example, gets the key "QuickAction/Case" and asks getQuickAction with "Case".
            return StandardTypeInfoImpl.builder().setApexName("QuickAction." + last).setBytecodeName(key)
                    .setFields(t -> new StaticFields(t, TypeInfos.STRING,
                            (r, n) -> provider.getQuickAction(r, last, n) != null))
                    .build();
        }
        // Only two or three parts reach this point. Component.name uses the EMPTY namespace, while
        // Component.ns.name uses the middle part.
        if (size <= 3 && first.equalsIgnoreCase("Component")) {
            return provider.getVfComponentType(this, referencingType,
                    size == 3 ? Namespace.of(names.get(1)) : Namespace.EMPTY, last);
        }
        // Null lets lookupTypeInfoIdentifiers turn the name into an unresolved type.
        return null;
    }

    @Override
    public TypeInfo get(String bytecodeName) {
        // The provider is asked with no referencing type.
        return provider.find(this, null, bytecodeName);
    }

    @Override
    public AccessEvaluator getAccessEvaluator() {
        return compiler.getInput().getAccessEvaluator();
    }

    @Override
    public TypeInfo getPageTypeInfo() {
        return pageType;
    }

    @Override
    public Variable lookupVariableInfo(TypeInfo referencingType, ReferenceType referenceType,
            IdentifierContext context, TypeInfo definingType, Identifier name) {
        final FieldTable table = definingType.fields();
        // In STATIC context only static fields are considered. Otherwise an instance field wins
        // and the static lookup is the fallback, although StandardFieldTable holds one field per
        // name, so at most one of the two lookups can match there.
        final FieldInfo field = context == IdentifierContext.STATIC
                ? null
                : table.get(this, referencingType, name.getValue(), FieldTable.LookupMode.INSTANCE_VARIABLE);
        return field != null
                ? field
                : table.get(this, referencingType, name.getValue(), FieldTable.LookupMode.STATIC_VARIABLE);
    }

    @Override
    public FieldReferenceTracker fields() {
        return fields;
    }

    @Override
    public ApexCompiler getCompilerService() {
        return compiler;
    }

    /**
     * The names the provider knows, as static fields of one type: pages of the Page type, quick
     * actions (String) of QuickAction.entity.
     */
    private static final class StaticFields implements FieldTable {

        private final TypeInfo owner;
        private final TypeInfo type;
        private final BiPredicate<TypeInfo, String> exists;

        private StaticFields(TypeInfo owner, TypeInfo type, BiPredicate<TypeInfo, String> exists) {
            this.owner = owner;
            this.type = type;
            this.exists = exists;
        }

        @Override
        public FieldInfo get(SymbolResolver symbols, TypeInfo referencingType, String name, LookupMode mode) {
            // Any name the predicate accepts yields a new global static field of the fixed type,
            // owned by owner and with no location. Instance lookups always get null.
            return mode == LookupMode.STATIC_VARIABLE && exists.test(referencingType, name)
                    ? new StandardFieldInfo(owner, type, name, ModifierGroups.GLOBAL_STATIC, Locations.NONE)
                    : null;
        }

        @Override
        public Collection<FieldInfo> all() {
            // Fields exist only when looked up, so this list is always empty.
            return ImmutableList.of();
        }
    }
}
