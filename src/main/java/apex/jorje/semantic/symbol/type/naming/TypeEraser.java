package apex.jorje.semantic.symbol.type.naming;

import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Erasure of generic names: everything from the first '<' on is dropped.
 */
public final class TypeEraser {
    private TypeEraser() {
    }

    public static String eraseBytecodeName(TypeInfo type) {
        return erase(type.getBytecodeName());
    }

    static String erase(String name) {
        int index = name.indexOf('<');
        return index < 0 ? name : name.substring(0, index);
    }
}
