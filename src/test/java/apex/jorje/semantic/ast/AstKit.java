/*
 * Test helpers for semantic AST nodes. They build type infos with fields, make variable and
 * literal expressions, and validate nodes into an error string. They also run an emit body into an
 * ASM MethodNode and render its instructions as text. Opcode names come from a reverse table built
 * once from ASM's Opcodes constants at class load.
 */
package apex.jorje.semantic.ast;

import apex.jorje.data.CompilationUnitBuilder;
import apex.jorje.data.Identifiers;
import apex.jorje.data.JadtFactory;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.member.variable.StandardFieldInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.Version;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Test kit: validation errors over the test symbols, and emitted code as text, one instruction
 * per entry ("OPCODE operands", "L<n>" for the n-th label).
 */
public final class AstKit {
    /**
     * Maps opcode values to names; filled once in the static block and read by text.
     */
    private static final Map<Integer, String> OPS = new HashMap<>();

    static {
        for (Field f : Opcodes.class.getFields()) {
            // Keeps only int constants whose names are not access flags, type or handle kinds,
            // frame or version constants, or API levels, so no such constant overwrites an opcode
            // that shares its value.
            if (f.getType() == int.class && !f.getName().matches("(ACC|T|H|F|V|SOURCE)_.*|V\\d.*|ASM.*")) {
                try {
                    OPS.put(f.getInt(null), f.getName());
                } catch (IllegalAccessException e) {
                    // Public fields of a public class are readable, so this is not expected to
                    // happen.
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Validates node in a fresh scope and returns its errors joined by "|". */
    public static String errors(AstNode node) {
        return errors(node, TestSymbolResolvers.createTestSymbols());
    }

    public static String errors(AstNode node, SymbolResolver symbols) {
        ValidationScope scope = new ValidationScope(symbols, null, false);
        node.validate(symbols, scope);
        // validate fills the scope's error list; an empty result means no errors, which callers
        // test against "".
        return String.join("|", scope.getErrors().getErrors());
    }

    /** A type of the unit at version v with fields given as name, type pairs, all with mods. */
    public static TypeInfo type(Version v, CompilationUnit unit, ModifierGroup mods, Object... fields) {
        // Fields are built in a callback that receives the type being built, so each field can
        // name t as its owner.
        return StandardTypeInfoImpl.builder().setViaSource(SourceFile.builder().setVersion(v).build(), unit)
                .setFields(t -> {
                    StandardFieldTable table = new StandardFieldTable();
                    // fields alternates a name and a type, stepping by two: foo(v, "o", OBJECT)
                    // gives one field o of type Object; an odd count throws
                    // ArrayIndexOutOfBoundsException and a swapped pair throws ClassCastException.
                    for (int i = 0; i < fields.length; i += 2) {
                        table.add(new StandardFieldInfo(t, (TypeInfo) fields[i + 1], (String) fields[i], mods, Locations.NONE));
                    }
                    return table;
                }).build();
    }

    /** Class Foo with global static fields. */
    public static TypeInfo foo(Version v, Object... fields) {
        return type(v, CompilationUnitBuilder.emptyClass("Foo"), ModifierGroups.GLOBAL_STATIC, fields);
    }

    public static Expr var(String name) {
        // An unqualified reference to the variable name, with no location.
        return JadtFactory.variableExpr(Optional.empty(), Identifiers.newIdentifier(name));
    }

    public static Expr lit(Object value) {
        // Picks the literal type from the Java value: a String gives STRING, null gives NULL, and
        // anything else gives INTEGER, so even a Long is typed INTEGER.
        return Expr._LiteralExpr(Locations.NONE, value instanceof String ? LiteralType.STRING
                : value == null ? LiteralType.NULL : LiteralType.INTEGER, value);
    }

    public static String emit(Consumer<Emitter> body) {
        // A fresh MethodNode collects whatever the body emits; only its instruction list is
        // rendered.
        MethodNode mn = new MethodNode();
        body.accept(new Emitter(mn));
        return text(mn.instructions);
    }

    public static String text(InsnList insns) {
        List<String> out = new ArrayList<>();
        List<LabelNode> labels = new ArrayList<>();
        // A first pass numbers the labels in order of appearance, so jumps to later labels already
        // have a number; a jump to a label outside the list prints L-1.
        insns.forEach(i -> { if (i instanceof LabelNode l) labels.add(l); });
        for (AbstractInsnNode i : insns) {
            // Pseudo-instructions have negative opcodes and start as empty text; only labels get
            // text below, so other pseudo-instructions are dropped.
            String s = i.getOpcode() < 0 ? "" : OPS.get(i.getOpcode());
            if (i instanceof LabelNode l) s = "L" + labels.indexOf(l);
            else if (i instanceof MethodInsnNode m) s += " " + m.owner + "." + m.name + m.desc;
            else if (i instanceof FieldInsnNode m) s += " " + m.owner + "." + m.name;
            else if (i instanceof TypeInsnNode m) s += " " + m.desc;
            else if (i instanceof LdcInsnNode m) s += " " + m.cst;
            else if (i instanceof VarInsnNode m) s += " " + m.var;
            else if (i instanceof IntInsnNode m) s += " " + m.operand;
            else if (i instanceof JumpInsnNode m) s += " L" + labels.indexOf(m.label);
            if (!s.isEmpty()) out.add(s);
        }
        // Entries are joined with ", ", as in "GETSTATIC Foo.o, CHECKCAST java/lang/String".
        return String.join(", ", out);
    }
}
