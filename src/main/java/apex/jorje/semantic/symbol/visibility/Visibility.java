/*
 * A stateless static check: isTypeVisible returns false at the first rule that fails and true only
 * after every rule passes. It checks resolution, then the private rule, then the namespace rule.
 * It recurses into type arguments only when CheckGenericTypeArguments.YES is given. outermost
 * walks enclosing types so that nested types are compared by their top-level type.
 */
package apex.jorje.semantic.symbol.visibility;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.compiler.sfdc.AccessEvaluator;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;

import java.util.Objects;

/**
 * Whether a type may be named from another. A private type is visible only inside its outermost
 * type; a type of another namespace only when global. Unresolved types count as visible, their
 * own error is reported elsewhere.
 */
public final class Visibility {
    public enum ReferencedFromTestMethod {
        YES, NO;

        /**
         * Maps a plain test-method flag onto the enum: true gives YES, false gives NO.
         */
        public static ReferencedFromTestMethod fromBoolean(boolean isTestMethod) {
            return isTestMethod ? YES : NO;
        }
    }

    public enum CheckGenericTypeArguments {
        YES, NO
    }

    private Visibility() {
    }

    public static boolean isTypeVisible(AccessEvaluator accessEvaluator, TypeInfo referencingType, TypeInfo type,
            ReferencedFromTestMethod fromTestMethod, CheckGenericTypeArguments checkTypeArguments) {
        if (!type.isResolved()) {
            return true;
        } else if (type.getModifiers().has(ModifierTypeInfos.PRIVATE)
                && !TypeInfoEquivalence.isEquivalent(outermost(type), outermost(referencingType))) {
            return false;
        }
        Namespace namespace = type.getNamespace();
        // A null referencing type has no namespace, so any type in a non-empty namespace needs
        // GLOBAL to be visible from it.
        if (!Namespace.isEmptyOrNull(namespace)
                && !Objects.equals(namespace, referencingType == null ? null : referencingType.getNamespace())
                && !type.getModifiers().has(ModifierTypeInfos.GLOBAL)) {
            return false;
        }
        if (checkTypeArguments == CheckGenericTypeArguments.YES) {
            // Each argument is checked against the same referencing type, so for a List of Hidden
            // the outer List passing is not enough; one failing argument makes the whole type
            // invisible.
            for (TypeInfo argument : type.getTypeArguments()) {
                if (!isTypeVisible(accessEvaluator, referencingType, argument, fromTestMethod, checkTypeArguments)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static TypeInfo outermost(TypeInfo type) {
        // Climbs enclosing types until it reaches one with none; a null type is returned as null.
        while (type != null && type.getEnclosingType() != null) {
            type = type.getEnclosingType();
        }
        return type;
    }
}
