/*
 * Describes one JVM method call instruction by its opcode, owner internal name, method name and
 * descriptor. The nested Builder collects the four parts through chained setters, and build
 * asserts that all four are set before copying them into an immutable AsmMethod. The *EmitMethods
 * classes use it to declare their runtime helper calls as constants.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.member.method.InvocationType;
import apex.jorje.semantic.symbol.member.method.signature.EmitSignatureFactory;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

import org.objectweb.asm.Opcodes;

/**
 * A method call instruction: opcode, owner internal name, method name and descriptor.
 */
public final class AsmMethod {
    private final int opcode;
    private final String owner;
    private final String name;
    private final String descriptor;

    private AsmMethod(Builder builder) {
        opcode = builder.opcode;
        owner = builder.owner;
        name = builder.name;
        descriptor = builder.descriptor;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getOpcode() {
        return opcode;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getDescriptor() {
        return descriptor;
    }

    @Override
    public String toString() {
        // The method name follows the descriptor with no separator. For example, owner
        // apex/runtime/StringMethods and name compareTo print as
        // apex/runtime/StringMethods.compareTo, with the descriptor written straight after that.
        return owner + "." + name + descriptor;
    }

    public static final class Builder {
        private int opcode;
        private String owner;
        private String name;
        private String descriptor;

        private Builder() {
        }

        public Builder setOpcode(int opcode) {
            this.opcode = opcode;
            return this;
        }

        /**
         * Takes the opcode from the invocation type, so callers need not pick one of the three
         * fixed opcode shortcuts below.
         */
        public Builder invoke(InvocationType type) {
            return setOpcode(type.getOpcode());
        }

        public Builder invokeStatic() {
            return setOpcode(Opcodes.INVOKESTATIC);
        }

        public Builder invokeVirtual() {
            return setOpcode(Opcodes.INVOKEVIRTUAL);
        }

        public Builder invokeSpecial() {
            return setOpcode(Opcodes.INVOKESPECIAL);
        }

        public Builder setDefiningTypeName(String internalName) {
            this.owner = internalName;
            return this;
        }

        /**
         * Uses the type's bytecode method name as the owner, unlike setDefiningTypeAsBytecodeName,
         * which uses the erased bytecode name.
         */
        public Builder setDefiningTypeAsBytecodeMethodName(TypeInfo type) {
            return setDefiningTypeName(type.getBytecodeMethodName());
        }

        public Builder setDefiningTypeAsBytecodeName(TypeInfo type) {
            return setDefiningTypeName(TypeEraser.eraseBytecodeName(type));
        }

        public Builder setFunction(String name) {
            this.name = name;
            return this;
        }

        public Builder setSignature(Signature signature) {
            this.descriptor = signature.getDescriptor();
            return this;
        }

        /**
         * Builds the descriptor from typed return and parameter types via EmitSignatureFactory,
         * then stores it through the Signature overload.
         */
        public Builder setSignature(TypeInfo returnType, TypeInfo... parameterTypes) {
            return setSignature(EmitSignatureFactory.create(returnType, parameterTypes));
        }

        public AsmMethod build() {
            // Zero doubles as "not set" because it is the int default; this check only runs when
            // assertions are enabled.
            assert opcode != 0 && owner != null && name != null && descriptor != null : "incomplete method";
            return new AsmMethod(this);
        }
    }
}
