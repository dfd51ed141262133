/*
 * Wraps either a LexicalError or a SyntaxError into one type for reporting. match picks the
 * wrapper, and the wrapped error's own match then picks the kind and gives its location.
 */
package apex.jorje.data.errors;

/**
 * An error reported to the user; it has no location of its own.
 */
public abstract class UserError {

    /**
     * Private, so Lexical and Syntax are the only kinds.
     */
    private UserError() { }

    public abstract <R> R match(MatchBlock<R> m);

    public interface MatchBlock<R> {
        R _case(Lexical x);
        R _case(Syntax x);
    }

    public static Lexical _Lexical(LexicalError error) { return new Lexical(error); }
    public static final class Lexical extends UserError {
        public final LexicalError error;
        Lexical(LexicalError error) { this.error = error; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static Syntax _Syntax(SyntaxError error) { return new Syntax(error); }
    public static final class Syntax extends UserError {
        public final SyntaxError error;
        Syntax(SyntaxError error) { this.error = error; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
