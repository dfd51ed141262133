/*
 * Parse-tree statements follow the same closed sum-type pattern as Expr: nested final variants
 * built through _ factories, with match sending each node to its own _case overload. Compound
 * statements hold their children directly, as lists of Stmnt, IfBlock or WhenBlock, or as a single
 * body and condition, so a tree is walked by matching each child in turn. Fields are public and
 * final and are stored exactly as passed, with no null or emptiness checks.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Location;
import apex.jorje.data.soql.FieldIdentifier;

import java.util.List;
import java.util.Optional;

/**
 * Statements of the parse tree.
 */
public abstract class Stmnt {

    /**
     * Private, so the nested variants listed in MatchBlock are the only statements.
     */
    private Stmnt() { }

    public abstract <R> R match(MatchBlock<R> m);

    /**
     * Twenty overloads, one per variant; adding a statement kind breaks every existing
     * implementation until it handles the new case.
     */
    public interface MatchBlock<R> {
        R _case(BlockStmnt x);
        R _case(ExpressionStmnt x);
        R _case(ReturnStmnt x);
        R _case(ThrowStmnt x);
        R _case(BreakStmnt x);
        R _case(ContinueStmnt x);
        R _case(DmlInsertStmnt x);
        R _case(DmlUpdateStmnt x);
        R _case(DmlUpsertStmnt x);
        R _case(DmlDeleteStmnt x);
        R _case(DmlUndeleteStmnt x);
        R _case(DmlMergeStmnt x);
        R _case(WhileLoop x);
        R _case(DoLoop x);
        R _case(IfElseBlock x);
        R _case(RunAsBlock x);
        R _case(TryCatchFinallyBlock x);
        R _case(VariableDeclStmnt x);
        R _case(ForLoop x);
        R _case(SwitchStmnt x);
    }

    /**
     * stmnts is kept as the caller's list and may be empty, as nothing here rejects an empty
     * block.
     */
    public static BlockStmnt _BlockStmnt(Location loc, List<Stmnt> stmnts) { return new BlockStmnt(loc, stmnts); }
    public static final class BlockStmnt extends Stmnt {
        public final Location loc; public final List<Stmnt> stmnts;
        BlockStmnt(Location loc, List<Stmnt> stmnts) { this.loc = loc; this.stmnts = stmnts; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Wraps one expression evaluated for its effect, at loc.
     */
    public static ExpressionStmnt _ExpressionStmnt(Location loc, Expr expr) { return new ExpressionStmnt(loc, expr); }
    public static final class ExpressionStmnt extends Stmnt {
        public final Location loc; public final Expr expr;
        ExpressionStmnt(Location loc, Expr expr) { this.loc = loc; this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only a location; no returned expression is stored on this node.
     */
    public static ReturnStmnt _ReturnStmnt(Location loc) { return new ReturnStmnt(loc); }
    public static final class ReturnStmnt extends Stmnt {
        public final Location loc;
        ReturnStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only a location, as do the break and continue forms below.
     */
    public static ThrowStmnt _ThrowStmnt(Location loc) { return new ThrowStmnt(loc); }
    public static final class ThrowStmnt extends Stmnt {
        public final Location loc;
        ThrowStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static BreakStmnt _BreakStmnt(Location loc) { return new BreakStmnt(loc); }
    public static final class BreakStmnt extends Stmnt {
        public final Location loc;
        BreakStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static ContinueStmnt _ContinueStmnt(Location loc) { return new ContinueStmnt(loc); }
    public static final class ContinueStmnt extends Stmnt {
        public final Location loc;
        ContinueStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only a location, like the delete, undelete and merge forms below.
     */
    public static DmlInsertStmnt _DmlInsertStmnt(Location loc) { return new DmlInsertStmnt(loc); }
    public static final class DmlInsertStmnt extends Stmnt {
        public final Location loc;
        DmlInsertStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * expr is the operand of the update, placed at loc.
     */
    public static DmlUpdateStmnt _DmlUpdateStmnt(Location loc, Expr expr) { return new DmlUpdateStmnt(loc, expr); }
    public static final class DmlUpdateStmnt extends Stmnt {
        public final Location loc; public final Expr expr;
        DmlUpdateStmnt(Location loc, Expr expr) { this.loc = loc; this.expr = expr; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * id is an Optional that is empty when no FieldIdentifier is given, so readers must check
     * presence before reading it.
     */
    public static DmlUpsertStmnt _DmlUpsertStmnt(Location loc, Expr expr, Optional<FieldIdentifier> id) {
        return new DmlUpsertStmnt(loc, expr, id);
    }
    public static final class DmlUpsertStmnt extends Stmnt {
        public final Location loc; public final Expr expr; public final Optional<FieldIdentifier> id;
        DmlUpsertStmnt(Location loc, Expr expr, Optional<FieldIdentifier> id) {
            this.loc = loc;
            this.expr = expr;
            this.id = id;
        }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static DmlDeleteStmnt _DmlDeleteStmnt(Location loc) { return new DmlDeleteStmnt(loc); }
    public static final class DmlDeleteStmnt extends Stmnt {
        public final Location loc;
        DmlDeleteStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static DmlUndeleteStmnt _DmlUndeleteStmnt(Location loc) { return new DmlUndeleteStmnt(loc); }
    public static final class DmlUndeleteStmnt extends Stmnt {
        public final Location loc;
        DmlUndeleteStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static DmlMergeStmnt _DmlMergeStmnt(Location loc) { return new DmlMergeStmnt(loc); }
    public static final class DmlMergeStmnt extends Stmnt {
        public final Location loc;
        DmlMergeStmnt(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only a location.
     */
    public static WhileLoop _WhileLoop(Location loc) { return new WhileLoop(loc); }
    public static final class WhileLoop extends Stmnt {
        public final Location loc;
        WhileLoop(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * stmnt holds the loop body and condition the loop test.
     */
    public static DoLoop _DoLoop(Location loc, Stmnt stmnt, Expr condition) {
        return new DoLoop(loc, stmnt, condition);
    }
    public static final class DoLoop extends Stmnt {
        public final Location loc; public final Stmnt stmnt; public final Expr condition;
        DoLoop(Location loc, Stmnt stmnt, Expr condition) {
            this.loc = loc;
            this.stmnt = stmnt;
            this.condition = condition;
        }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Has no location of its own; positions come from the loc of each IfBlock, and the list is
     * stored unchecked, so it may be empty.
     */
    public static IfElseBlock _IfElseBlock(List<IfBlock> ifBlocks) { return new IfElseBlock(ifBlocks); }
    public static final class IfElseBlock extends Stmnt {
        public final List<IfBlock> ifBlocks;
        IfElseBlock(List<IfBlock> ifBlocks) { this.ifBlocks = ifBlocks; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Keeps only a location, as do the try and for forms below.
     */
    public static RunAsBlock _RunAsBlock(Location loc) { return new RunAsBlock(loc); }
    public static final class RunAsBlock extends Stmnt {
        public final Location loc;
        RunAsBlock(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static TryCatchFinallyBlock _TryCatchFinallyBlock(Location loc) { return new TryCatchFinallyBlock(loc); }
    public static final class TryCatchFinallyBlock extends Stmnt {
        public final Location loc;
        TryCatchFinallyBlock(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Has no location; any position must come from the wrapped VariableDecls.
     */
    public static VariableDeclStmnt _VariableDeclStmnt(VariableDecls variableDecls) {
        return new VariableDeclStmnt(variableDecls);
    }
    public static final class VariableDeclStmnt extends Stmnt {
        public final VariableDecls variableDecls;
        VariableDeclStmnt(VariableDecls variableDecls) { this.variableDecls = variableDecls; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static ForLoop _ForLoop(Location loc) { return new ForLoop(loc); }
    public static final class ForLoop extends Stmnt {
        public final Location loc;
        ForLoop(Location loc) { this.loc = loc; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * expr is the value switched on and whenBlocks holds its branches, stored as the caller's
     * list.
     */
    public static SwitchStmnt _SwitchStmnt(Location loc, Expr expr, List<WhenBlock> whenBlocks) {
        return new SwitchStmnt(loc, expr, whenBlocks);
    }
    public static final class SwitchStmnt extends Stmnt {
        public final Location loc; public final Expr expr; public final List<WhenBlock> whenBlocks;
        SwitchStmnt(Location loc, Expr expr, List<WhenBlock> whenBlocks) {
            this.loc = loc;
            this.expr = expr;
            this.whenBlocks = whenBlocks;
        }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
