package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;

import java.util.ArrayList;
import java.util.List;

public final class GenericTypeInfoUtil {
    private GenericTypeInfoUtil() {
    }

    /**
     * The base generic a reified type was made from, else the type itself.
     */
    public static TypeInfo getRootType(TypeInfo type) {
        return type instanceof GenericTypeInfo ? ((GenericTypeInfo) type).getRootUnreifiedType() : type;
    }

    public static TypeInfo getRootTypeIfNotCollection(TypeInfo type) {
        return CollectionTypeInfoUtil.isMapOrCollection(type) ? type : getRootType(type);
    }

    public static boolean isReifiedType(TypeInfo type) {
        return type instanceof GenericTypeInfo && ((GenericTypeInfo) type).getUnreifiedType() != null;
    }

    /**
     * A generic interface declared in source rather than built in.
     */
    public static boolean isUserGenericInterface(TypeInfo type) {
        TypeInfo root = getRootType(type);
        return root.getUnitType() == UnitType.INTERFACE && !root.getTypeArguments().isEmpty()
                && root.getCodeUnitDetails() != CodeUnitDetailsProvider.BUILT_IN;
    }

    /**
     * Replaces, in type, the type parameters of the reified type's unreified type by the reified
     * arguments: the parameter itself, the unreified type itself, and parameters nested in
     * arguments of reified types. Anything else is returned as is.
     */
    public static TypeInfo substitute(TypeInfo type, GenericTypeInfo reified) {
        TypeInfo unreified = reified.getUnreifiedType();
        if (type == null || unreified == null) {
            return type;
        } else if (type == unreified) {
            return reified;
        }
        List<TypeInfo> parameters = unreified.getTypeArguments();
        for (int i = 0; i < parameters.size() && i < reified.getTypeArguments().size(); i++) {
            if (parameters.get(i) == type) {
                return reified.getTypeArguments().get(i);
            }
        }
        if (!isReifiedType(type)) {
            return type;
        }
        boolean changed = false;
        List<TypeInfo> arguments = new ArrayList<>();
        for (TypeInfo argument : type.getTypeArguments()) {
            TypeInfo substituted = substitute(argument, reified);
            changed |= substituted != argument;
            arguments.add(substituted);
        }
        return changed ? GenericTypeInfoFactory.create(((GenericTypeInfo) type).getUnreifiedType(), arguments) : type;
    }
}
