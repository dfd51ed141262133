package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;

import com.google.common.base.Equivalence;

import java.util.List;
import java.util.Locale;

/**
 * Two signatures are equivalent when their names match ignoring case and their parameter types
 * are equivalent in order. Return and defining types are not compared.
 */
public final class SignatureEquivalence extends Equivalence<Signature> {
    private static final SignatureEquivalence INSTANCE = new SignatureEquivalence();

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
        final List<TypeInfo> left = a.getParameterTypes();
        final List<TypeInfo> right = b.getParameterTypes();
        if (!a.getName().equalsIgnoreCase(b.getName()) || left.size() != right.size()) {
            return false;
        }
        for (int i = 0; i < left.size(); i++) {
            if (!TypeInfoEquivalence.isEquivalent(left.get(i), right.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected int doHash(Signature signature) {
        int hash = signature.getName().toLowerCase(Locale.ROOT).hashCode();
        for (TypeInfo type : signature.getParameterTypes()) {
            hash = 31 * hash + type.getBytecodeName().toLowerCase(Locale.ROOT).hashCode();
        }
        return hash;
    }
}
