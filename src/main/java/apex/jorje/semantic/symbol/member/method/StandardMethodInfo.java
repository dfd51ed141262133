/*
 * Describes one method as a symbol, filled in once from a StandardMethodInfoBuilder by the
 * package-private constructor. Afterwards only the canonical name and the set of method interfaces
 * can change, through their setters. The constructor builds the lookup signature from the
 * signature name, defining type, return type and parameter types. It uses the builder's emit
 * signature when one was supplied. The emit signature, invocation type, defining type and a
 * mangled name feed getAsmMethodBuilder, which describes the bytecode-level call target.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.common.base.MoreStrings;
import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.semantic.ast.ProfilingType;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.bcl.validators.BuiltInMethodValidator;
import apex.jorje.semantic.bcl.validators.JavaSfdcOnlyAnnotation;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class StandardMethodInfo implements MethodInfo {
    private final TypeInfo definingType;
    private final Identifier name;
    private final List<Parameter> parameters;
    private final InvocationType invocationType;
    private final TypeInfo returnType;
    private final Signature signature;
    private final Signature emitSignature;
    private final boolean isConstructor;
    private final ModifierGroup modifiers;
    private final JavaSfdcOnlyAnnotation javaSfdcOnlyAnnotation;
    private final Generated generated;
    private final boolean isStaticInitialization;
    private final ProfilingType profilingType;
    private final boolean isDuckTyped;
    private final List<BuiltInMethodValidator> validators;
    private final boolean isPropertyAccessor;
    private final DmlOperation dmlOperation;
    /**
     * Starts as the signature name; setCanonicalName may later swap in a spelling that differs
     * only in letter case.
     */
    private String canonicalName;
    /**
     * Starts as an empty immutable set and is replaced whole by setMethodInterfaces.
     */
    private Set<MethodInfo> methodInterfaces;

    StandardMethodInfo(StandardMethodInfoBuilder builder) {
        definingType = builder.getDefiningType();
        name = builder.getName();
        modifiers = builder.getModifiers();
        javaSfdcOnlyAnnotation = builder.getJavaSfdcOnlyAnnotation();
        parameters = builder.getParameters();
        // The builder keeps a TypeReference, defaulting to void; get() yields the TypeInfo used
        // both here and in the signature below.
        returnType = builder.getReturnType().get();
        invocationType = builder.getInvocationType();
        isConstructor = builder.isConstructor();

        // Constructors are keyed as "<init>" whatever name the builder holds, so the constructors
        // of one type differ only by parameter types.
        final String signatureName = isConstructor ? "<init>" : name.getValue();
        signature = SignatureFactory.create(signatureName, definingType, returnType, Parameter.toType(parameters));
        // When the builder supplied no emit signature, the lookup signature doubles as the one
        // used for emitting.
        emitSignature = MoreObjects.firstNonNull(builder.getEmitSignature(), signature);
        // A static initializer is recognised only by the exact, case-sensitive name "<clinit>".
        isStaticInitialization = Objects.equals(name.getValue(), "<clinit>");
        // For constructors the canonical name is therefore "<init>".
        canonicalName = signatureName;
        generated = builder.getGenerated();
        profilingType = builder.getProfilingType();
        isDuckTyped = builder.isDuckTyped();
        validators = builder.getValidators();
        isPropertyAccessor = builder.isPropertyAccessor();
        methodInterfaces = ImmutableSet.of();
        dmlOperation = builder.getDmlOperation();
    }

    public static StandardMethodInfoBuilder builder() {
        return new StandardMethodInfoBuilder();
    }

    @Override
    public List<TypeInfo> getParameterTypes() {
        return signature.getParameterTypes();
    }

    @Override
    public TypeInfo getReturnType() {
        return returnType;
    }

    @Override
    public Signature getSignature() {
        return signature;
    }

    @Override
    public Signature getEmitSignature() {
        return emitSignature;
    }

    @Override
    public InvocationType getInvocationType() {
        return invocationType;
    }

    @Override
    public JavaSfdcOnlyAnnotation getJavaSfdcOnlyAnnotation() {
        return javaSfdcOnlyAnnotation;
    }

    @Override
    public List<Parameter> getParameters() {
        return parameters;
    }

    @Override
    public boolean isConstructor() {
        return isConstructor;
    }

    @Override
    public boolean isPropertyAccessor() {
        return isPropertyAccessor;
    }

    @Override
    public boolean isStaticInitialization() {
        return isStaticInitialization;
    }

    @Override
    public String getCanonicalName() {
        return canonicalName;
    }

    @Override
    public void setCanonicalName(String canonicalName) {
        // With assertions enabled, only a change of case is accepted. For example, "getname" can
        // become "getName" when the signature name is "getName", but "other" fails.
        assert MoreStrings.equalsIgnoreCase(canonicalName, signature.getName());
        this.canonicalName = canonicalName;
    }

    @Override
    public Set<MethodInfo> getMethodInterfaces() {
        return methodInterfaces;
    }

    @Override
    public void setMethodInterfaces(Set<MethodInfo> methodInterfaces) {
        // The given set is stored as is and becomes what getMethodInterfaces returns.
        this.methodInterfaces = methodInterfaces;
    }

    @Override
    public Generated getGenerated() {
        return generated;
    }

    @Override
    public AsmMethod.Builder getAsmMethodBuilder() {
        // The function name comes from MethodNameMangler applied to this method, and the call
        // signature is the emit signature rather than the lookup signature, so a later
        // setCanonicalName can change what this produces.
        return AsmMethod.builder()
                .invoke(invocationType)
                .setDefiningTypeAsBytecodeMethodName(getDefiningType())
                .setFunction(MethodNameMangler.getMangledCanonicalName(this))
                .setSignature(emitSignature);
    }

    @Override
    public AsmMethod getAsmMethod() {
        // Builds a new AsmMethod on each call from a fresh builder.
        return getAsmMethodBuilder().build();
    }

    @Override
    public ProfilingType getProfilingType() {
        return profilingType;
    }

    @Override
    public boolean isDuckTyped() {
        return isDuckTyped;
    }

    @Override
    public List<BuiltInMethodValidator> getValidators() {
        return validators;
    }

    @Override
    public boolean needsReturnTypeConversion() {
        // Always false for this class.
        return false;
    }

    @Override
    public DmlOperation getDmlOperation() {
        return dmlOperation;
    }

    @Override
    public String getName() {
        return name.getValue();
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingType;
    }

    @Override
    public Member.Type getMemberType() {
        return Member.Type.METHOD;
    }

    @Override
    public ModifierGroup getModifiers() {
        return modifiers;
    }

    @Override
    public Location getLoc() {
        // The location is that of the name identifier held since construction.
        return name.getLoc();
    }

    @Override
    public String toString() {
        // Prints the lookup signature, not the emit signature.
        return getSignature().toString();
    }
}
