/*
 * Holds a method's name, return type and parameter types. It renders them as a JVM descriptor for
 * bytecode emission, or as name-plus-parameters text for messages. The constructor is
 * package-private, so instances come from SignatureFactory.
 */
package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;

/**
 * A method name with its return and parameter types.
 */
public final class Signature {
    private final String name;
    private final TypeInfo returnType;
    private final List<TypeInfo> parameterTypes;

    Signature(String name, TypeInfo returnType, List<TypeInfo> parameterTypes) {
        this.name = name;
        this.returnType = returnType;
        // The list is copied into an immutable list. Later changes to the caller's list do not
        // reach the signature, and getParameterTypes cannot be modified.
        this.parameterTypes = ImmutableList.copyOf(parameterTypes);
    }

    public String getName() {
        return name;
    }

    public TypeInfo getReturnType() {
        return returnType;
    }

    public List<TypeInfo> getParameterTypes() {
        return parameterTypes;
    }

    /**
     * The JVM method descriptor, e.g. "(Ljava/lang/String;I)V".
     */
    public String getDescriptor() {
        // Parameter descriptors are concatenated with no separator, and the return descriptor
        // follows the closing parenthesis.
        return "(" + Joiner.on("").join(Iterables.transform(parameterTypes, SignatureUtil::getDescriptor)) + ")"
                + SignatureUtil.getDescriptor(returnType);
    }

    @Override
    public String toString() {
        // The return type is left out, and parameters appear by Apex name joined with ", ".
        return name + "(" + Joiner.on(", ").join(Iterables.transform(parameterTypes, TypeInfo::getApexName)) + ")";
    }
}
