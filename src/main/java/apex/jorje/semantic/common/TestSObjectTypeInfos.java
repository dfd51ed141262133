/*
 * Declares the fixed SObject types of the test org as constants, each made by sobject(), which
 * sets the bytecode name and a deferred field factory before build(). Field records a field's
 * name, type and id-lookup flag. When the type is built, the factory turns each Field into an
 * SObjectFieldInfo owned by that type and carrying its namespace. Static initializers run in
 * textual order, so a constant used as a field type, such as ACCOUNT, must be declared before the
 * constant that uses it.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.variable.SObjectFieldInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.type.SObjectTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * SObject types of the test org, registered by TestSymbolProvider under their names.
 */
public final class TestSObjectTypeInfos {

    /**
     * Two string fields: Name is a plain field, and External_Id__c is flagged as an id lookup by
     * its third argument.
     */
    public static final SObjectTypeInfo ACCOUNT = sobject("Account",
            new Field("Name", TypeInfos.STRING, false),
            new Field("External_Id__c", TypeInfos.STRING, true)).build();

    public static final SObjectTypeInfo AGGREGATE_RESULT = sobject("AggregateResult").build();

    public static final SObjectTypeInfo USER = sobject("User").build();

    public static final SObjectTypeInfo BUSINESS_HOURS = sobject("BusinessHours").build();

    public static final SObjectTypeInfo USER_PREFERENCE = sobject("UserPreference").build();

    public static final SObjectTypeInfo USER_PROFILE_FEED = sobject("UserProfileFeed").build();

    public static final SObjectTypeInfo OPPORTUNITY = sobject("Opportunity").build();

    public static final SObjectTypeInfo CASE = sobject("Case").build();

    public static final SObjectTypeInfo NAME = sobject("Name").build();

    public static final SObjectTypeInfo CONTACT = sobject("Contact").build();

    public static final SObjectTypeInfo TASK = sobject("Task").build();

    public static final SObjectTypeInfo KNOWLEDGE_ARTICLE_VERSION = sobject("KnowledgeArticleVersion").build();

    public static final SObjectTypeInfo LEAD = sobject("Lead").build();

    public static final SObjectTypeInfo LIST_CUSTOM_SETTING = sobject("ListSetting__c").build();

    public static final SObjectTypeInfo MAP_CUSTOM_SETTING = sobject("MapSetting__c").build();

    /**
     * Registered under its name without the namespace, NamespacedMapSetting__c.
     */
    public static final SObjectTypeInfo NAMESPACED_MAP_SETTING = sobject("ftest__NamespacedMapSetting__c")
            .setNamespace(Namespace.of("ftest"))
            .build();

    public static final SObjectTypeInfo CUSTOM_METADATA_TYPE = sobject("CustomMetadata__mdt").build();

    /**
     * The single field is typed as the general object type rather than a primitive or an SObject.
     */
    public static final SObjectTypeInfo SOBJECT_WITH_CUSTOM_DATA_TYPE_FIELD = sobject("CustomDataTypeObject__c",
            new Field("CustomData__c", TypeInfos.OBJECT, false)).build();

    /**
     * Account__c takes ACCOUNT as its type, and ACCOUNT is already initialized here because it is
     * declared earlier in the class.
     */
    public static final SObjectTypeInfo FTEST_ACCOUNT_CHILD = sobject("FTest_Account_Child__c",
            new Field("Account__c", ACCOUNT, false)).build();

    /**
     * Insert, update, upsert, delete, undelete and merge are all marked as not allowed for this
     * type.
     */
    public static final SObjectTypeInfo CUSTOM_OBJECT_NOT_ALLOWED_FOR_DML = sobject("NoDml__c")
            .setDmlOperationsNotAllowed(DmlOperation.INSERT, DmlOperation.UPDATE, DmlOperation.UPSERT,
                    DmlOperation.DELETE, DmlOperation.UNDELETE, DmlOperation.MERGE)
            .build();

    /**
     * NotLookup__c is a string field with the id-lookup flag off.
     */
    public static final SObjectTypeInfo CUSTOM_OBJECT_WITH_INVALID_LOOKUP_FIELD = sobject("InvalidLookup__c",
            new Field("NotLookup__c", TypeInfos.STRING, false)).build();

    private TestSObjectTypeInfos() {
    }

    private static final class Field {
        private final String name;
        private final TypeInfo type;
        private final boolean idLookup;

        private Field(String name, TypeInfo type, boolean idLookup) {
            this.name = name;
            this.type = type;
            this.idLookup = idLookup;
        }
    }

    /**
     * Returns the builder unbuilt, so callers can add settings such as setNamespace before
     * build(). With no fields the table is empty. Each field's namespace is read from the type
     * under construction, so fields follow whatever namespace the builder was given.
     */
    private static SObjectTypeInfo.Builder sobject(String name, Field... fields) {
        return SObjectTypeInfo.builder()
                .setApexBytecodeName(name)
                .setFields(type -> {
                    final StandardFieldTable table = new StandardFieldTable();
                    for (Field field : fields) {
                        table.add(new SObjectFieldInfo(type, field.name, field.type, type.getNamespace(),
                                field.idLookup));
                    }
                    return table;
                });
    }
}
