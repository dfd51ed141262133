/*
 * Emits the bytecode that pushes a field's value. The owner is the erased bytecode name of the
 * field's defining type, and the descriptor comes from the field's type.
 */
package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

import org.objectweb.asm.Opcodes;

/**
 * Loads a variable: GETSTATIC for a field held statically, ALOAD 0 then GETFIELD otherwise.
 */
public class VariableEmitLoadVisitor implements VariableVisitor<Void> {
    private final Emitter emitter;

    public VariableEmitLoadVisitor(AstNode node, Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public Void visit(FieldInfo field, Context context) {
        // Fields of trigger and anonymous units are read with GETSTATIC even without the static
        // modifier, because isHeldStatically counts them as static.
        final boolean isStatic = field.isHeldStatically();
        if (!isStatic) {
            // Local slot 0 holds the receiver in an instance method, so GETFIELD reads the field
            // from the current object.
            emitter.emitVar(context.getLoc(), Opcodes.ALOAD, 0);
        }
        emitter.emitField(context.getLoc(), isStatic ? Opcodes.GETSTATIC : Opcodes.GETFIELD,
                TypeEraser.eraseBytecodeName(field.getDefiningType()), field.getName(),
                SignatureUtil.getDescriptor(field.getType()));
        return null;
    }
}
