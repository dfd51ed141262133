/*
 * Parse-tree expressions form a closed sum type: the private constructor allows only the nested
 * final variants, each created through its _ factory. match hands a node to the MatchBlock
 * overload for its own class, so callers branch without instanceof chains. Nodes are immutable
 * holders of public final fields. Constructors store references as given, with no null checks and
 * no copying of lists. Some variants keep a location plus operands, some only a location, and some
 * only an operand with no location.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;

import java.util.List;
import java.util.Optional;

/**
 * Expressions of the parse tree.
 */
public abstract class Expr {

    /**
     * Private, so no class outside this file can add a variant that MatchBlock would not cover.
     */
    private Expr() { }

    /**
     * The caller's MatchBlock fixes the result type R, so one traversal can return a value, a new
     * node or nothing.
     */
    public abstract <R> R match(MatchBlock<R> m);

    /**
     * One _case per variant, 25 in all; a new variant needs an overload here and in every
     * implementation.
     */
    public interface MatchBlock<R> {
        R _case(AssignmentExpr x);
        R _case(TernaryExpr x);
        R _case(BinaryExpr x);
        R _case(CastExpr x);
        R _case(InstanceOf x);
        R _case(BooleanExpr x);
        R _case(TriggerVariableExpr x);
        R _case(PackageVersionExpr x);
        R _case(PrefixExpr x);
        R _case(PostfixExpr x);
        R _case(ArrayExpr x);
        R _case(VariableExpr x);
        R _case(MethodCallExpr x);
        R _case(JavaMethodCallExpr x);
        R _case(JavaVariableExpr x);
        R _case(SuperMethodCallExpr x);
        R _case(SuperVariableExpr x);
        R _case(ThisMethodCallExpr x);
        R _case(ThisVariableExpr x);
        R _case(ClassRefExpr x);
        R _case(LiteralExpr x);
        R _case(NewExpr x);
        R _case(NestedExpr x);
        R _case(SoqlExpr x);
        R _case(SoslExpr x);
    }

    /**
     * Keeps only the left operand and has no location field of its own.
     */
    public static AssignmentExpr _AssignmentExpr(Expr left) { return new AssignmentExpr(left); }
    public static final class AssignmentExpr extends Expr {
        public final Expr left;
        AssignmentExpr(Expr left) { this.left = left; }
        /**
         * The body is the same in every variant, but it binds to _case(AssignmentExpr) because
         * this has that static type; a body copied into a new variant without a matching overload
         * does not compile.
         */
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only the condition, with no location.
     */
    public static TernaryExpr _TernaryExpr(Expr condition) { return new TernaryExpr(condition); }
    public static final class TernaryExpr extends Expr {
        public final Expr condition;
        TernaryExpr(Expr condition) { this.condition = condition; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only the left operand; no operator or right operand is stored on this node.
     */
    public static BinaryExpr _BinaryExpr(Expr left) { return new BinaryExpr(left); }
    public static final class BinaryExpr extends Expr {
        public final Expr left;
        BinaryExpr(Expr left) { this.left = left; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * type is the target written in the cast and expr the operand; Example builds (Decimal) 42
     * this way with Locations.NONE.
     */
    public static CastExpr _CastExpr(Location loc, TypeRef type, Expr expr) { return new CastExpr(loc, type, expr); }
    public static final class CastExpr extends Expr {
        public final Location loc; public final TypeRef type; public final Expr expr;
        CastExpr(Location loc, TypeRef type, Expr expr) { this.loc = loc; this.type = type; this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps the tested expression only, with no location.
     */
    public static InstanceOf _InstanceOf(Expr expr) { return new InstanceOf(expr); }
    public static final class InstanceOf extends Expr {
        public final Expr expr;
        InstanceOf(Expr expr) { this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Like BinaryExpr, keeps only its left operand.
     */
    public static BooleanExpr _BooleanExpr(Expr left) { return new BooleanExpr(left); }
    public static final class BooleanExpr extends Expr {
        public final Expr left;
        BooleanExpr(Expr left) { this.left = left; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only a location, as do the package-version and postfix forms below.
     */
    public static TriggerVariableExpr _TriggerVariableExpr(Location loc) { return new TriggerVariableExpr(loc); }
    public static final class TriggerVariableExpr extends Expr {
        public final Location loc;
        TriggerVariableExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static PackageVersionExpr _PackageVersionExpr(Location loc) { return new PackageVersionExpr(loc); }
    public static final class PackageVersionExpr extends Expr {
        public final Location loc;
        PackageVersionExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * op is one of the PrefixOp values, such as NOT or INC, applied to expr at loc.
     */
    public static PrefixExpr _PrefixExpr(Location loc, Expr expr, PrefixOp op) { return new PrefixExpr(loc, expr, op); }
    public static final class PrefixExpr extends Expr {
        public final Location loc; public final Expr expr; public final PrefixOp op;
        PrefixExpr(Location loc, Expr expr, PrefixOp op) { this.loc = loc; this.expr = expr; this.op = op; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static PostfixExpr _PostfixExpr(Location loc) { return new PostfixExpr(loc); }
    public static final class PostfixExpr extends Expr {
        public final Location loc;
        PostfixExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps a single expression and no location.
     */
    public static ArrayExpr _ArrayExpr(Expr expr) { return new ArrayExpr(expr); }
    public static final class ArrayExpr extends Expr {
        public final Expr expr;
        ArrayExpr(Expr expr) { this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * dottedExpr is empty for an unqualified name. names is stored as the caller's list;
     * JadtFactory passes a one-element immutable list.
     */
    public static VariableExpr _VariableExpr(Optional<Expr> dottedExpr, List<Identifier> names) {
        return new VariableExpr(dottedExpr, names);
    }
    public static final class VariableExpr extends Expr {
        public final Optional<Expr> dottedExpr; public final List<Identifier> names;
        VariableExpr(Optional<Expr> dottedExpr, List<Identifier> names) {
            this.dottedExpr = dottedExpr;
            this.names = names;
        }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps the names only, with no arguments and no location.
     */
    public static MethodCallExpr _MethodCallExpr(List<Identifier> names) { return new MethodCallExpr(names); }
    public static final class MethodCallExpr extends Expr {
        public final List<Identifier> names;
        MethodCallExpr(List<Identifier> names) { this.names = names; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * This and the super and this forms below each keep only a location.
     */
    public static JavaMethodCallExpr _JavaMethodCallExpr(Location loc) { return new JavaMethodCallExpr(loc); }
    public static final class JavaMethodCallExpr extends Expr {
        public final Location loc;
        JavaMethodCallExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static JavaVariableExpr _JavaVariableExpr(Location loc) { return new JavaVariableExpr(loc); }
    public static final class JavaVariableExpr extends Expr {
        public final Location loc;
        JavaVariableExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static SuperMethodCallExpr _SuperMethodCallExpr(Location loc) { return new SuperMethodCallExpr(loc); }
    public static final class SuperMethodCallExpr extends Expr {
        public final Location loc;
        SuperMethodCallExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static SuperVariableExpr _SuperVariableExpr(Location loc) { return new SuperVariableExpr(loc); }
    public static final class SuperVariableExpr extends Expr {
        public final Location loc;
        SuperVariableExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static ThisMethodCallExpr _ThisMethodCallExpr(Location loc) { return new ThisMethodCallExpr(loc); }
    public static final class ThisMethodCallExpr extends Expr {
        public final Location loc;
        ThisMethodCallExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static ThisVariableExpr _ThisVariableExpr(Location loc) { return new ThisVariableExpr(loc); }
    public static final class ThisVariableExpr extends Expr {
        public final Location loc;
        ThisVariableExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Refers to a type through its TypeRef, placed at loc.
     */
    public static ClassRefExpr _ClassRefExpr(Location loc, TypeRef type) { return new ClassRefExpr(loc, type); }
    public static final class ClassRefExpr extends Expr {
        public final Location loc; public final TypeRef type;
        ClassRefExpr(Location loc, TypeRef type) { this.loc = loc; this.type = type; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * literal holds a value whose class follows type: JadtTester passes an Integer for INTEGER, a
     * Long for LONG, the unquoted String for STRING and null for NULL, and Example passes a boxed
     * 42.
     */
    public static LiteralExpr _LiteralExpr(Location loc, LiteralType type, Object literal) {
        return new LiteralExpr(loc, type, literal);
    }
    public static final class LiteralExpr extends Expr {
        public final Location loc; public final LiteralType type; public final Object literal;
        LiteralExpr(Location loc, LiteralType type, Object literal) {
            this.loc = loc;
            this.type = type;
            this.literal = literal;
        }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * arguments is stored without copying, so later changes to the caller's list show through this
     * node.
     */
    public static NewExpr _NewExpr(Location loc, TypeRef type, List<Expr> arguments) {
        return new NewExpr(loc, type, arguments);
    }
    public static final class NewExpr extends Expr {
        public final Location loc; public final TypeRef type; public final List<Expr> arguments;
        NewExpr(Location loc, TypeRef type, List<Expr> arguments) {
            this.loc = loc;
            this.type = type;
            this.arguments = arguments;
        }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Wraps one inner expression and adds no location of its own.
     */
    public static NestedExpr _NestedExpr(Expr expr) { return new NestedExpr(expr); }
    public static final class NestedExpr extends Expr {
        public final Expr expr;
        NestedExpr(Expr expr) { this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Both query forms keep only their location.
     */
    public static SoqlExpr _SoqlExpr(Location loc) { return new SoqlExpr(loc); }
    public static final class SoqlExpr extends Expr {
        public final Location loc;
        SoqlExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static SoslExpr _SoslExpr(Location loc) { return new SoslExpr(loc); }
    public static final class SoslExpr extends Expr {
        public final Location loc;
        SoslExpr(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
