/*
 * Gathers the parts of a StandardMethodInfo through chained setters, then passes itself to that
 * class's constructor in build(), which reads the values back through the getters. Parameters
 * default to an empty list, the return type to void, profiling to NONE, validators to an empty
 * list and the DML operation to NONE. Defining type, name and modifiers have no default and are
 * checked by assertions in build(). build() also replaces an unset generated value with USER and
 * computes the invocation type. Setters that turn types into parameters need the defining type set
 * first. The typed setEmitSignature checks its argument count against the parameters already set.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.common.base.WeakStringInterner;
import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.ast.ParameterRef;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.ProfilingType;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.member.ParameterUtil;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.bcl.validators.BuiltInMethodValidator;
import apex.jorje.semantic.bcl.validators.JavaSfdcOnlyAnnotation;
import apex.jorje.semantic.common.SfdcCalled;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.reference.TypeReference;
import apex.jorje.semantic.symbol.type.reference.TypeReferences;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.MoreLists;

import java.util.List;
import java.util.Optional;

public class StandardMethodInfoBuilder {
    private TypeInfo definingType;
    private Generated generated;
    private Identifier inputName;
    private ModifierGroup modifiers;
    private List<Parameter> parameters = ImmutableList.of();
    private TypeReference returnType = TypeReferences.VOID;
    /**
     * There is no setter for this; build() always overwrites it before the method info reads it.
     */
    private InvocationType invocationType = null;
    private Signature emitSignature;
    private JavaSfdcOnlyAnnotation javaSfdcOnlyAnnotation = null;
    private boolean isPropertyAccessor = false;
    private boolean isConstructor;
    private ProfilingType profilingType = ProfilingType.NONE;
    private boolean isDuckTyped;
    private List<BuiltInMethodValidator> validators = ImmutableList.of();
    private DmlOperation dmlOperation = DmlOperation.NONE;

    StandardMethodInfoBuilder() {
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("definingType", definingType)
                .add("generated", generated)
                .add("inputName", inputName)
                .add("modifiers", modifiers)
                .add("parameters", parameters)
                .add("returnType", returnType)
                .add("invocationType", invocationType)
                .add("emitSignature", emitSignature)
                .add("javaSfdcOnlyAnnotation", javaSfdcOnlyAnnotation)
                .add("isPropertyAccessor", isPropertyAccessor)
                .add("isConstructor", isConstructor)
                .add("profilingType", profilingType)
                .add("isDuckTyped", isDuckTyped)
                .add("validators", validators)
                .toString();
    }

    public MethodInfo build() {
        assert definingType != null : "no defining type";
        assert inputName != null : "no inputName";
        assert modifiers != null : "no modifiers";

        // A builder that never called setGenerated produces a method marked USER.
        generated = Optional.ofNullable(generated).orElse(Generated.USER);

        // Static wins over everything: a static method gets STATIC even if flagged as a
        // constructor. Otherwise an ordinary method gets VIRTUAL, and a constructor or property
        // accessor gets SPECIAL.
        invocationType = modifiers.has(ModifierTypeInfos.STATIC)
                ? InvocationType.STATIC
                : !isConstructor && !isPropertyAccessor
                ? InvocationType.VIRTUAL
                : InvocationType.SPECIAL;

        // The constructor reads generated and invocationType back through the getters, so both
        // must be assigned above before this call.
        return new StandardMethodInfo(this);
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public StandardMethodInfoBuilder setModifiers(ModifierGroup modifiers) {
        // With assertions enabled, modifiers can be set only once, and never to null.
        assert this.modifiers == null;
        assert modifiers != null;
        this.modifiers = modifiers;
        return this;
    }

    JavaSfdcOnlyAnnotation getJavaSfdcOnlyAnnotation() {
        return javaSfdcOnlyAnnotation;
    }

    public StandardMethodInfoBuilder setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation javaSfdcOnlyAnnotation) {
        this.javaSfdcOnlyAnnotation = javaSfdcOnlyAnnotation;
        return this;
    }

    public Location getLoc() {
        return inputName.getLoc();
    }

    public Signature getEmitSignature() {
        return emitSignature;
    }

    public StandardMethodInfoBuilder setEmitSignature(Signature signature) {
        this.emitSignature = signature;
        return this;
    }

    public Identifier getName() {
        return inputName;
    }

    public StandardMethodInfoBuilder setName(String name) {
        // The string is interned through WeakStringInterner before being wrapped, so equal names
        // share one instance.
        return setName(Identifiers.newIdentifier(WeakStringInterner.get().intern(name)));
    }

    public StandardMethodInfoBuilder setName(Identifier name) {
        this.inputName = name;
        return this;
    }

    public StandardMethodInfoBuilder setEmitSignature(String name, TypeInfo returnType, TypeInfo... parameterTypes) {
        // The argument count must equal the current parameter count, so parameters have to be set
        // first. This signature is built without a defining type, unlike the lookup signature that
        // StandardMethodInfo builds.
        assert parameterTypes.length == parameters.size();
        emitSignature = SignatureFactory.create(name, returnType, parameterTypes);
        return this;
    }

    public StandardMethodInfoBuilder setHiddenParameterTypes(TypeInfo... parameterTypes) {
        assert definingType != null : "need to set defining type";
        // Each type is turned into a Parameter by ParameterUtil.toHidden against the defining
        // type, replacing any earlier parameter list.
        return setParameters(ParameterUtil.toHidden(definingType, MoreLists.asImmutableList(parameterTypes)));
    }

    public StandardMethodInfoBuilder setNamedParameterTypes(List<TypeInfo> parameterTypes) {
        assert definingType != null : "need to set defining type";
        // Replaces any earlier parameter list with parameters built by ParameterUtil.toNamed for
        // the defining type.
        return setParameters(ParameterUtil.toNamed(definingType, parameterTypes));
    }

    public StandardMethodInfoBuilder setNamedParameterTypes(TypeInfo... parameterTypes) {
        assert definingType != null : "need to set defining type";
        return setParameters(ParameterUtil.toNamed(definingType, MoreLists.asImmutableList(parameterTypes)));
    }

    public StandardMethodInfoBuilder setConstructor() {
        // Forces a void return and the name "<init>", overriding any earlier setName or
        // setReturnType.
        returnType = TypeReferences.VOID;
        inputName = Identifiers.newIdentifier("<init>");
        isConstructor = true;
        return this;
    }

    public StandardMethodInfoBuilder setPropertyAccessor() {
        isPropertyAccessor = true;
        return this;
    }

    public Generated getGenerated() {
        return generated;
    }

    public StandardMethodInfoBuilder setGenerated(Generated generated) {
        // With assertions enabled, generated can be set only once; leaving it unset lets build()
        // choose USER.
        assert this.generated == null;
        this.generated = generated;
        return this;
    }

    public TypeInfo getDefiningType() {
        return definingType;
    }

    public StandardMethodInfoBuilder setDefiningType(TypeInfo definingType) {
        this.definingType = definingType;
        return this;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    @SfdcCalled
    public StandardMethodInfoBuilder setParameters(List<Parameter> parameters) {
        // The list is stored as given; the varargs overload below first copies into an immutable
        // list.
        this.parameters = parameters;
        return this;
    }

    public StandardMethodInfoBuilder setParameters(Parameter... parameters) {
        return setParameters(MoreLists.asImmutableList(parameters));
    }

    public StandardMethodInfoBuilder copyParameters(List<Parameter> parameters) {
        assert definingType != null : "need to set defining type";
        // ParameterUtil.copy re-creates the given parameters against this builder's defining type,
        // which must already be set.
        return setParameters(ParameterUtil.copy(definingType, parameters));
    }

    public StandardMethodInfoBuilder setParameterRefs(List<ParameterRef> parameters) {
        assert definingType != null : "need to set defining type";
        return setParameters(ParameterUtil.toParameter(definingType, parameters));
    }

    public TypeReference getReturnType() {
        return returnType;
    }

    public StandardMethodInfoBuilder setReturnType(Optional<TypeRef> type) {
        // An absent TypeRef marks a constructor. Optional.empty() gives a void return and
        // isConstructor true, while a present type gives a resolvable reference and clears the
        // flag. Unlike setConstructor, the name is left alone.
        this.returnType = type.map(TypeReferences::createResolvable).orElse(TypeReferences.VOID);
        this.isConstructor = !type.isPresent();
        return this;
    }

    public StandardMethodInfoBuilder setReturnType(TypeInfo returnType) {
        // Wraps an already known type as a resolved reference; unlike the Optional overload, it
        // leaves isConstructor untouched.
        this.returnType = TypeReferences.createResolved(returnType);
        return this;
    }

    public InvocationType getInvocationType() {
        return invocationType;
    }

    public boolean isConstructor() {
        return isConstructor;
    }

    @SfdcCalled
    public StandardMethodInfoBuilder setConstructor(boolean isConstructor) {
        // Passing false leaves the flag as it was, so this cannot undo an earlier setConstructor.
        if (isConstructor) {
            setConstructor();
        }
        return this;
    }

    public boolean isPropertyAccessor() {
        return isPropertyAccessor;
    }

    ProfilingType getProfilingType() {
        return profilingType;
    }

    public StandardMethodInfoBuilder setProfilingType(ProfilingType profilingType) {
        this.profilingType = profilingType;
        return this;
    }

    public StandardMethodInfoBuilder setDuckTyped() {
        this.isDuckTyped = true;
        return this;
    }

    boolean isDuckTyped() {
        return isDuckTyped;
    }

    public StandardMethodInfoBuilder setValidators(BuiltInMethodValidator... validators) {
        return setValidators(MoreLists.asImmutableList(validators));
    }

    public List<BuiltInMethodValidator> getValidators() {
        return validators;
    }

    @SfdcCalled
    public StandardMethodInfoBuilder setValidators(List<BuiltInMethodValidator> validators) {
        // The list is copied into an immutable list, so later changes to the caller's list do not
        // reach the method info.
        this.validators = MoreLists.toImmutableList(validators);
        return this;
    }

    DmlOperation getDmlOperation() {
        return dmlOperation;
    }

    public StandardMethodInfoBuilder setDmlOperation(DmlOperation dmlOperation) {
        this.dmlOperation = dmlOperation;
        return this;
    }
}
