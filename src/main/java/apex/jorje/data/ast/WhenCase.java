/*
 * Models one case label as either a list of enum constant names or a single literal expression.
 * Code that needs the kind calls match with a MatchBlock, and each kind calls back the overload
 * for its own class.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.List;

/**
 * One case of a value when: enum constant names or a literal.
 */
public abstract class WhenCase {

    /**
     * Private, so EnumCase and LiteralCase are the only subclasses.
     */
    private WhenCase() { }

    public abstract <R> R match(MatchBlock<R> m);

    public interface MatchBlock<R> {
        R _case(EnumCase x);
        R _case(LiteralCase x);
    }

    public static EnumCase _EnumCase(List<Identifier> identifiers) { return new EnumCase(identifiers); }
    public static final class EnumCase extends WhenCase {
        public final List<Identifier> identifiers;
        EnumCase(List<Identifier> identifiers) { this.identifiers = identifiers; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static LiteralCase _LiteralCase(Expr expr) { return new LiteralCase(expr); }
    public static final class LiteralCase extends WhenCase {
        public final Expr expr;
        LiteralCase(Expr expr) { this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
