package apex.jorje.semantic.symbol.type;

/**
 * Reified generics the compiler refers to by constant.
 */
public final class ReifiedTypeInfos {
    public static final TypeInfo STRING_TO_OBJECT_MAP = GenericTypeInfoFactory.createMap(TypeInfos.STRING, TypeInfos.OBJECT);

    private ReifiedTypeInfos() {
    }
}
