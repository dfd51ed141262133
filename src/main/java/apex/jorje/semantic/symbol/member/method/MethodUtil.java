package apex.jorje.semantic.symbol.member.method;

import apex.common.base.Result;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;
import apex.jorje.services.I18nSupport;

import java.util.List;
import java.util.stream.Collectors;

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
        final GenericTypeInfo generic = (GenericTypeInfo) method.getDefiningType();
        for (MethodInfo candidate : generic.getUnreifiedType().methods().all()) {
            if (candidate.getName().equalsIgnoreCase(method.getName())
                    && hasSubstitutedParameters(candidate, method, generic)) {
                return getUnreifiedMethod(candidate);
            }
        }
        return method;
    }

    private static boolean hasSubstitutedParameters(MethodInfo unreified, MethodInfo reified, GenericTypeInfo generic) {
        final List<TypeInfo> unreifiedTypes = unreified.getParameterTypes();
        final List<TypeInfo> reifiedTypes = reified.getParameterTypes();
        if (unreifiedTypes.size() != reifiedTypes.size()) {
            return false;
        }
        for (int i = 0; i < unreifiedTypes.size(); i++) {
            if (!TypeInfoEquivalence.isEquivalent(
                    GenericTypeInfoUtil.substitute(unreifiedTypes.get(i), generic), reifiedTypes.get(i))) {
                return false;
            }
        }
        return true;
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

    public static Result<MethodInfo> ambiguousBind(String name, List<TypeInfo> argumentTypes) {
        return Result.error(I18nSupport.getLabel("method.ambiguous.bind", name,
                argumentTypes.stream().map(TypeInfo::getApexName).collect(Collectors.joining(", "))));
    }
}
