package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.resolver.Distance;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;

import com.google.common.collect.ImmutableSet;

import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

import java.util.Set;

/**
 * Converts the value on top of the stack from one type to another: boxes and unboxes primitives
 * and converts between Integer, Long, Double and Decimal (null stays null). Nothing is emitted
 * for equivalent types or when the value is already assignable by reference.
 */
public final class TypeConversion {
    private static final Set<BasicType> NUMBERS =
            ImmutableSet.of(BasicType.INTEGER, BasicType.LONG, BasicType.DOUBLE, BasicType.DECIMAL);

    private TypeConversion() {}

    public static void emit(Location loc, Emitter emitter, TypeInfo from, TypeInfo to) {
        convert(loc, emitter, from, to, false);
    }

    /**
     * Like emit, but a reference that is not assignable to the target is CHECKCAST to its erased
     * type.
     */
    public static void emitOrCheckCast(Location loc, Emitter emitter, TypeInfo from, TypeInfo to) {
        convert(loc, emitter, from, to, true);
    }

    private static void convert(Location loc, Emitter emitter, TypeInfo from, TypeInfo to, boolean checkCast) {
        if (TypeInfoEquivalence.isEquivalent(from, to)) {
            return;
        }
        final TypeInfo boxedFrom = boxed(from);
        final TypeInfo boxedTo = boxed(to);
        if (boxedFrom != from) {
            emitter.box(boxedFrom);
        }
        if (NUMBERS.contains(boxedFrom.getBasicType()) && NUMBERS.contains(boxedTo.getBasicType())
                && !TypeInfoEquivalence.isEquivalent(boxedFrom, boxedTo)) {
            convertNumber(loc, emitter, boxedFrom, boxedTo);
        } else if (checkCast && !Distance.get().isAssignable(boxedFrom, boxedFrom, boxedTo)) {
            emitter.emitType(loc, Opcodes.CHECKCAST, TypeEraser.eraseBytecodeName(boxedTo));
        }
        if (boxedTo != to) {
            emitter.unbox(boxedTo);
        }
    }

    /**
     * from.xValue() then To.valueOf(x), where x is the primitive of the target; Decimal is built
     * from a long, or from a double when the source is a Double.
     */
    private static void convertNumber(Location loc, Emitter emitter, TypeInfo from, TypeInfo to) {
        final String primitive = to.getBasicType() != BasicType.DECIMAL ? Emitter.primitive(to)
                : from.getBasicType() == BasicType.DOUBLE ? "D" : "J";
        final Label isNull = new Label();
        emitter.emit(loc, Opcodes.DUP);
        emitter.emitJump(loc, Opcodes.IFNULL, isNull);
        emitter.toPrimitive(from, primitive);
        emitter.fromPrimitive(to, primitive);
        emitter.emit(isNull);
        emitter.emitType(loc, Opcodes.CHECKCAST, TypeEraser.eraseBytecodeName(to));
    }

    /**
     * The boxed type of a primitive, otherwise the type itself (a class named I too).
     */
    private static TypeInfo boxed(TypeInfo type) {
        if (!SignatureUtil.isPrimitive(type)) {
            return type;
        }
        switch (type.getBytecodeName()) {
            case "I":
                return TypeInfos.INTEGER;
            case "J":
                return TypeInfos.LONG;
            case "D":
                return TypeInfos.DOUBLE;
            case "Z":
                return TypeInfos.BOOLEAN;
            default:
                return type;
        }
    }
}
