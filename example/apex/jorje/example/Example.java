// Shows the library end to end: test symbols, a kit type, a built-in method lookup, and a cast validated and emitted.
package apex.jorje.example;

import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.common.TestTypeInfos;
import apex.jorje.semantic.symbol.member.method.MethodLookupMode;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.Version;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Runs once from main and prints each stage in turn: the defining type and its version, a built-in
 * method lookup, a validated cast, and the instructions that cast emits.
 */
public final class Example {

    public static void main(String[] args) throws IllegalAccessException {
        // The same resolver serves validation of the cast and the scope that collects its errors.
        final SymbolResolver symbols = TestSymbolResolvers.createTestSymbols();
        final TypeInfo type = TestTypeInfos.createTypeWithVersion(Version.CURRENT);
        System.out.println("defining type " + type + " at " + type.getCodeUnitDetails().getVersion());
        // Looks up a static valueOf on Decimal taking one String, passing the new type as the
        // first argument; get unwraps the match found.
        System.out.println("Decimal.valueOf(String): " + TypeInfos.DECIMAL.methods()
                .getApproximate(type, "valueOf", List.of(TypeInfos.STRING), MethodLookupMode.STATICS).get());

        // Builds the parse tree for (Decimal) 42 with no source location and turns it into a
        // semantic node under a class of the new type.
        final Expression cast = AstNodes.get().create(new UserClass(type), Expr._CastExpr(Locations.NONE,
                TypeRefBuilder.type("Decimal"), Expr._LiteralExpr(Locations.NONE, LiteralType.INTEGER, 42)));
        final ValidationScope scope = new ValidationScope(symbols, null, false);
        cast.validate(symbols, scope);
        // Errors found while validating were gathered in scope and are printed beside the
        // resulting type.
        System.out.println("(Decimal) 42 has type " + cast.getType() + ", errors " + scope.getErrors().getErrors());

        // A static method named run with no arguments and a void return; its instruction list
        // receives the emitted code that the loop below reads.
        final MethodNode method = new MethodNode(Opcodes.ACC_STATIC, "run", "()V", null, null);
        cast.emit(new Emitter(method));
        final Map<Integer, String> names = new HashMap<>();
        // Builds a reverse map from opcode numbers to constant names, read by reflection from the
        // public int fields of ASM's Opcodes.
        for (Field f : Opcodes.class.getFields()) {
            // Access flags, array types, handle kinds, frame types, class file versions and API
            // levels share int values with opcodes, and keeping them would overwrite opcode names
            // in the map.
            if (f.getType() == int.class && !f.getName().matches("(ACC|T|H|F|V|SOURCE)_.*|V\\d.*|ASM.*")) {
                names.put(f.getInt(null), f.getName());
            }
        }
        for (AbstractInsnNode insn : method.instructions) {
            // Labels, line numbers and frames report opcode -1 and are skipped.
            if (insn.getOpcode() >= 0) {
                // Method call instructions also print owner, name and descriptor.
                System.out.println("  " + names.get(insn.getOpcode())
                        + (insn instanceof MethodInsnNode ? " " + ((MethodInsnNode) insn).owner + "."
                                + ((MethodInsnNode) insn).name + ((MethodInsnNode) insn).desc : ""));
            }
        }
    }
}
