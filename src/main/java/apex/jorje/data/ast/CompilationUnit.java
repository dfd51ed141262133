/*
 * A closed sum type over the kinds of unit. The private constructor keeps all subclasses nested
 * here, and because their constructors are package-private they are built through the static _
 * factories. Callers branch with match and a MatchBlock that has one _case per variant;
 * m._case(this) picks the overload from the static type of this. Only the enum, class and
 * interface variants carry a TypeDecl body.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

/**
 * A parsed source file: one declared type, a trigger, an anonymous block, or an invalid unit.
 */
public abstract class CompilationUnit {

    private CompilationUnit() { }

    public abstract <R> R match(MatchBlock<R> m);

    /**
     * Adding a variant means adding an overload here, and that fails to compile in every
     * implementation until it handles the new case.
     */
    public interface MatchBlock<R> {
        R _case(TriggerDeclUnit x);
        R _case(AnonymousBlockUnit x);
        R _case(EnumDeclUnit x);
        R _case(ClassDeclUnit x);
        R _case(InterfaceDeclUnit x);
        R _case(InvalidDeclUnit x);
    }

    /**
     * A trigger keeps only its name.
     */
    public static TriggerDeclUnit _TriggerDeclUnit(Identifier name) { return new TriggerDeclUnit(name); }
    public static final class TriggerDeclUnit extends CompilationUnit {
        public final Identifier name;
        TriggerDeclUnit(Identifier name) { this.name = name; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Has no fields, so every call returns a distinct object that carries no data.
     */
    public static AnonymousBlockUnit _AnonymousBlockUnit() { return new AnonymousBlockUnit(); }
    public static final class AnonymousBlockUnit extends CompilationUnit {
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static EnumDeclUnit _EnumDeclUnit(TypeDecl body) { return new EnumDeclUnit(body); }
    public static final class EnumDeclUnit extends CompilationUnit {
        public final TypeDecl body;
        EnumDeclUnit(TypeDecl body) { this.body = body; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * CompilationUnitBuilder.emptyClass builds this variant around a TypeDecl with no modifiers.
     */
    public static ClassDeclUnit _ClassDeclUnit(TypeDecl body) { return new ClassDeclUnit(body); }
    public static final class ClassDeclUnit extends CompilationUnit {
        public final TypeDecl body;
        ClassDeclUnit(TypeDecl body) { this.body = body; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    public static InterfaceDeclUnit _InterfaceDeclUnit(TypeDecl body) { return new InterfaceDeclUnit(body); }
    public static final class InterfaceDeclUnit extends CompilationUnit {
        public final TypeDecl body;
        InterfaceDeclUnit(TypeDecl body) { this.body = body; }
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }

    /**
     * Like the anonymous block, this variant keeps no location or content.
     */
    public static InvalidDeclUnit _InvalidDeclUnit() { return new InvalidDeclUnit(); }
    public static final class InvalidDeclUnit extends CompilationUnit {
        @Override public <R> R match(MatchBlock<R> m) { return m._case(this); }
    }
}
