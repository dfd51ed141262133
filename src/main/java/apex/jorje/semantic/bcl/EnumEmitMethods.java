/*
 * Supplies bytecode call descriptors for enums: ordinal, the static valueOf lookup and the
 * (String, int) constructor.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.member.method.signature.EmitSignatureFactory;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

public class EnumEmitMethods {
    // Signature: int ordinal()
    public static final AsmMethod ORDINAL = AsmMethod.builder()
            .invokeSpecial()
            .setDefiningTypeAsBytecodeMethodName(InternalTypeInfos.ENUM)
            .setFunction("ordinal")
            .setSignature(InternalTypeInfos.PRIMITIVE_INTEGER)
            .build();

    private static final Signature CONSTRUCTOR_SIGNATURE = EmitSignatureFactory.create(
            TypeInfos.VOID, TypeInfos.STRING, InternalTypeInfos.PRIMITIVE_INTEGER
    );

    /**
     * The argument is unused. The result always targets ENUM with signature Enum valueOf(Class,
     * String), so the caller must push the enum's Class object and then the name.
     */
    public static AsmMethod valueOf(TypeInfo enumType) {
        return AsmMethod.builder()
                .invokeStatic()
                .setDefiningTypeAsBytecodeMethodName(InternalTypeInfos.ENUM)
                .setFunction("valueOf")
                .setSignature(InternalTypeInfos.ENUM, InternalTypeInfos.CLASS, TypeInfos.STRING)
                .build();
    }

    /**
     * Builds an invokespecial of <init> on the given enum type with signature void (String, int),
     * the name and ordinal that a Java enum constructor receives.
     */
    public static AsmMethod constructor(TypeInfo enumType) {
        return AsmMethod.builder()
                .invokeSpecial()
                .setDefiningTypeAsBytecodeMethodName(enumType)
                .setFunction("<init>")
                .setSignature(CONSTRUCTOR_SIGNATURE)
                .build();
    }

    /**
     * Must stay below CONSTRUCTOR_SIGNATURE: static fields initialize in textual order, and
     * constructor() reads that field.
     */
    public static final AsmMethod CONSTRUCTOR = constructor(InternalTypeInfos.ENUM);
}
