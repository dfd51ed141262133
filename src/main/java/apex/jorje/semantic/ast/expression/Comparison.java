package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.BooleanOp;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.bcl.IdEmitMethods;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

import org.objectweb.asm.Label;

/**
 * Emits the test for one comparison operator. The emitted jump goes to falseLabel; when it is not
 * taken, execution falls through.
 */
public interface Comparison {

    // When we're evaluating a comparison, the object on the top of the stack needs to be unboxed before we do our final jump.
    // But there are cases when we actually want to use the object itself or just keep the object on the stack as a wrapper.
    // The implementations are free to ignore this method if they don't wish to have the operator unboxed.
    void emitUnbox(Emitter emitter, TypeInfo possibleObject);

    /**
     * Consumes the operands already on the stack and leaves nothing behind except the conditional
     * jump.
     */
    void emitComparison(Location loc, Emitter emitter, Label falseLabel);

    /**
     * A comparison that applies the numeric unary opcode to the (primitive) element on top of the stack.
     */
    final class UnaryComparison implements Comparison {

        private final int unaryOpcode;

        UnaryComparison(int unaryOpcode) {
            this.unaryOpcode = unaryOpcode;
        }

        @Override
        public void emitUnbox(Emitter emitter, TypeInfo type) {
            emitter.unbox(type);
        }

        @Override
        public void emitComparison(Location loc, Emitter emitter, Label falseLabel) {
            // Integer is already unboxed.
            emitter.emitJump(loc, unaryOpcode, falseLabel);
        }

    }

    /**
     * A comparison that applies the numeric binary opcode to the two elements on top of the stack.
     */
    final class BinaryComparison implements Comparison {

        /**
         * Despite its name, this is the jump that tests the int left by binaryOpcode against zero.
         */
        private final int unaryOpcode;
        private final int binaryOpcode;

        BinaryComparison(int unaryOpcode, int binaryOpcode) {
            this.unaryOpcode = unaryOpcode;
            this.binaryOpcode = binaryOpcode;
        }

        @Override
        public void emitUnbox(Emitter emitter, TypeInfo type) {
            emitter.unbox(type);
        }

        @Override
        public void emitComparison(Location loc, Emitter emitter, Label falseLabel) {
            // A compare opcode such as LCMP reduces two values to -1, 0 or 1, which the jump then
            // tests.
            emitter.emit(loc, binaryOpcode);
            emitter.emitJump(loc, unaryOpcode, falseLabel);
        }

    }

    /**
     * A comparison that calls a static method that returns an int.
     */
    final class StaticComparison implements Comparison {

        private final int unaryOpcode;
        private final AsmMethod method;

        StaticComparison(int unaryOpcode, AsmMethod method) {
            this.unaryOpcode = unaryOpcode;
            this.method = method;
        }

        @Override
        public void emitUnbox(Emitter emitter, TypeInfo type) {
            // no-op: Integer is already unboxed by invoking method.
        }

        @Override
        public void emitComparison(Location loc, Emitter emitter, Label falseLabel) {
            // The method's result is unboxed as Integer here, which is why emitUnbox does nothing
            // for this class.
            emitter.emit(loc, method);
            emitter.unbox(TypeInfos.INTEGER);
            emitter.emitJump(loc, unaryOpcode, falseLabel);
        }

    }

    /**
     * A comparison that invokes the Id compareTo() method.
     */
    final class IdComparison implements Comparison {

        private final BooleanOp op;
        private final int unaryOpcode;

        IdComparison(BooleanOp op, int unaryOpcode) {
            this.op = op;
            this.unaryOpcode = unaryOpcode;
        }

        @Override
        public void emitUnbox(Emitter emitter, TypeInfo type) {
            // no-op: Integer is already unboxed by invoking method.
        }

        @Override
        public void emitComparison(Location loc, Emitter emitter, Label falseLabel) {
            // Pushes a boxed true for non-equality operators and false for equality ones, as the
            // extra argument to the Id compareTo call.
            emitter.push(loc, !op.isEquality());
            emitter.box(TypeInfos.BOOLEAN);
            emitter.emit(loc, IdEmitMethods.COMPARE_TO);
            emitter.unbox(TypeInfos.INTEGER);
            emitter.emitJump(loc, unaryOpcode, falseLabel);
        }

    }

    /**
     * A comparison that compares the reference equality of two objects.
     */
    final class ReferenceComparison implements Comparison {

        private final int opcode;

        ReferenceComparison(int opcode) {
            this.opcode = opcode;
        }

        @Override
        public void emitUnbox(Emitter emitter, TypeInfo type) {
            // no-op: not working with boxed types in ref ==
        }

        @Override
        public void emitComparison(Location loc, Emitter emitter, Label falseLabel) {
            // An IF_ACMP jump pops both references itself, so no compare step is needed.
            emitter.emitJump(loc, opcode, falseLabel);
        }

    }
}
