/*
 * Holds method tables for test copies of built-in types, each a memoized initializer whose lambda
 * receives the type and passes it to method as the defining type. Modifier groups set static,
 * virtual or abstract behaviour per entry, and the iterable and iterator tables derive their types
 * from the requested type's type arguments. The package-private method helper is also used by
 * BusinessHoursMethods.
 */
package apex.jorje.semantic.common;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.StandardMethodTable;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.ReifiedTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Small method tables for the test copies of built-in types in TestStandardTypeInfos. Each table
 * is built on first use, with the type it is asked for as the defining type.
 */
public final class TestMethods {

    /**
     * Global plus abstract, a combination ModifierGroups does not supply here; it is used for
     * Schedulable.execute and the iterable and iterator methods.
     */
    private static final ModifierGroup GLOBAL_ABSTRACT = ModifierGroup.builder()
            .addModifiers(ModifierTypeInfos.GLOBAL, ModifierTypeInfos.ABSTRACT)
            .build();

    /**
     * Static debug(Object), assertEquals(Object, Object) and now(), the last returning Datetime.
     */
    public static final Initializer<MethodTable, TypeInfo> SYSTEM_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.VOID, "debug", TypeInfos.OBJECT),
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.VOID, "assertEquals",
                            TypeInfos.OBJECT, TypeInfos.OBJECT),
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.DATE_TIME, "now")));

    /**
     * Static insert and update, each taking one SObject and returning a Database save result.
     */
    public static final Initializer<MethodTable, TypeInfo> DATABASE_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_STATIC, InternalTypeInfos.DATABASE_SAVE_RESULT, "insert",
                            TypeInfos.SOBJECT),
                    method(type, ModifierGroups.GLOBAL_STATIC, InternalTypeInfos.DATABASE_SAVE_RESULT, "update",
                            TypeInfos.SOBJECT)));

    /**
     * Global virtual equals, hashCode and toString, so user classes can override them.
     */
    public static final Initializer<MethodTable, TypeInfo> APEX_OBJECT_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_VIRTUAL, TypeInfos.BOOLEAN, "equals", TypeInfos.OBJECT),
                    method(type, ModifierGroups.GLOBAL_VIRTUAL, TypeInfos.INTEGER, "hashCode"),
                    method(type, ModifierGroups.GLOBAL_VIRTUAL, TypeInfos.STRING, "toString")));

    /**
     * Only two instance getters, a subset of the set ExceptionMethods gives real exception types.
     */
    public static final Initializer<MethodTable, TypeInfo> APEX_EXCEPTION_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.ONLY_GLOBAL, TypeInfos.STRING, "getMessage"),
                    method(type, ModifierGroups.ONLY_GLOBAL, TypeInfos.INTEGER, "getLineNumber")));

    /**
     * The test SObjectField type has no methods.
     */
    public static final Initializer<MethodTable, TypeInfo> SOBJECT_FIELD_METHODS = StandardMethodTable.EMPTY;

    /**
     * One static method returning a Map from String to the schema SObject type.
     */
    public static final Initializer<MethodTable, TypeInfo> SYSTEM_SCHEMA_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_STATIC,
                            GenericTypeInfoFactory.createMap(TypeInfos.STRING, InternalTypeInfos.SCHEMA_SOBJECT_TYPE),
                            "getGlobalDescribe")));

    /**
     * forName's return type is the requested type itself, so on the System.Type test copy it
     * returns System.Type; getName and newInstance are instance methods.
     */
    public static final Initializer<MethodTable, TypeInfo> SYSTEM_TYPE_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_STATIC, type, "forName", TypeInfos.STRING),
                    method(type, ModifierGroups.ONLY_GLOBAL, TypeInfos.STRING, "getName"),
                    method(type, ModifierGroups.ONLY_GLOBAL, TypeInfos.OBJECT, "newInstance")));

    /**
     * A single abstract execute taking the schedulable context, which an implementing class must
     * supply.
     */
    public static final Initializer<MethodTable, TypeInfo> SYSTEM_SCHEDULABLE_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, GLOBAL_ABSTRACT, TypeInfos.VOID, "execute",
                            InternalTypeInfos.SYSTEM_SCHEDULABLE_CONTEXT)));

    /**
     * Static invoke with four parameters: Object, Object, Map<String, Object> and List<String>.
     */
    public static final Initializer<MethodTable, TypeInfo> WEB_SERVICE_CALLOUT_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.VOID, "invoke",
                            TypeInfos.OBJECT, TypeInfos.OBJECT, ReifiedTypeInfos.STRING_TO_OBJECT_MAP,
                            GenericTypeInfoFactory.createList(TypeInfos.STRING))));

    /**
     * iterator() returns an iterator over the iterable's type argument.
     */
    public static final Initializer<MethodTable, TypeInfo> SYSTEM_ITERABLE_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, GLOBAL_ABSTRACT,
                            GenericTypeInfoFactory.create(TestStandardTypeInfos.ITERATOR, type.getTypeArguments()),
                            "iterator")));

    /**
     * next() returns the iterator's type argument when it has one.
     */
    public static final Initializer<MethodTable, TypeInfo> SYSTEM_ITERATOR_METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, GLOBAL_ABSTRACT, TypeInfos.BOOLEAN, "hasNext"),
                    method(type, GLOBAL_ABSTRACT,
                            type.getTypeArguments().isEmpty() ? TypeInfos.OBJECT : type.getTypeArguments().get(0),
                            "next")));

    private TestMethods() {
    }

    /**
     * Sets the built-in origin together with the six given parts; an empty parameter list yields a
     * no-argument method.
     */
    static MethodInfo method(TypeInfo definingType, ModifierGroup modifiers, TypeInfo returnType, String name,
            TypeInfo... parameterTypes) {
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(definingType)
                .setModifiers(modifiers)
                .setReturnType(returnType)
                .setName(name)
                .setNamedParameterTypes(parameterTypes)
                .build();
    }
}
