/*
 * Builds field tables for test copies of built-in enums. Each named value becomes a global static
 * field whose type is the enum type itself. Both tables are memoized initializers, and both fill a
 * StandardFieldTable through the shared values helper.
 */
package apex.jorje.semantic.common;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.StandardFieldInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Field tables for the test copies of built-in enum types: each value is a static field of the
 * enum's own type.
 */
public final class TestFields {

    /**
     * Seven values: three before and four after trigger operations, with undelete only in the
     * after group.
     */
    public static final Initializer<FieldTable, TypeInfo> TRIGGER_OPERATION_FIELDS = Initializers.memoize(type ->
            values(type, "BEFORE_INSERT", "BEFORE_UPDATE", "BEFORE_DELETE",
                    "AFTER_INSERT", "AFTER_UPDATE", "AFTER_DELETE", "AFTER_UNDELETE"));

    /**
     * Three sharing row cause values.
     */
    public static final Initializer<FieldTable, TypeInfo> ROW_CAUSE = Initializers.memoize(type ->
            values(type, "Manual", "Owner", "Rule"));

    private TestFields() {
    }

    /**
     * Fields are added in argument order, each with no source location.
     */
    private static FieldTable values(TypeInfo type, String... names) {
        final StandardFieldTable fields = new StandardFieldTable();
        for (String name : names) {
            // The enum type is passed both as the defining type and as the field's type, so each
            // value is typed as its own enum.
            fields.add(new StandardFieldInfo(type, type, name, ModifierGroups.GLOBAL_STATIC, Locations.NONE));
        }
        return fields;
    }
}
