package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

import org.objectweb.asm.Opcodes;

/**
 * Stores into a variable: PUTSTATIC for a field held statically, or PUTFIELD with the receiver and the value already on the
 * stack.
 */
public class VariableEmitStoreVisitor implements VariableVisitor<Void> {
    private final Emitter emitter;

    public VariableEmitStoreVisitor(AstNode node, Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public Void visit(FieldInfo field, Context context) {
        emitter.emitField(context.getLoc(),
                field.isHeldStatically() ? Opcodes.PUTSTATIC : Opcodes.PUTFIELD,
                TypeEraser.eraseBytecodeName(field.getDefiningType()), field.getName(),
                SignatureUtil.getDescriptor(field.getType()));
        return null;
    }
}
