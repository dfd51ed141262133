/*
 * Represents each kind of parse error as a final subclass holding only the Location it was
 * reported at. Kinds are made by the underscore factories and told apart by match. match calls
 * back the MatchBlock overload for the subclass's own type. UserError.Syntax wraps one of these.
 */
package apex.jorje.data.errors;

import apex.jorje.data.Location;

/**
 * Errors found while parsing the tokens.
 */
public abstract class SyntaxError {

    /**
     * Private, so the eleven nested classes are the whole set, and MatchBlock's eleven methods
     * cover every kind.
     */
    private SyntaxError() { }

    /**
     * Resolved without casts: each subclass passes this, whose static type selects the matching
     * _case overload.
     */
    public abstract <R> R match(MatchBlock<R> m);

    /**
     * A handler must implement all eleven methods, so it cannot be a lambda, and a kind it does
     * not care about still needs a body.
     */
    public interface MatchBlock<R> {
        R _case(MismatchedSyntax x);
        R _case(MissingSyntax x);
        R _case(UnmatchedSyntax x);
        R _case(UnexpectedSyntaxError x);
        R _case(UnexpectedToken x);
        R _case(UnexpectedEof x);
        R _case(IllegalStringLiteral x);
        R _case(IllegalIntegerLiteral x);
        R _case(IllegalLongLiteral x);
        R _case(IllegalDoubleLiteral x);
        R _case(IllegalDecimalLiteral x);
    }

    /**
     * Each call builds a fresh object; nothing is cached or shared between errors.
     */
    public static MismatchedSyntax _MismatchedSyntax(Location loc) { return new MismatchedSyntax(loc); }
    public static final class MismatchedSyntax extends SyntaxError {
        public final Location loc;
        /**
         * The constructor is package-private, so code in other packages must use the factory.
         */
        MismatchedSyntax(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static MissingSyntax _MissingSyntax(Location loc) { return new MissingSyntax(loc); }
    public static final class MissingSyntax extends SyntaxError {
        public final Location loc;
        MissingSyntax(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnmatchedSyntax _UnmatchedSyntax(Location loc) { return new UnmatchedSyntax(loc); }
    public static final class UnmatchedSyntax extends SyntaxError {
        public final Location loc;
        UnmatchedSyntax(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnexpectedSyntaxError _UnexpectedSyntaxError(Location loc) { return new UnexpectedSyntaxError(loc); }
    public static final class UnexpectedSyntaxError extends SyntaxError {
        public final Location loc;
        UnexpectedSyntaxError(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnexpectedToken _UnexpectedToken(Location loc) { return new UnexpectedToken(loc); }
    public static final class UnexpectedToken extends SyntaxError {
        public final Location loc;
        /**
         * loc is the only state, and equals is not overridden, so two errors at the same Location
         * are different objects and compare unequal.
         */
        UnexpectedToken(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static UnexpectedEof _UnexpectedEof(Location loc) { return new UnexpectedEof(loc); }
    public static final class UnexpectedEof extends SyntaxError {
        public final Location loc;
        UnexpectedEof(Location loc) { this.loc = loc; }
        /**
         * The value returned by match is exactly what the chosen _case returns, here and for every
         * kind.
         */
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static IllegalStringLiteral _IllegalStringLiteral(Location loc) { return new IllegalStringLiteral(loc); }
    public static final class IllegalStringLiteral extends SyntaxError {
        public final Location loc;
        IllegalStringLiteral(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Each literal kind has the same shape as the others. A new kind needs a MatchBlock method, a
     * factory, and a final subclass whose match calls m._case(this).
     */
    public static IllegalIntegerLiteral _IllegalIntegerLiteral(Location loc) { return new IllegalIntegerLiteral(loc); }
    public static final class IllegalIntegerLiteral extends SyntaxError {
        public final Location loc;
        IllegalIntegerLiteral(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static IllegalLongLiteral _IllegalLongLiteral(Location loc) { return new IllegalLongLiteral(loc); }
    public static final class IllegalLongLiteral extends SyntaxError {
        public final Location loc;
        IllegalLongLiteral(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static IllegalDoubleLiteral _IllegalDoubleLiteral(Location loc) { return new IllegalDoubleLiteral(loc); }
    public static final class IllegalDoubleLiteral extends SyntaxError {
        public final Location loc;
        IllegalDoubleLiteral(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static IllegalDecimalLiteral _IllegalDecimalLiteral(Location loc) { return new IllegalDecimalLiteral(loc); }
    public static final class IllegalDecimalLiteral extends SyntaxError {
        public final Location loc;
        IllegalDecimalLiteral(Location loc) { this.loc = loc; }
        /**
         * A null Location is stored as given; no kind checks its argument.
         */
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
