/*
 * Declaration order is the ordering: both methods compare ordinals, so V164.isLessThan(V174) is
 * true.
 */
package apex.jorje.services;

/**
 * API versions, oldest first.
 */
public enum Version {
    V150, V164, V174, V180;

    public static final Version CURRENT = V180;

    public boolean isLessThan(final Version other) {
        return compareTo(other) < 0;
    }

    public boolean isGreaterThan(final Version other) {
        return compareTo(other) > 0;
    }
}
