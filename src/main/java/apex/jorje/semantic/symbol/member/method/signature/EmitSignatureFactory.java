package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Signatures used only for their descriptor, so they carry no name.
 */
public final class EmitSignatureFactory {
    private EmitSignatureFactory() {
    }

    public static Signature create(TypeInfo returnType, TypeInfo... parameterTypes) {
        return SignatureFactory.create("", returnType, parameterTypes);
    }
}
