/*
 * Helpers over MethodInfo. They map a method of a reified generic back to its unreified
 * declaration, test for a void return, and build the error result that method lookup returns for
 * an ambiguous call. getUnreifiedMethod uses isReifiedMethod both to decide whether to search and
 * to end its recursion.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.common.base.Result;
import apex.jorje.semantic.symbol.member.method.signature.SignatureEquivalence;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;
import apex.jorje.services.I18nSupport;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;

public final class MethodUtil {
    private MethodUtil() {
    }

    /**
     * For a method of a reified generic type, the method of the unreified type it was made from,
     * followed down to the root generic. Any other method is returned as it is.
     */
    public static MethodInfo getUnreifiedMethod(MethodInfo method) {
        if (!isReifiedMethod(method)) {
            return method;
        }
        // The cast holds because isReifiedMethod has just confirmed that the defining type is a
        // GenericTypeInfo.
        final GenericTypeInfo generic = (GenericTypeInfo) method.getDefiningType();
        // Each candidate's parameter types are passed through GenericTypeInfoUtil.substitute
        // against this generic. This gives the signature the candidate would have in the reified
        // type, and that rebuilt signature is then compared with the method's own.
        for (MethodInfo candidate : generic.getUnreifiedType().methods().all()) {
            final ImmutableList.Builder<TypeInfo> substituted = ImmutableList.builder();
            for (TypeInfo type : candidate.getParameterTypes()) {
                substituted.add(GenericTypeInfoUtil.substitute(type, generic));
            }
            // SignatureEquivalence compares only the name, ignoring case, and the parameter types,
            // so the return type given here has no effect on the match.
            if (SignatureEquivalence.isEquivalent(method.getSignature(), SignatureFactory.create(
                    candidate.getSignature().getName(), candidate.getReturnType(), substituted.build()))) {
                // The recursion follows an unreified type that is itself reified from another
                // generic. It stops at a type whose getUnreifiedType() is null.
                return getUnreifiedMethod(candidate);
            }
        }
        // No candidate matched, so the reified method is returned as it is.
        return method;
    }

    /**
     * True when the method belongs to a generic type reified from another one.
     */
    public static boolean isReifiedMethod(MethodInfo method) {
        return method.getDefiningType() instanceof GenericTypeInfo
                && ((GenericTypeInfo) method.getDefiningType()).getUnreifiedType() != null;
    }

    public static boolean returnsVoid(MethodInfo method) {
        return TypeInfoEquivalence.isEquivalent(method.getReturnType(), TypeInfos.VOID);
    }

    public static boolean returnsNonVoid(MethodInfo method) {
        return !returnsVoid(method);
    }

    /**
     * The result is always an error. Its message lists the argument types by Apex name, joined
     * with ", ".
     */
    public static Result<MethodInfo> ambiguousBind(String name, List<TypeInfo> argumentTypes) {
        return Result.error(I18nSupport.getLabel("method.ambiguous.bind", name,
                Joiner.on(", ").join(Iterables.transform(argumentTypes, TypeInfo::getApexName))));
    }
}
