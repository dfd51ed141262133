/*
 * Models a switch when block as one of two kinds: an else block, or a block guarded by value
 * cases. Each kind carries the statement it runs, and callers branch on the kind through match.
 */
package apex.jorje.data.ast;

import java.util.List;

/**
 * A when block of a switch statement.
 */
public abstract class WhenBlock {

    /**
     * The private constructor keeps every subclass inside this class, so MatchBlock covers all
     * kinds.
     */
    private WhenBlock() { }

    public abstract <R> R match(MatchBlock<R> m);

    public interface MatchBlock<R> {
        R _case(ElseWhen x);
        R _case(ValueWhen x);
    }

    public static ElseWhen _ElseWhen(Stmnt stmnt) { return new ElseWhen(stmnt); }
    public static final class ElseWhen extends WhenBlock {
        public final Stmnt stmnt;
        ElseWhen(Stmnt stmnt) { this.stmnt = stmnt; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static ValueWhen _ValueWhen(List<WhenCase> cases, Stmnt stmnt) { return new ValueWhen(cases, stmnt); }
    public static final class ValueWhen extends WhenBlock {
        public final List<WhenCase> cases; public final Stmnt stmnt;
        ValueWhen(List<WhenCase> cases, Stmnt stmnt) { this.cases = cases; this.stmnt = stmnt; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
