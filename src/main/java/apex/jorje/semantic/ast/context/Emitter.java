package apex.jorje.semantic.ast.context;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes instructions to an ASM MethodVisitor. An instruction with a real location (line above 0)
 * on a new line first records that line number.
 */
public class Emitter {
    private final MethodVisitor mv;
    private final LoopStack loopStack = new LoopStack();
    private final Deque<Method> methodStack = new ArrayDeque<>();
    private int line = -1;

    public Emitter(MethodVisitor mv) {
        this.mv = mv;
    }

    public void emit(Location loc, int opcode) {
        line(loc, false);
        mv.visitInsn(opcode);
    }

    public void emit(Location loc, AsmMethod method) {
        invoke(loc, method.getOpcode(), method.getOwner(), method.getName(), method.getDescriptor());
    }

    public void invoke(Location loc, int opcode, String owner, String name, String descriptor) {
        line(loc, false);
        mv.visitMethodInsn(opcode, owner, name, descriptor, opcode == Opcodes.INVOKEINTERFACE);
    }

    /**
     * Places the label here.
     */
    public void emit(Label label) {
        mv.visitLabel(label);
    }

    public void emitJump(Location loc, int opcode, Label label) {
        line(loc, false);
        mv.visitJumpInsn(opcode, label);
    }

    public void emitVar(Location loc, int opcode, int slot) {
        line(loc, false);
        mv.visitVarInsn(opcode, slot);
    }

    public void emitType(Location loc, int opcode, String internalName) {
        line(loc, false);
        mv.visitTypeInsn(opcode, internalName);
    }

    public void emitField(Location loc, int opcode, String owner, String name, String descriptor) {
        line(loc, false);
        mv.visitFieldInsn(opcode, owner, name, descriptor);
    }

    /**
     * Null pushes ACONST_NULL.
     */
    public void push(Location loc, String value) {
        if (value == null) {
            emit(loc, Opcodes.ACONST_NULL);
        } else {
            ldc(loc, value);
        }
    }

    public void push(Location loc, boolean value) {
        push(loc, value ? 1 : 0);
    }

    public void push(Location loc, int value) {
        line(loc, false);
        if (value >= -1 && value <= 5) {
            mv.visitInsn(Opcodes.ICONST_0 + value);
        } else if (value == (byte) value) {
            mv.visitIntInsn(Opcodes.BIPUSH, value);
        } else if (value == (short) value) {
            mv.visitIntInsn(Opcodes.SIPUSH, value);
        } else {
            mv.visitLdcInsn(value);
        }
    }

    /**
     * Pushes a constant-pool value: a String, Long or Double.
     */
    public void ldc(Location loc, Object value) {
        line(loc, false);
        mv.visitLdcInsn(value);
    }

    /**
     * Boxes the primitive on the stack into the given Boolean, Integer, Long or Double type.
     */
    public void box(TypeInfo type) {
        fromPrimitive(type, primitive(type));
    }

    /**
     * Unboxes a Boolean, Integer, Long or Double; other types are left as they are.
     */
    public void unbox(TypeInfo type) {
        if (primitive(type) != null) {
            toPrimitive(type, primitive(type));
        }
    }

    /**
     * Calls type.xValue() for the primitive descriptor x (I, J, D or Z).
     */
    public void toPrimitive(TypeInfo type, String primitive) {
        final String name;
        switch (primitive) {
            case "I":
                name = "int";
                break;
            case "J":
                name = "long";
                break;
            case "D":
                name = "double";
                break;
            default:
                name = "boolean";
        }
        invoke(Locations.NONE, Opcodes.INVOKEVIRTUAL, TypeEraser.eraseBytecodeName(type), name + "Value", "()" + primitive);
    }

    /**
     * Calls the static Type.valueOf(x) for the primitive descriptor x.
     */
    public void fromPrimitive(TypeInfo type, String primitive) {
        final String owner = TypeEraser.eraseBytecodeName(type);
        invoke(Locations.NONE, Opcodes.INVOKESTATIC, owner, "valueOf", "(" + primitive + ")L" + owner + ";");
    }

    /**
     * The primitive descriptor of a boxed Boolean, Integer, Long or Double, otherwise null.
     */
    public static String primitive(TypeInfo type) {
        switch (type.getBasicType()) {
            case BOOLEAN:
                return "Z";
            case INTEGER:
                return "I";
            case LONG:
                return "J";
            case DOUBLE:
                return "D";
            default:
                return null;
        }
    }

    /**
     * Marks the start of a statement. When recordLine is set its line is recorded; force records
     * it even when it is the line last recorded.
     */
    public void emitStatementExecuted(Location loc, boolean recordLine, boolean force) {
        if (recordLine) {
            line(loc, force);
        }
    }

    public LoopStack getLoopStack() {
        return loopStack;
    }

    public Deque<Method> getMethodStack() {
        return methodStack;
    }

    private void line(Location loc, boolean force) {
        if (loc != null && loc.getLine() > 0 && (force || loc.getLine() != line)) {
            final Label label = new Label();
            mv.visitLabel(label);
            mv.visitLineNumber(loc.getLine(), label);
            line = loc.getLine();
        }
    }
}
