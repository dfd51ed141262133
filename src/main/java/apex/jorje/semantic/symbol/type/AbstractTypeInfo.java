/*
 * Holds the metadata of a built type, copied from a Builder whose unset values are filled with
 * resolved-type defaults when the type is constructed. The constructor first has the builder fill
 * its gaps, then copies the plain values and wraps the four member initializers in memoizers. Each
 * getter for code-unit details, parents, fields or methods passes this type to its initializer, so
 * an initializer can read the type it serves. Concrete builders extend Builder with themselves as
 * B, so setters chain with the concrete type and build() creates the type.
 */
package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.bcl.EnumMethods;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.StandardMethodTable;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;
import apex.jorje.semantic.symbol.type.naming.TypeNameProvider;

import com.google.common.base.Equivalence;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Base of the built types. Code-unit details, parents, fields and methods are computed from the
 * built type on first access and then kept.
 */
public abstract class AbstractTypeInfo implements TypeInfo {
    private final String apexName;
    private final String bytecodeName;
    private final String bytecodeMethodName;
    private final Namespace namespace;
    private final BasicType basicType;
    private final UnitType unitType;
    private final ModifierGroup modifiers;
    private final TypeInfo enclosingType;
    private final boolean resolved;
    private final Initializer<CodeUnitDetails, TypeInfo> codeUnitDetails;
    private final Initializer<ParentTable, TypeInfo> parents;
    private final Initializer<FieldTable, TypeInfo> fields;
    private final Initializer<MethodTable, TypeInfo> methods;

    /**
     * This mutates the builder and passes its boxed resolved flag: a flag never set counts as
     * resolved, while an explicit setResolved(false) stays unresolved. Every other gap is filled
     * before any field below is copied.
     */
    protected AbstractTypeInfo(Builder<?, ?> builder) {
        builder.setResolvedDefaults(builder.resolved);
        apexName = builder.apexName;
        bytecodeName = builder.bytecodeName;
        // TypeEraser receives this half-built type, in which only apexName and bytecodeName are
        // assigned so far, so those two assignments must stay above this line. A type without a
        // bytecode name also gets no bytecode method name.
        bytecodeMethodName = builder.bytecodeMethodName != null ? builder.bytecodeMethodName
                : bytecodeName == null ? null : TypeEraser.eraseBytecodeName(this);
        namespace = builder.namespace;
        basicType = builder.basicType;
        unitType = builder.unitType;
        modifiers = builder.modifiers;
        enclosingType = builder.enclosingType;
        resolved = builder.resolved;
        codeUnitDetails = Initializers.memoize(builder.codeUnitDetails);
        parents = Initializers.memoize(builder.parents);
        fields = Initializers.memoize(builder.fields);
        methods = Initializers.memoize(builder.methods);
    }

    @Override
    public String getApexName() {
        return apexName;
    }

    @Override
    public String getBytecodeName() {
        return bytecodeName;
    }

    @Override
    public String getBytecodeMethodName() {
        return bytecodeMethodName;
    }

    @Override
    public Namespace getNamespace() {
        return namespace;
    }

    @Override
    public BasicType getBasicType() {
        return basicType;
    }

    @Override
    public UnitType getUnitType() {
        return unitType;
    }

    @Override
    public ModifierGroup getModifiers() {
        return modifiers;
    }

    @Override
    public CodeUnitDetails getCodeUnitDetails() {
        // get(this) hands this type to the initializer; for example, ReifiedParentsInitializer
        // casts it to GenericTypeInfo to reach the unreified type.
        return codeUnitDetails.get(this);
    }

    @Override
    public TypeInfo getEnclosingType() {
        return enclosingType;
    }

    @Override
    public List<TypeInfo> getTypeArguments() {
        // Always empty in this base class, so a type that has type arguments must override this.
        return ImmutableList.of();
    }

    @Override
    public boolean isResolved() {
        return resolved;
    }

    @Override
    public ParentTable parents() {
        return parents.get(this);
    }

    @Override
    public FieldTable fields() {
        return fields.get(this);
    }

    @Override
    public MethodTable methods() {
        return methods.get(this);
    }

    @Override
    public Equivalence.Wrapper<TypeInfo> getEquivalenceWrapper() {
        // The wrapper's equals and hashCode go through TypeInfoEquivalence, so wrapped types in a
        // set or map are matched by that equivalence rather than by identity.
        return TypeInfoEquivalence.get().wrap(this);
    }

    @Override
    public String toString() {
        // Null when no Apex name was set.
        return apexName;
    }

    /**
     * Fluent builder; B is the concrete builder type. Whatever is never set gets the defaults of a
     * resolved built-in type when the type is constructed.
     */
    public abstract static class Builder<B extends Builder<B, T>, T extends TypeInfo> implements TypeNameProvider {
        private String apexName;
        private String bytecodeName;
        private String bytecodeMethodName;
        private Namespace namespace;
        private BasicType basicType;
        private UnitType unitType;
        private ModifierGroup modifiers;
        private TypeInfo enclosingType;
        /**
         * Boxed so that a flag never set (null, later treated as resolved) can be told apart from
         * an explicit false.
         */
        private Boolean resolved;
        private Initializer<CodeUnitDetails, TypeInfo> codeUnitDetails;
        private Initializer<ParentTable, TypeInfo> parents;
        private Initializer<FieldTable, TypeInfo> fields;
        private Initializer<MethodTable, TypeInfo> methods;

        protected Builder() {
        }

        public abstract T build();

        /**
         * Fills what was not set with the resolved defaults, marks the type resolved and builds it.
         */
        public T buildResolved() {
            // This forces resolved to true, overriding an earlier setResolved(false). The
            // constructor then fills the defaults again, which changes nothing because every gap
            // is already filled.
            setResolvedDefaults();
            return build();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            // This unchecked cast holds only when each concrete builder declares itself as B.
            return (B) this;
        }

        @Override
        public String getApexName() {
            return apexName;
        }

        @Override
        public String getBytecodeName() {
            return bytecodeName;
        }

        public Namespace getNamespace() {
            return namespace;
        }

        public B setApexName(String apexName) {
            this.apexName = apexName;
            return self();
        }

        public B setBytecodeName(String bytecodeName) {
            this.bytecodeName = bytecodeName;
            return self();
        }

        public B setApexBytecodeName(String name) {
            // The same string is used for both names, with no '.' to '/' conversion, so a dotted
            // name keeps its dots in the bytecode name.
            return setApexName(name).setBytecodeName(name);
        }

        protected B setBytecodeMethodName(String bytecodeMethodName) {
            this.bytecodeMethodName = bytecodeMethodName;
            return self();
        }

        public B setNamespace(Namespace namespace) {
            this.namespace = namespace;
            return self();
        }

        public B setBasicType(BasicType basicType) {
            this.basicType = basicType;
            return self();
        }

        public B setUnitType(UnitType unitType) {
            this.unitType = unitType;
            return self();
        }

        public B setModifiers(ModifierGroup modifiers) {
            this.modifiers = modifiers;
            return self();
        }

        protected B setEnclosingType(TypeInfo enclosingType) {
            this.enclosingType = enclosingType;
            return self();
        }

        protected B setResolved(boolean resolved) {
            this.resolved = resolved;
            return self();
        }

        public B setCodeUnitDetails(CodeUnitDetails codeUnitDetails) {
            // The instance is wrapped in a constant initializer, so every type built from this
            // builder gets that same object.
            return setCodeUnitDetails(Initializers.ofInstance(codeUnitDetails));
        }

        public B setCodeUnitDetails(Initializer<CodeUnitDetails, TypeInfo> codeUnitDetails) {
            this.codeUnitDetails = codeUnitDetails;
            return self();
        }

        public B setParents(ParentTable parents) {
            return setParents(Initializers.ofInstance(parents));
        }

        public B setParents(TypeInfo superType) {
            // Gives the supertype with an empty interface list.
            return setParents(ParentTable.of(superType, ImmutableList.of()));
        }

        public B setParents(Initializer<ParentTable, TypeInfo> parents) {
            this.parents = parents;
            return self();
        }

        public B setFields(FieldTable fields) {
            return setFields(Initializers.ofInstance(fields));
        }

        public B setFields(Initializer<FieldTable, TypeInfo> fields) {
            this.fields = fields;
            return self();
        }

        public B setMethods(MethodTable methods) {
            return setMethods(Initializers.ofInstance(methods));
        }

        public B setMethods(Initializer<MethodTable, TypeInfo> methods) {
            this.methods = methods;
            return self();
        }

        /**
         * Fills the metadata that was not set with the defaults of a resolved type and marks the
         * type resolved; what the caller set is kept. An enum kind gets the table all enums share.
         */
        protected B setResolvedDefaults() {
            return setResolvedDefaults(true);
        }

        private B setResolvedDefaults(Boolean isResolved) {
            // Maps null to true, true to true and false to false.
            resolved = isResolved == null || isResolved;
            namespace = namespace != null ? namespace : Namespace.EMPTY;
            basicType = basicType != null ? basicType : BasicType.APEX_OBJECT;
            // The unit type must be defaulted before the methods default below, which reads it: a
            // builder with no unit type becomes CLASS and so gets the empty method table.
            unitType = unitType != null ? unitType : UnitType.CLASS;
            modifiers = modifiers != null ? modifiers : ModifierGroups.NONE;
            codeUnitDetails = codeUnitDetails != null ? codeUnitDetails : t -> CodeUnitDetailsProvider.BUILT_IN;
            parents = parents != null ? parents : t -> ParentTable.NONE;
            // The lambda creates a new table on each call, and because of memoization each type
            // keeps the first one it gets, so types never share a default field table.
            fields = fields != null ? fields : t -> new StandardFieldTable();
            methods = methods != null ? methods
                    : unitType == UnitType.ENUM ? EnumMethods.METHODS : StandardMethodTable.EMPTY;
            return self();
        }
    }
}
