package apex.common.base;

import com.google.common.collect.Interner;
import com.google.common.collect.Interners;

/**
 * Returns one canonical copy of equal strings without keeping them alive.
 */
public final class WeakStringInterner {

    private static final WeakStringInterner INSTANCE = new WeakStringInterner();

    private final Interner<String> interner = Interners.newWeakInterner();

    private WeakStringInterner() { }

    public static WeakStringInterner get() {
        return INSTANCE;
    }

    public String intern(final String s) {
        return interner.intern(s);
    }
}
