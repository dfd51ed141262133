package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;

import com.google.common.base.Equivalence;

import java.util.Locale;

/**
 * Two signatures are equivalent when their names match ignoring case and their parameter types
 * are equivalent in order. Return and defining types are not compared.
 */
public final class SignatureEquivalence extends Equivalence<Signature> {
    private static final SignatureEquivalence INSTANCE = new SignatureEquivalence();
    private static final Equivalence<Iterable<TypeInfo>> PARAMETER_TYPES = TypeInfoEquivalence.get().pairwise();

    private SignatureEquivalence() {
    }

    public static Equivalence<Signature> get() {
        return INSTANCE;
    }

    public static boolean isEquivalent(Signature a, Signature b) {
        return INSTANCE.equivalent(a, b);
    }

    @Override
    protected boolean doEquivalent(Signature a, Signature b) {
        return a.getName().equalsIgnoreCase(b.getName())
                && PARAMETER_TYPES.equivalent(a.getParameterTypes(), b.getParameterTypes());
    }

    @Override
    protected int doHash(Signature signature) {
        return 31 * signature.getName().toLowerCase(Locale.ROOT).hashCode()
                + PARAMETER_TYPES.hash(signature.getParameterTypes());
    }
}
