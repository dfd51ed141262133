package apex.jorje.semantic.symbol.type;

/**
 * Built-in generics that wrap another value, such as the iterator over a list.
 */
public final class WrapperTypeInfos {
    public static final TypeInfo SYSTEM_LIST_ITERATOR = InternalTypeInfos.builder("System.ListIterator", UnitType.CLASS)
            .setTypeArguments(InternalTypeInfos.typeParameter("T"))
            .build();

    private WrapperTypeInfos() {
    }
}
