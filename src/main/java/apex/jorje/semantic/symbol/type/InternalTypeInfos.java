/*
 * Creates the built-in types as static constants through builder, which sets the Apex name,
 * derives the bytecode name from it and sets the unit type. A constant may override the bytecode
 * name, or add type arguments or methods, before build(). Plain classes come from create with
 * CLASS, enum and interface types pass their unit type, and primitives replace the derived
 * bytecode name with a JVM descriptor.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.bcl.EnumMethods;

/**
 * Built-in types the compiler refers to by constant. The bytecode name is the Apex name with '/'
 * for '.', except for the JVM types and primitives.
 */
public final class InternalTypeInfos {
    public static final InternalTypeInfo SYSTEM = create("System");
    public static final InternalTypeInfo DATABASE = create("Database");
    public static final InternalTypeInfo FLOW_INTERVIEW = create("Flow.Interview");
    public static final InternalTypeInfo SYSTEM_VERSION = create("System.Version");
    public static final InternalTypeInfo PACKAGE_VERSION = create("Package.Version");
    public static final InternalTypeInfo APEX_OBJECT = create("ApexObject");
    public static final InternalTypeInfo APEX_EXCEPTION = create("Exception");
    public static final InternalTypeInfo SYSTEM_PAGE_REFERENCE = create("System.PageReference");
    public static final InternalTypeInfo SYSTEM_REST_REQUEST = create("System.RestRequest");
    public static final InternalTypeInfo SYSTEM_REST_RESPONSE = create("System.RestResponse");
    public static final InternalTypeInfo SCHEMA_SOBJECT_FIELD = create("Schema.SObjectField");
    public static final InternalTypeInfo SOBJECT_METHODS = create("System.SObject");
    public static final InternalTypeInfo SCHEMA_SOBJECT_TYPE = create("Schema.SObjectType");
    public static final InternalTypeInfo SYSTEM_STATUS_CODE = create("System.StatusCode", UnitType.ENUM);
    public static final InternalTypeInfo SYSTEM_TRIGGER_OPERATION = create("System.TriggerOperation", UnitType.ENUM);
    public static final InternalTypeInfo DATABASE_DML_OPTIONS = create("Database.DMLOptions");
    public static final InternalTypeInfo APEX_PAGES_COMPONENT = create("ApexPages.Component");
    public static final InternalTypeInfo SYSTEM_SCHEMA = create("System.Schema");
    public static final InternalTypeInfo SYSTEM_TYPE = create("System.Type");
    public static final InternalTypeInfo SYSTEM_SCHEDULABLE = create("System.Schedulable", UnitType.INTERFACE);
    public static final InternalTypeInfo SYSTEM_SCHEDULABLE_CONTEXT =
            create("System.SchedulableContext", UnitType.INTERFACE);
    public static final InternalTypeInfo SYSTEM_BUSINESS_HOURS = create("System.BusinessHours");
    public static final InternalTypeInfo SCHEMA_SOBJECT_ROW_CAUSE = create("Schema.SObjectRowCause", UnitType.ENUM);
    /**
     * Each typeParameter("T") call builds a new object, so the T of Iterable and the T of Iterator
     * are distinct types, and substitution by identity keeps them apart.
     */
    public static final InternalTypeInfo SYSTEM_ITERABLE = builder("System.Iterable", UnitType.INTERFACE)
            .setTypeArguments(typeParameter("T"))
            .build();
    public static final InternalTypeInfo SYSTEM_ITERATOR = builder("System.Iterator", UnitType.INTERFACE)
            .setTypeArguments(typeParameter("T"))
            .build();
    public static final InternalTypeInfo SYSTEM_ROUNDING_MODE = create("System.RoundingMode", UnitType.ENUM);
    public static final InternalTypeInfo DATABASE_DELETE_RESULT = create("Database.DeleteResult");
    public static final InternalTypeInfo DATABASE_SAVE_RESULT = create("Database.SaveResult");
    public static final InternalTypeInfo DATABASE_MERGE_RESULT = create("Database.MergeResult");
    public static final InternalTypeInfo DATABASE_UNDELETE_RESULT = create("Database.UndeleteResult");
    public static final InternalTypeInfo DATABASE_UPSERT_RESULT = create("Database.UpsertResult");
    /**
     * Common base of enum values; its bytecode type is the JVM enum base.
     */
    public static final InternalTypeInfo ENUM = builder("Enum", UnitType.CLASS)
            .setBytecodeName("java/lang/Enum")
            .setMethods(EnumMethods.METHODS)
            .build();
    /**
     * The derived bytecode name "Class" is replaced by the JVM class type, as for ENUM.
     */
    public static final InternalTypeInfo CLASS = builder("Class", UnitType.CLASS)
            .setBytecodeName("java/lang/Class")
            .build();
    /**
     * The builder first derives "int" as the bytecode name, and then setBytecodeName replaces it
     * with the descriptor "I".
     */
    public static final InternalTypeInfo PRIMITIVE_INTEGER = primitive("int", "I");
    public static final InternalTypeInfo PRIMITIVE_DOUBLE = primitive("double", "D");
    public static final InternalTypeInfo PRIMITIVE_BOOLEAN = primitive("boolean", "Z");

    private InternalTypeInfos() {
    }

    /**
     * Used for plain classes; enums and interfaces go through the two-argument form with their
     * unit type.
     */
    private static InternalTypeInfo create(String apexName) {
        return create(apexName, UnitType.CLASS);
    }

    private static InternalTypeInfo create(String apexName, UnitType unitType) {
        return builder(apexName, unitType).build();
    }

    /**
     * For example, "System.PageReference" gives "System/PageReference", and a name without a dot
     * such as "Database" stays as it is.
     */
    static InternalTypeInfo.Builder builder(String apexName, UnitType unitType) {
        return InternalTypeInfo.builder()
                .setApexName(apexName)
                .setBytecodeName(apexName.replace('.', '/'))
                .setUnitType(unitType);
    }

    private static InternalTypeInfo primitive(String apexName, String descriptor) {
        return builder(apexName, UnitType.CLASS).setBytecodeName(descriptor).build();
    }

    /**
     * A type parameter of a built-in generic. It erases to Object, and reification replaces it by
     * identity (see TypeInfoUtil.isTypeParameter and GenericTypeInfoUtil.substitute).
     */
    static InternalTypeInfo typeParameter(String name) {
        // It gets the OBJECT basic type, while every other constant in this class leaves the basic
        // type unset.
        return builder(name, UnitType.CLASS).setBytecodeName("java/lang/Object").setBasicType(BasicType.OBJECT).build();
    }
}
