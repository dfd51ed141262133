package apex.jorje.semantic.symbol.member.method;

import org.objectweb.asm.Opcodes;

/**
 * How a method is called, with the JVM opcode for that call.
 */
public enum InvocationType {
    STATIC(Opcodes.INVOKESTATIC),
    VIRTUAL(Opcodes.INVOKEVIRTUAL),
    SPECIAL(Opcodes.INVOKESPECIAL);

    private final int opcode;

    InvocationType(int opcode) {
        this.opcode = opcode;
    }

    public int getOpcode() {
        return opcode;
    }
}
