/*
 * Answers the compiler's symbol lookups from in-memory tables, so tests need no real org metadata.
 * Static tables hold the built-in, flow interview, Visualforce component and SObject test types.
 * Each instance also has maps that tests fill through the add methods before compiling. find first
 * checks added source files, compiling a file on its first request, and otherwise falls back to
 * additionalTypes, which the constructor seeds with the built-in types. SObject lookups try the
 * static table before the added SObject types. Every map except labels is case-insensitive.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.compiler.sfdc.SymbolProvider;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.SObjectTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoTables;
import apex.jorje.semantic.symbol.type.common.DynamicTypeNameFactory;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.MoreMaps;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;

public class TestSymbolProvider implements SymbolProvider {

    /**
     * Keyed by bytecode name. The constructor copies this map into each instance's
     * additionalTypes, so find only ever reads built-ins through that map.
     */
    private static final Map<String, TypeInfo> BUILT_IN_TYPES = TypeInfoTables
            .bytecodeNameMap(TestStandardTypeInfos.class, TypeInfo.class);

    private static final Map<String, TypeInfo> FLOW_INTERVIEW_TYPES = TypeInfoTables
            .bytecodeNameMap(TestFlowInterviewTypeInfos.class, TypeInfo.class);

    /**
     * Keyed case-insensitively by Apex name. NAMESPACED_MAP_SETTING is keyed by its name without
     * the namespace, so a lookup by the bare name finds it. ImmutableMap.Builder.build throws
     * IllegalArgumentException when two entries share a key, so every Apex name listed here must
     * be distinct.
     */
    private static final Map<String, TypeInfo> SOBJECT_TYPES = MoreMaps
            .<TypeInfo>toImmutableCaseInsensitiveMap(ImmutableMap.<String, TypeInfo>builder()
                    .put(TestSObjectTypeInfos.ACCOUNT.getApexName(), TestSObjectTypeInfos.ACCOUNT)
                    .put(TestSObjectTypeInfos.AGGREGATE_RESULT.getApexName(),
                            TestSObjectTypeInfos.AGGREGATE_RESULT)
                    .put(TestSObjectTypeInfos.USER.getApexName(), TestSObjectTypeInfos.USER)
                    .put(TestSObjectTypeInfos.BUSINESS_HOURS.getApexName(),
                        TestSObjectTypeInfos.BUSINESS_HOURS)
                    .put(TestSObjectTypeInfos.USER_PREFERENCE.getApexName(),
                            TestSObjectTypeInfos.USER_PREFERENCE)
                    .put(TestSObjectTypeInfos.USER_PROFILE_FEED.getApexName(),
                            TestSObjectTypeInfos.USER_PROFILE_FEED)
                    .put(TestSObjectTypeInfos.OPPORTUNITY.getApexName(),
                            TestSObjectTypeInfos.OPPORTUNITY)
                    .put(TestSObjectTypeInfos.CASE.getApexName(), TestSObjectTypeInfos.CASE)
                    .put(TestSObjectTypeInfos.NAME.getApexName(), TestSObjectTypeInfos.NAME)
                    .put(TestSObjectTypeInfos.CONTACT.getApexName(), TestSObjectTypeInfos.CONTACT)
                    .put(TestSObjectTypeInfos.TASK.getApexName(), TestSObjectTypeInfos.TASK)
                    .put(TestSObjectTypeInfos.KNOWLEDGE_ARTICLE_VERSION.getApexName(),
                            TestSObjectTypeInfos.KNOWLEDGE_ARTICLE_VERSION)
                    .put(TestSObjectTypeInfos.LEAD.getApexName(), TestSObjectTypeInfos.LEAD)
                    .put(TestSObjectTypeInfos.LIST_CUSTOM_SETTING.getApexName(),
                            TestSObjectTypeInfos.LIST_CUSTOM_SETTING)
                    .put(TestSObjectTypeInfos.MAP_CUSTOM_SETTING.getApexName(),
                            TestSObjectTypeInfos.MAP_CUSTOM_SETTING)
                    .put(TestSObjectTypeInfos.NAMESPACED_MAP_SETTING.getApexNameSansNamespace(),
                            TestSObjectTypeInfos.NAMESPACED_MAP_SETTING)
                    .put(TestSObjectTypeInfos.CUSTOM_METADATA_TYPE.getApexName(),
                            TestSObjectTypeInfos.CUSTOM_METADATA_TYPE)
                    .put(TestSObjectTypeInfos.SOBJECT_WITH_CUSTOM_DATA_TYPE_FIELD.getApexName(),
                            TestSObjectTypeInfos.SOBJECT_WITH_CUSTOM_DATA_TYPE_FIELD)
                    .put(TestSObjectTypeInfos.FTEST_ACCOUNT_CHILD.getApexName(),
                            TestSObjectTypeInfos.FTEST_ACCOUNT_CHILD)
                    .put(TestSObjectTypeInfos.CUSTOM_OBJECT_NOT_ALLOWED_FOR_DML.getApexName(),
                            TestSObjectTypeInfos.CUSTOM_OBJECT_NOT_ALLOWED_FOR_DML)
                    .put(TestSObjectTypeInfos.CUSTOM_OBJECT_WITH_INVALID_LOOKUP_FIELD
                                                .getApexName(),
                            TestSObjectTypeInfos.CUSTOM_OBJECT_WITH_INVALID_LOOKUP_FIELD)
                    .build());

    /**
     * Keyed by the bytecode name that getVfComponentType builds from a namespace and a component
     * name.
     */
    private static final Map<String, TypeInfo> VF_COMPONENT_TYPES = TypeInfoTables
            .bytecodeNameMap(TestVfTypeInfos.class, TypeInfo.class);

    /**
     * Keyed by each source file's known name. find looks entries up with the name the compiler
     * asks for, so a file is found only if its known name matches that name, ignoring case.
     */
    private final Map<String, AdditionalFile> additionalFiles = MoreMaps.newCaseInsensitiveMap();
    /**
     * Holds the built-in types plus any added by tests. Both are keyed by bytecode name, so an
     * added type with a built-in's name replaces the built-in in this instance only.
     */
    private final Map<String, TypeInfo> additionalTypes = MoreMaps.newCaseInsensitiveMap();
    private final Map<String, SObjectTypeInfo> additionalSObjectTypes;
    /**
     * One HashSet per namespace, so adding the same label twice stores it once. Label names match
     * case-sensitively, unlike the other lookups here.
     */
    private final SetMultimap<Namespace, String> labels;
    private final Map<String, String> pageReferences;

    public TestSymbolProvider() {
        this.additionalTypes.putAll(BUILT_IN_TYPES);
        this.additionalSObjectTypes = MoreMaps.newCaseInsensitiveMap();
        this.labels = Multimaps.newSetMultimap(new HashMap<>(),
                HashSet::new);
        this.pageReferences = MoreMaps.newCaseInsensitiveMap();
    }

    @Override
    public TypeInfo find(SymbolResolver symbols, TypeInfo referencingType, String fullName) {
        // An added source file takes precedence over a type with the same name in additionalTypes.
        AdditionalFile file = additionalFiles.get(fullName);
        return (file != null) ?
                file.getType(symbols, fullName) :
                additionalTypes.get(fullName);
    }

    @Override
    public TypeInfo getVfComponentType(SymbolResolver symbols, TypeInfo referencingType,
            Namespace namespace, String name) {
        final String fullName = DynamicTypeNameFactory.createVfComponentBytecodeName(namespace,
                name);

        return VF_COMPONENT_TYPES.get(fullName);
    }

    @Override
    public TypeInfo getFlowInterviewType(SymbolResolver symbols, TypeInfo referencingType,
            Namespace namespace, String name) {
        final String fullName = DynamicTypeNameFactory.createFlowInterviewBytecodeName(namespace,
                name);

        return FLOW_INTERVIEW_TYPES.get(fullName);
    }

    @Override
    public TypeInfo getSObjectType(TypeInfo referencingType, String name) {
        // A name in the static table shadows an added SObject type with the same name. If neither
        // map has the name, the result is null. orElse evaluates its argument first, so the
        // additional map is read on every call.
        return Optional.<TypeInfo>ofNullable(SOBJECT_TYPES.get(name))
                .orElse(additionalSObjectTypes.get(name));
    }

    @Override
    public TypeInfo getAggregateResultType(TypeInfo referencingType) {
        // Returns the same test AggregateResult type whatever the referencing type is.
        return TestSObjectTypeInfos.AGGREGATE_RESULT;
    }

    @Override
    public String getPageReference(TypeInfo referencingType, String name) {
        return pageReferences.get(name);
    }

    @Override
    public boolean hasLabelField(TypeInfo referencingType, Namespace namespace, String name) {
        // SetMultimap.get returns an empty set for a namespace with no labels, so an unknown
        // namespace gives false rather than an exception.
        return labels.get(namespace).contains(name);
    }

    @Override
    public String getQuickAction(TypeInfo referencingType, String entity, String name) {
        // Quick actions never resolve here; every lookup returns null.
        return null;
    }

    public void addLabelField(Namespace namespace, String name) {
        labels.put(namespace, name);
    }

    public void addPageReference(String name, String value) {
        pageReferences.put(name, value);
    }

    /**
     * Returns this so calls can be chained. A file with a known name already present replaces the
     * earlier entry, and any type compiled from that entry is dropped.
     */
    public TestSymbolProvider addAdditionalFiles(SourceFile... additionalFiles) {
        for (SourceFile sourceFile : additionalFiles) {
            this.additionalFiles.put(sourceFile.getKnownName(), new AdditionalFile(sourceFile));
        }
        return this;
    }

    /**
     * Also returns this. Entries are keyed by bytecode name, which lets a test override a built-in
     * type of the same name.
     */
    public TestSymbolProvider addAdditionalTypes(TypeInfo... types) {
        for (TypeInfo type : types) {
            additionalTypes.put(type.getBytecodeName(), type);
        }
        return this;
    }

    /**
     * These entries are read only after SOBJECT_TYPES, so they can add new SObject names but
     * cannot override a static one.
     */
    public TestSymbolProvider addAdditionalBuiltInSObjectTypes(SObjectTypeInfo... sObjectTypes) {
        for (SObjectTypeInfo sObjectType : sObjectTypes) {
            additionalSObjectTypes.put(sObjectType.getApexName(), sObjectType);
        }
        return this;
    }

    /**
     * Pairs a source file with the type compiled from it, so each file is attached at most once
     * per provider.
     */
    private static class AdditionalFile {

        private final SourceFile sourceFile;
        private TypeInfo type;

        private AdditionalFile(SourceFile sourceFile) {
            this.sourceFile = sourceFile;
        }

        // Compiles the source on first request and caches the resulting type.
        private TypeInfo getType(SymbolResolver symbols, String fullNameLower) {
            // If attachSource returns null, type stays null and the next request compiles the file
            // again.
            return (type == null) ?
                    (type = symbols.getCompilerService()
                            .attachSource(symbols, sourceFile, fullNameLower)) :
                    type;
        }
    }

    @Override
    public boolean isDynamicTypeNamespace(String namespace) {
        // Only "ExternalService", in any letter case, counts as a dynamic type namespace; a null
        // namespace gives false.
        return "ExternalService".equalsIgnoreCase(namespace);
    }

    @Override
    public boolean isDynamicTypeNamespace(String namespace, String module) {
        // The namespace-and-module form never reports a dynamic namespace.
        return false;
    }
}
