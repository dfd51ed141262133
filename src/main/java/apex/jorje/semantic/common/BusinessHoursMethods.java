/*
 * Defines the test method table for the BusinessHours type, built lazily through a memoized
 * initializer from TestMethods.method.
 */
package apex.jorje.semantic.common;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

import static apex.jorje.semantic.common.TestMethods.method;

/**
 * Test table of the static methods of the System.BusinessHours class.
 */
public final class BusinessHoursMethods {

    /**
     * Three global static methods, each taking an Id first: add(Id, Datetime, Long) returns
     * Datetime, diff(Id, Datetime, Datetime) returns Long, and isWithin(Id, Datetime) returns
     * Boolean.
     */
    public static final Initializer<MethodTable, TypeInfo> METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.DATE_TIME, "add",
                            TypeInfos.ID, TypeInfos.DATE_TIME, TypeInfos.LONG),
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.LONG, "diff",
                            TypeInfos.ID, TypeInfos.DATE_TIME, TypeInfos.DATE_TIME),
                    method(type, ModifierGroups.GLOBAL_STATIC, TypeInfos.BOOLEAN, "isWithin",
                            TypeInfos.ID, TypeInfos.DATE_TIME)));

    private BusinessHoursMethods() {
    }
}
