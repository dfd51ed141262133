package apex.jorje.semantic.symbol.member;

import apex.common.base.Result;
import apex.common.base.VoidResult;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Set;

/**
 * Checks that a declared name is a legal identifier: a letter first, then letters, digits and
 * single underscores, not ending in an underscore, and not a reserved word.
 */
public final class IdentifierValidator {
    private static final IdentifierValidator INSTANCE = new IdentifierValidator();

    private static final Set<String> RESERVED = ImmutableSet.of(
            "abstract", "break", "catch", "class", "continue", "do", "else", "enum", "extends", "false", "final",
            "finally", "for", "global", "if", "implements", "instanceof", "interface", "new", "null", "override",
            "private", "protected", "public", "return", "static", "super", "switch", "this", "throw", "transient",
            "trigger", "true", "try", "virtual", "void", "when", "while");

    private IdentifierValidator() {
    }

    public static IdentifierValidator get() {
        return INSTANCE;
    }

    /**
     * definingType is the type the name is declared in; it does not change the rules here.
     */
    public Result<Void> validate(TypeInfo definingType, String name, Type type,
            boolean allowReservedWord, boolean allowDoubleUnderscore) {
        if (name.isEmpty()
                || !Character.isLetter(name.charAt(0))
                || !name.chars().allMatch(c -> c == '_' || Character.isLetterOrDigit(c))
                || name.endsWith("_")
                || (!allowDoubleUnderscore && name.contains("__"))) {
            return VoidResult.error(I18nSupport.getLabel("invalid.identifier", type.label, name));
        }
        if (!allowReservedWord && RESERVED.contains(name.toLowerCase(Locale.ROOT))) {
            return VoidResult.error(I18nSupport.getLabel("reserved.identifier", type.label, name));
        }
        return VoidResult.of();
    }

    public enum Type {
        VARIABLE("variable");

        private final String label;

        Type(String label) {
            this.label = label;
        }
    }
}
