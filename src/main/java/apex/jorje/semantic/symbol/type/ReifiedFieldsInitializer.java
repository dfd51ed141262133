package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.jorje.semantic.symbol.member.variable.FieldInfo;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.StandardFieldInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;

/**
 * The fields of a reified generic: its unreified type's, with the type arguments substituted. A
 * field whose type does not change is shared.
 */
class ReifiedFieldsInitializer implements Initializer<FieldTable, TypeInfo> {
    @Override
    public FieldTable get(TypeInfo type) {
        GenericTypeInfo reified = (GenericTypeInfo) type;
        StandardFieldTable fields = new StandardFieldTable();
        for (FieldInfo field : reified.getUnreifiedType().fields().all()) {
            TypeInfo fieldType = GenericTypeInfoUtil.substitute(field.getType(), reified);
            fields.add(fieldType == field.getType() ? field
                    : new StandardFieldInfo(reified, fieldType, field.getName(), field.getModifiers(), field.getLoc()));
        }
        return fields;
    }
}
