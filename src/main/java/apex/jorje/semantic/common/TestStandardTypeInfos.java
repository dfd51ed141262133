/*
 * Builds the fixed TypeInfo constants that tests resolve against. Most are copied from a matching
 * InternalTypeInfos entry through create or createGeneric, and some then get their methods or
 * fields set from test tables such as TestMethods and TestFields. A few are built directly on a
 * fresh builder and finished with buildResolved. Static fields initialize from top to bottom, so
 * each helper and each details initializer must be declared above the constants that use it.
 * TestSymbolProvider passes this class to TypeInfoTables.bytecodeNameMap to get its built-in type
 * table.
 */
package apex.jorje.semantic.common;

import apex.common.base.Initializer;
import apex.jorje.data.CompilationUnitBuilder;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.bcl.ExceptionMethods;
import apex.jorje.semantic.symbol.type.AbstractTypeInfo;
import apex.jorje.semantic.symbol.type.CodeUnitDetails;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.StandardTypeInfo;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;

public final class TestStandardTypeInfos {

    private TestStandardTypeInfos() {
    }

    private static StandardTypeInfoImpl.Builder createStandard(InternalTypeInfo internalType) {
        assert internalType.getTypeArguments().isEmpty() : "use createGeneric type has arguments";
        return StandardTypeInfoImpl.builder()
                .setApexName(internalType.getApexName())
                .setBytecodeName(internalType.getBytecodeName())
                .setNamespace(internalType.getNamespace())
                .setBasicType(internalType.getBasicType())
                .setParents(internalType.parents())
                .setMethods(internalType.methods())
                .setFields(internalType.fields())
                .setUnitType(internalType.getUnitType())
                .setModifiers(internalType.getModifiers());
    }

    /**
     * Always produces a GenericTypeInfo builder, whatever the size of the argument list, and
     * copies the same properties as create. ITERABLE uses it directly instead of letting create
     * choose the builder from the type arguments.
     */
    private static AbstractTypeInfo.Builder<?, ?> createGeneric(InternalTypeInfo internalType) {
        return GenericTypeInfo.builder()
                .setTypeArguments(internalType.getTypeArguments())
                .setApexName(internalType.getApexName())
                .setBytecodeName(internalType.getBytecodeName())
                .setNamespace(internalType.getNamespace())
                .setBasicType(internalType.getBasicType())
                .setParents(internalType.parents())
                .setMethods(internalType.methods())
                .setFields(internalType.fields())
                .setUnitType(internalType.getUnitType())
                .setModifiers(internalType.getModifiers());
    }

    // Uses a generic builder when the internal type has type arguments, a standard one otherwise.
    private static AbstractTypeInfo.Builder<?, ?> create(InternalTypeInfo internalType) {
        // An InternalTypeInfo with no type arguments takes the standard branch; one with any
        // arguments takes the generic branch, which carries them over. Both branches then share
        // the property copies below, so a property added to one kind of type cannot be missed for
        // the other.
        AbstractTypeInfo.Builder<?, ?> builder = internalType.getTypeArguments().isEmpty() ?
                StandardTypeInfoImpl.builder() :
                GenericTypeInfo.builder().setTypeArguments(internalType.getTypeArguments());
        // Callers chain further setters on the returned builder after these copies, as SYSTEM does
        // with setMethods, so any test table they apply is set last.
        return builder.setApexName(internalType.getApexName())
                .setBytecodeName(internalType.getBytecodeName())
                .setNamespace(internalType.getNamespace())
                .setBasicType(internalType.getBasicType())
                .setParents(internalType.parents())
                .setMethods(internalType.methods())
                .setFields(internalType.fields())
                .setUnitType(internalType.getUnitType())
                .setModifiers(internalType.getModifiers());
    }

    /**
     * The methods come from TestMethods.SYSTEM_METHODS, set after create has copied the internal
     * type's method table. The other constants that call setMethods or setFields follow the same
     * pattern.
     */
    public static final TypeInfo SYSTEM = create(InternalTypeInfos.SYSTEM)
            .setMethods(TestMethods.SYSTEM_METHODS)
            .build();

    public static final TypeInfo DATABASE = create(InternalTypeInfos.DATABASE)
            .setMethods(TestMethods.DATABASE_METHODS)
            .build();

    /**
     * A plain copy of the internal type with nothing overridden; the bare create(...).build()
     * constants below work the same way.
     */
    public static final TypeInfo FLOW_INTERVIEW = create(InternalTypeInfos.FLOW_INTERVIEW).build();

    public static final TypeInfo VERSION = create(InternalTypeInfos.SYSTEM_VERSION).build();

    public static final TypeInfo PACKAGE_VERSION = create(InternalTypeInfos.PACKAGE_VERSION).build();

    public static final TypeInfo APEX_OBJECT = create(InternalTypeInfos.APEX_OBJECT)
            .setMethods(TestMethods.APEX_OBJECT_METHODS)
            .build();

    public static final TypeInfo APEX_EXCEPTION = create(InternalTypeInfos.APEX_EXCEPTION)
            .setMethods(TestMethods.APEX_EXCEPTION_METHODS)
            .build();

    public static final TypeInfo PAGE_REFERENCE = create(InternalTypeInfos.SYSTEM_PAGE_REFERENCE).build();

    public static final TypeInfo REST_REQUEST = create(InternalTypeInfos.SYSTEM_REST_REQUEST).build();

    public static final TypeInfo REST_RESPONSE = create(InternalTypeInfos.SYSTEM_REST_RESPONSE).build();

    public static final TypeInfo SOBJECT_FIELD = create(InternalTypeInfos.SCHEMA_SOBJECT_FIELD)
            .setMethods(TestMethods.SOBJECT_FIELD_METHODS)
            .build();

    public static final TypeInfo SOBJECT_METHODS = create(InternalTypeInfos.SOBJECT_METHODS).build();

    public static final TypeInfo SCHEMA_SOBJECT_TYPE = create(InternalTypeInfos.SCHEMA_SOBJECT_TYPE).build();

    public static final TypeInfo STATUS_CODE = create(InternalTypeInfos.SYSTEM_STATUS_CODE).build();

    /**
     * Sets the fields from TestFields.TRIGGER_OPERATION_FIELDS after create has copied the
     * internal type's fields.
     */
    public static final TypeInfo TRIGGER_OPERATION = create(InternalTypeInfos.SYSTEM_TRIGGER_OPERATION)
            .setFields(TestFields.TRIGGER_OPERATION_FIELDS)
            .build();

    public static final TypeInfo DML_OPTIONS = create(InternalTypeInfos.DATABASE_DML_OPTIONS).build();

    public static final TypeInfo APEX_PAGES_COMPONENT = create(InternalTypeInfos.APEX_PAGES_COMPONENT).build();

    public static final TypeInfo SYSTEM_SCHEMA = create(InternalTypeInfos.SYSTEM_SCHEMA)
            .setMethods(TestMethods.SYSTEM_SCHEMA_METHODS)
            .build();

    public static final TypeInfo SYSTEM_TYPE = create(InternalTypeInfos.SYSTEM_TYPE)
            .setMethods(TestMethods.SYSTEM_TYPE_METHODS)
            .build();

    public static final TypeInfo SYSTEM_SCHEDULABLE = create(InternalTypeInfos.SYSTEM_SCHEDULABLE)
            .setMethods(TestMethods.SYSTEM_SCHEDULABLE_METHODS)
            .build();

    public static final TypeInfo SYSTEM_SCHEDULABLE_CONTEXT = create(InternalTypeInfos.SYSTEM_SCHEDULABLE_CONTEXT)
            .build();

    /**
     * Takes its methods from BusinessHoursMethods.METHODS instead of the TestMethods table that
     * most other constants use.
     */
    public static final TypeInfo SYSTEM_BUSINESS_HOURS =
        create(InternalTypeInfos.SYSTEM_BUSINESS_HOURS).setMethods(BusinessHoursMethods.METHODS).build();

    /**
     * Has no InternalTypeInfos source, so the only properties set are a single Apex/bytecode name
     * and the test method table. It is finished with buildResolved rather than build.
     */
    public static final TypeInfo WEB_SERVICE_CALLOUT = StandardTypeInfoImpl.builder()
            .setApexBytecodeName("WebServiceCallout")
            .setMethods(TestMethods.WEB_SERVICE_CALLOUT_METHODS)
            .buildResolved();

    public static final TypeInfo ROW_CAUSE = create(InternalTypeInfos.SCHEMA_SOBJECT_ROW_CAUSE)
            .setFields(TestFields.ROW_CAUSE)
            .build();

    /**
     * Declared as StandardTypeInfo rather than TypeInfo. It is a global virtual type whose parent
     * is TypeInfos.EXCEPTION, and its methods are the exception methods together with their
     * constructors.
     */
    public static final StandardTypeInfo FINAL_EXCEPTION = StandardTypeInfoImpl.builder()
            .setBytecodeName("com/salesforce/api/exception/FinalException")
            .setApexName("FinalException")
            .setParents(TypeInfos.EXCEPTION)
            .setModifiers(ModifierGroups.GLOBAL_VIRTUAL)
            .setMethods(ExceptionMethods.methodsWithConstructors())
            .buildResolved();

    /**
     * Ignores the TypeInfo it is given and always returns details for an empty class named
     * "iterable" in TestConstants.FILE_BASE_SOURCE. It must be declared above ITERABLE, which
     * reads it.
     */
    private static final Initializer<CodeUnitDetails, TypeInfo> ITERABLE_DETAILS = typeInfo ->
            new CodeUnitDetailsProvider.SourceCodeUnitDetails(
                    TestConstants.FILE_BASE_SOURCE,
                    CompilationUnitBuilder.emptyClass("iterable"));

    /**
     * Built with createGeneric, so ITERABLE is always a GenericTypeInfo. It also gets its own
     * method table and code unit details.
     */
    public static final TypeInfo ITERABLE = createGeneric(InternalTypeInfos.SYSTEM_ITERABLE)
            .setMethods(TestMethods.SYSTEM_ITERABLE_METHODS)
            .setCodeUnitDetails(ITERABLE_DETAILS)
            .build();

    /**
     * Same shape as ITERABLE_DETAILS, but for an empty class named "iterator". It must be declared
     * above ITERATOR.
     */
    private static final Initializer<CodeUnitDetails, TypeInfo> ITERATOR_DETAILS = typeInfo ->
        new CodeUnitDetailsProvider.SourceCodeUnitDetails(
            TestConstants.FILE_BASE_SOURCE,
            CompilationUnitBuilder.emptyClass("iterator"));

    /**
     * Unlike ITERABLE, this goes through create, so SYSTEM_ITERATOR's type arguments decide
     * whether the result is generic or standard.
     */
    public static final TypeInfo ITERATOR = create(InternalTypeInfos.SYSTEM_ITERATOR)
        .setMethods(TestMethods.SYSTEM_ITERATOR_METHODS)
        .setCodeUnitDetails(ITERATOR_DETAILS)
        .build();
}
