/*
 * A closed set of three annotation values, each holding only a source location; the string variant
 * keeps no text. The private constructor limits subclasses to the nested ones, which are built
 * through the _ factories. Callers branch with match, whose body in each variant calls the _case
 * overload for its own class.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * The value of an annotation parameter.
 */
public abstract class AnnotationValue {

    private AnnotationValue() { }

    public abstract <R> R match(MatchBlock<R> m);

    /**
     * A new variant needs its own overload here, and every existing MatchBlock must then implement
     * it.
     */
    public interface MatchBlock<R> {
        R _case(TrueAnnotationValue x);
        R _case(FalseAnnotationValue x);
        R _case(StringAnnotationValue x);
    }

    public static TrueAnnotationValue _TrueAnnotationValue(Location loc) { return new TrueAnnotationValue(loc); }
    public static final class TrueAnnotationValue extends AnnotationValue {
        public final Location loc;
        TrueAnnotationValue(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static FalseAnnotationValue _FalseAnnotationValue(Location loc) { return new FalseAnnotationValue(loc); }
    public static final class FalseAnnotationValue extends AnnotationValue {
        public final Location loc;
        FalseAnnotationValue(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static StringAnnotationValue _StringAnnotationValue(Location loc) { return new StringAnnotationValue(loc); }
    public static final class StringAnnotationValue extends AnnotationValue {
        public final Location loc;
        StringAnnotationValue(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
