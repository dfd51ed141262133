/*
 * Case-insensitive string equality in which two nulls are equal and null never equals a non-null
 * string.
 */
package apex.common.base;

public final class MoreStrings {

    private MoreStrings() { }

    public static boolean equalsIgnoreCase(final String a, final String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
