/*
 * Enumerates DML operation kinds. Six of them carry the function invoked for them, its result type
 * and the List of that result type; EDIT, LEAD_CONVERT and NONE carry nothing.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.base.CaseFormat;
import com.google.common.collect.ImmutableSet;

import java.util.EnumSet;
import java.util.Set;

public enum DmlOperation {
    DELETE("deleteFromDML", InternalTypeInfos.DATABASE_DELETE_RESULT),
    INSERT("insertFromDML", InternalTypeInfos.DATABASE_SAVE_RESULT),
    MERGE("mergeFromDML", InternalTypeInfos.DATABASE_MERGE_RESULT),
    UNDELETE("undeleteFromDML", InternalTypeInfos.DATABASE_UNDELETE_RESULT),
    UPDATE("updateFromDML", InternalTypeInfos.DATABASE_SAVE_RESULT),
    UPSERT("upsertFromDML", InternalTypeInfos.DATABASE_UPSERT_RESULT),
    EDIT,
    LEAD_CONVERT,
    NONE;

    // Every operation except NONE
    public static final Set<DmlOperation> ALL = ImmutableSet.copyOf(EnumSet.complementOf(EnumSet.of(NONE)));
    /**
     * Immutable and empty, unlike ALL, which holds the eight constants other than NONE, EDIT and
     * LEAD_CONVERT included.
     */
    public static final Set<DmlOperation> EMPTY = ImmutableSet.copyOf(EnumSet.noneOf(DmlOperation.class));

    private final String apexName;
    private final String function;
    private final TypeInfo type;
    private final TypeInfo listType;

    /**
     * Used by EDIT, LEAD_CONVERT and NONE, so every getter returns null for them.
     */
    DmlOperation() {
        this.apexName = null;
        this.function = null;
        this.type = null;
        this.listType = null;
    }


    DmlOperation(String function, TypeInfo type) {
        // Derives the Apex name from the constant name, e.g. UNDELETE becomes Undelete and UPSERT
        // becomes Upsert.
        this.apexName = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, name());
        this.function = function;
        this.type = type;
        this.listType = GenericTypeInfoFactory.createList(type);
    }

    public String getApexName() {
        return apexName;
    }

    /**
     * Joins apexName and the given type's Apex name with a colon and space, e.g. INSERT with a
     * type named Account gives "Insert: Account".
     */
    public String getName(TypeInfo type) {
        return apexName + ": " + type.getApexName();
    }

    public String getFunction() {
        return function;
    }

    public TypeInfo getType() {
        return type;
    }

    public TypeInfo getListType() {
        return listType;
    }
}
