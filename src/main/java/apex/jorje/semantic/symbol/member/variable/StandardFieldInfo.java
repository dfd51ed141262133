/*
 * Immutable value holding a member's defining type, declared type, name, modifiers, source
 * location and member kind. Its getters answer Member and Variable with these values. FieldInfo's
 * default methods then use them to decide static holding and to dispatch visitors.
 */
package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A plain field, or a property when built by PropertyFactory.
 */
public class StandardFieldInfo implements FieldInfo {
    private final TypeInfo definingType;
    private final TypeInfo type;
    private final String name;
    private final ModifierGroup modifiers;
    private final Location loc;
    private final Type memberType;

    /**
     * The public constructor always makes a FIELD. Only same-package code, such as
     * PropertyFactory, can pass another member type.
     */
    public StandardFieldInfo(TypeInfo definingType, TypeInfo type, String name, ModifierGroup modifiers, Location loc) {
        this(definingType, type, name, modifiers, loc, Type.FIELD);
    }

    StandardFieldInfo(TypeInfo definingType, TypeInfo type, String name, ModifierGroup modifiers, Location loc,
            Type memberType) {
        this.definingType = definingType;
        this.type = type;
        this.name = name;
        this.modifiers = modifiers;
        this.loc = loc;
        this.memberType = memberType;
    }

    @Override
    public TypeInfo getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TypeInfo getDefiningType() {
        return definingType;
    }

    @Override
    public Type getMemberType() {
        return memberType;
    }

    @Override
    public ModifierGroup getModifiers() {
        return modifiers;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    /**
     * Gives only the name, without the type or the defining type.
     */
    @Override
    public String toString() {
        return name;
    }
}
