package apex.jorje.semantic.symbol.type;

import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages for unresolved types. A generic with unresolved arguments reports those arguments;
 * otherwise the type itself is named.
 */
public final class UnresolvedErrorCalculator {
    private UnresolvedErrorCalculator() {
    }

    public static List<String> getErrors(TypeInfo type) {
        if (type.isResolved()) {
            return ImmutableList.of();
        }
        List<String> errors = getErrors(type.getTypeArguments());
        return errors.isEmpty() ? ImmutableList.of(I18nSupport.getLabel("invalid.unresolved.type", type)) : errors;
    }

    public static List<String> getErrors(List<TypeInfo> types) {
        List<String> errors = new ArrayList<>();
        for (TypeInfo type : types) {
            errors.addAll(getErrors(type));
        }
        return errors;
    }
}
