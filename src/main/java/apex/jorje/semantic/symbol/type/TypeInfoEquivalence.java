package apex.jorje.semantic.symbol.type;

import com.google.common.base.Equivalence;

import java.util.Locale;

/**
 * Two types are the same when they are one instance or share a bytecode name, ignoring case.
 */
public final class TypeInfoEquivalence extends Equivalence<TypeInfo> {
    private static final TypeInfoEquivalence INSTANCE = new TypeInfoEquivalence();

    private TypeInfoEquivalence() {
    }

    public static Equivalence<TypeInfo> get() {
        return INSTANCE;
    }

    public static boolean isEquivalent(TypeInfo a, TypeInfo b) {
        return INSTANCE.equivalent(a, b);
    }

    @Override
    protected boolean doEquivalent(TypeInfo a, TypeInfo b) {
        return a.getBytecodeName().equalsIgnoreCase(b.getBytecodeName());
    }

    @Override
    protected int doHash(TypeInfo type) {
        return type.getBytecodeName().toLowerCase(Locale.ROOT).hashCode();
    }
}
