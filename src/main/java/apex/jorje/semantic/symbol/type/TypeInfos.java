/*
 * Holds the standard types as public static constants. Most are made by create(), which starts an
 * internal builder of CLASS kind with the given Apex name, bytecode name and basic type. Some
 * constants add a method table or type parameters before build(). TypeInfoTables reads every
 * public static TypeInfo field of this class by reflection, so adding such a field adds a standard
 * type that is found by its Apex name.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.bcl.DecimalMethods;
import apex.jorje.semantic.bcl.DoubleMethods;

/**
 * The standard types the resolver finds first, by Apex name.
 */
public final class TypeInfos {
    /**
     * "V" is the JVM descriptor for void.
     */
    public static final TypeInfo VOID = create("void", "V", BasicType.VOID).build();
    /**
     * The type of the null literal.
     */
    public static final TypeInfo NULL = create("null", "null", BasicType.NULL).build();
    public static final TypeInfo OBJECT = create("Object", "java/lang/Object", BasicType.OBJECT).build();
    public static final TypeInfo BOOLEAN = create("Boolean", "java/lang/Boolean", BasicType.BOOLEAN).build();
    public static final TypeInfo INTEGER = create("Integer", "java/lang/Integer", BasicType.INTEGER).build();
    public static final TypeInfo LONG = create("Long", "java/lang/Long", BasicType.LONG).build();
    /**
     * Double and Decimal are the only constants here given method tables.
     */
    public static final TypeInfo DOUBLE = create("Double", "java/lang/Double", BasicType.DOUBLE)
            .setMethods(DoubleMethods.METHODS)
            .build();
    public static final TypeInfo DECIMAL = create("Decimal", "java/math/BigDecimal", BasicType.DECIMAL)
            .setMethods(DecimalMethods.METHODS)
            .build();
    public static final TypeInfo STRING = create("String", "java/lang/String", BasicType.STRING).build();
    public static final TypeInfo ID = create("Id", "apex/runtime/Id", BasicType.ID).build();
    public static final TypeInfo DATE = create("Date", "apex/runtime/Date", BasicType.DATE).build();
    public static final TypeInfo DATE_TIME = create("Datetime", "apex/runtime/Datetime", BasicType.DATE_TIME).build();
    public static final TypeInfo TIME = create("Time", "apex/runtime/Time", BasicType.TIME).build();
    public static final TypeInfo SOBJECT = create("SObject", "apex/runtime/SObject", BasicType.SOBJECT).build();
    /**
     * Reuses an instance from InternalTypeInfos instead of create(), so its names and kind are set
     * there.
     */
    public static final TypeInfo EXCEPTION = InternalTypeInfos.APEX_EXCEPTION;
    /**
     * List, Set and Map are unreified generics whose arguments are parameters; reified forms such
     * as Map<String, Integer> are made from them by GenericTypeInfoFactory.
     */
    public static final TypeInfo LIST = create("List", "java/util/List", BasicType.LIST)
            .setTypeArguments(InternalTypeInfos.typeParameter("T"))
            .build();
    public static final TypeInfo SET = create("Set", "java/util/Set", BasicType.SET)
            .setTypeArguments(InternalTypeInfos.typeParameter("T"))
            .build();
    /**
     * Keys come before values here, which matches CollectionTypeInfoUtil reading argument 0 as the
     * key and 1 as the value.
     */
    public static final TypeInfo MAP = create("Map", "java/util/Map", BasicType.MAP)
            .setTypeArguments(InternalTypeInfos.typeParameter("K"), InternalTypeInfos.typeParameter("V"))
            .build();

    private TypeInfos() {
    }

    /**
     * Returns the builder rather than a type, so callers can chain further setters before build().
     */
    private static InternalTypeInfo.Builder create(String apexName, String bytecodeName, BasicType basicType) {
        return InternalTypeInfos.builder(apexName, UnitType.CLASS).setBytecodeName(bytecodeName).setBasicType(basicType);
    }
}
