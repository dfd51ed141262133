package apex.jorje.semantic.symbol.member.method;

import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

/**
 * Splits all() once, on first request, into static methods, instance methods, user constructors
 * and system constructors, leaving out a static parameterless clone. The split must not be asked
 * for before the table is complete.
 */
public abstract class MemoizingMethodTable implements MethodTable {
    private ImmutableList<MethodInfo> statics;
    private ImmutableList<MethodInfo> instance;
    private ImmutableList<MethodInfo> userConstructors;
    private ImmutableList<MethodInfo> systemConstructors;

    protected MemoizingMethodTable() {
    }

    protected Collection<MethodInfo> getStatics() {
        partition();
        return statics;
    }

    protected Collection<MethodInfo> getInstance() {
        partition();
        return instance;
    }

    protected Collection<MethodInfo> getUserConstructors() {
        partition();
        return userConstructors;
    }

    protected Collection<MethodInfo> getSystemConstructors() {
        partition();
        return systemConstructors;
    }

    private void partition() {
        if (statics != null) {
            return;
        }
        final ImmutableList.Builder<MethodInfo> s = ImmutableList.builder();
        final ImmutableList.Builder<MethodInfo> i = ImmutableList.builder();
        final ImmutableList.Builder<MethodInfo> u = ImmutableList.builder();
        final ImmutableList.Builder<MethodInfo> c = ImmutableList.builder();
        for (MethodInfo method : all()) {
            // StandardMethodTable holds a static parameterless clone apart and never indexes it. all()
            // cannot tell that one from one added with addDuplicatesAllowed, so both are left out.
            if (method.getModifiers().has(ModifierTypeInfos.STATIC) && method.getParameters().isEmpty()
                    && "clone".equalsIgnoreCase(method.getName())) {
                continue;
            }
            if (SignatureUtil.isConstructor(method.getSignature().getName())) {
                (method.getGenerated() == Generated.USER ? u : c).add(method);
            } else {
                (method.getModifiers().has(ModifierTypeInfos.STATIC) ? s : i).add(method);
            }
        }
        instance = i.build();
        userConstructors = u.build();
        systemConstructors = c.build();
        statics = s.build();
    }
}
