/*
 * Represents each kind of tokenizing error as its own subclass that holds only the Location where
 * it was found. The subclass constructors are package-private, so kinds are built through the
 * static underscore factories. Kinds are told apart by calling match, which calls the MatchBlock
 * overload for the subclass's own class. UserError.Lexical wraps these for reporting.
 */
package apex.jorje.data.errors;

import apex.jorje.data.Location;

/**
 * Errors found while splitting the source into tokens.
 */
public abstract class LexicalError {

    /**
     * Private, so only the nested classes can extend it, and the fourteen MatchBlock cases cover
     * every kind.
     */
    private LexicalError() { }

    /**
     * Each subclass overrides this with m._case(this), and the static type of this picks the
     * overload, so no cast or instanceof is needed.
     */
    public abstract <R> R match(MatchBlock<R> m);

    /**
     * Adding a kind means adding a method here, and every concrete MatchBlock implementation then
     * fails to compile until it handles the new kind.
     */
    public interface MatchBlock<R> {
        R _case(UnexpectedLexicalError x);
        R _case(UnrecognizedSymbol x);
        R _case(UnexpectedSymbol x);
        R _case(SymbolNotInExpectedSet x);
        R _case(SymbolInUnexpectedSet x);
        R _case(SymbolNotInRange x);
        R _case(UnterminatedString x);
        R _case(UnterminatedComment x);
        R _case(InvalidIdentifier x);
        R _case(InvalidControlChar x);
        R _case(InvalidSymbol x);
        R _case(InvalidTime x);
        R _case(InvalidDate x);
        R _case(InvalidDateTime x);
    }

    /**
     * Each factory makes a new object per call; errors are not shared or cached.
     */
    public static UnexpectedLexicalError _UnexpectedLexicalError(Location loc) {
        return new UnexpectedLexicalError(loc);
    }
    public static final class UnexpectedLexicalError extends LexicalError {
        public final Location loc;
        /**
         * The constructor is package-private, so code outside the package goes through the factory
         * above.
         */
        UnexpectedLexicalError(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnrecognizedSymbol _UnrecognizedSymbol(Location loc) { return new UnrecognizedSymbol(loc); }
    public static final class UnrecognizedSymbol extends LexicalError {
        public final Location loc;
        /**
         * Like every kind here, this class does not override equals or hashCode, so two errors at
         * the same Location compare unequal.
         */
        UnrecognizedSymbol(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnexpectedSymbol _UnexpectedSymbol(Location loc) { return new UnexpectedSymbol(loc); }
    public static final class UnexpectedSymbol extends LexicalError {
        public final Location loc;
        UnexpectedSymbol(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static SymbolNotInExpectedSet _SymbolNotInExpectedSet(Location loc) {
        return new SymbolNotInExpectedSet(loc);
    }
    /**
     * Each factory is named after its class with a leading underscore. A new kind follows the same
     * pattern: a MatchBlock method, a factory, and a final subclass whose match calls
     * m._case(this).
     */
    public static final class SymbolNotInExpectedSet extends LexicalError {
        public final Location loc;
        SymbolNotInExpectedSet(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static SymbolInUnexpectedSet _SymbolInUnexpectedSet(Location loc) { return new SymbolInUnexpectedSet(loc); }
    public static final class SymbolInUnexpectedSet extends LexicalError {
        public final Location loc;
        SymbolInUnexpectedSet(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static SymbolNotInRange _SymbolNotInRange(Location loc) { return new SymbolNotInRange(loc); }
    public static final class SymbolNotInRange extends LexicalError {
        public final Location loc;
        SymbolNotInRange(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnterminatedString _UnterminatedString(Location loc) { return new UnterminatedString(loc); }
    /**
     * match returns whatever the chosen _case returns; R may be Void when the caller needs only
     * side effects.
     */
    public static final class UnterminatedString extends LexicalError {
        public final Location loc;
        UnterminatedString(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnterminatedComment _UnterminatedComment(Location loc) { return new UnterminatedComment(loc); }
    /**
     * Subclasses are final, so match cannot be overridden again, and a MatchBlock always sees one
     * of these exact classes.
     */
    public static final class UnterminatedComment extends LexicalError {
        public final Location loc;
        UnterminatedComment(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InvalidIdentifier _InvalidIdentifier(Location loc) { return new InvalidIdentifier(loc); }
    public static final class InvalidIdentifier extends LexicalError {
        public final Location loc;
        InvalidIdentifier(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InvalidControlChar _InvalidControlChar(Location loc) { return new InvalidControlChar(loc); }
    public static final class InvalidControlChar extends LexicalError {
        public final Location loc;
        InvalidControlChar(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InvalidSymbol _InvalidSymbol(Location loc) { return new InvalidSymbol(loc); }
    public static final class InvalidSymbol extends LexicalError {
        public final Location loc;
        InvalidSymbol(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InvalidTime _InvalidTime(Location loc) { return new InvalidTime(loc); }
    public static final class InvalidTime extends LexicalError {
        public final Location loc;
        /**
         * A null Location is stored as is; nothing here checks it.
         */
        InvalidTime(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InvalidDate _InvalidDate(Location loc) { return new InvalidDate(loc); }
    public static final class InvalidDate extends LexicalError {
        public final Location loc;
        InvalidDate(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InvalidDateTime _InvalidDateTime(Location loc) { return new InvalidDateTime(loc); }
    public static final class InvalidDateTime extends LexicalError {
        public final Location loc;
        InvalidDateTime(Location loc) { this.loc = loc; }
        /**
         * This is the last kind, but the order of methods in MatchBlock has no effect on dispatch.
         */
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
