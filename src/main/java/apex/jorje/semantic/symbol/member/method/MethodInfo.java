/*
 * Extends Member with the parameter and return types, the semantic and emit signatures, the
 * invocation kind whose opcode emits the call, the ASM method and its builder, and metadata for
 * built-in methods. Most members are read-only, but the canonical name and the set of method
 * interfaces have setters, so implementations hold them as mutable state.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.jorje.semantic.ast.ProfilingType;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.bcl.validators.BuiltInMethodValidator;
import apex.jorje.semantic.bcl.validators.JavaSfdcOnlyAnnotation;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;
import java.util.Set;

/**
 * A method symbol: its signatures, how it is invoked and emitted, and its built-in metadata.
 */
public interface MethodInfo extends Member {
    List<TypeInfo> getParameterTypes();

    TypeInfo getReturnType();

    Signature getSignature();

    /**
     * The signature the bytecode is emitted with; the semantic signature unless one was given.
     */
    Signature getEmitSignature();

    /**
     * MemoizingMethodTable treats an empty list on a static method named clone as the
     * parameterless clone it leaves out.
     */
    List<Parameter> getParameters();

    InvocationType getInvocationType();

    AsmMethod.Builder getAsmMethodBuilder();

    AsmMethod getAsmMethod();

    boolean needsReturnTypeConversion();

    boolean isConstructor();

    boolean isPropertyAccessor();

    boolean isStaticInitialization();

    boolean isDuckTyped();

    /**
     * MethodNameMangler.getMangledCanonicalName returns this value as it stands, with no further
     * mangling.
     */
    String getCanonicalName();

    void setCanonicalName(String canonicalName);

    Set<MethodInfo> getMethodInterfaces();

    void setMethodInterfaces(Set<MethodInfo> methodInterfaces);

    JavaSfdcOnlyAnnotation getJavaSfdcOnlyAnnotation();

    /**
     * MemoizingMethodTable puts a constructor in the user group only when this is USER; every
     * other value sends it to the system group.
     */
    Generated getGenerated();

    ProfilingType getProfilingType();

    List<BuiltInMethodValidator> getValidators();

    DmlOperation getDmlOperation();
}
