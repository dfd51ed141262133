/*
 * Shared, immutable modifier groups for common combinations: none, global alone, global with
 * static, and global with virtual.
 */
package apex.jorje.semantic.ast.modifier;

import apex.jorje.semantic.symbol.type.ModifierTypeInfos;

public final class ModifierGroups {
    /**
     * This is the default modifier group of a Parameter built without setModifiers.
     */
    public static final ModifierGroup NONE = ModifierGroup.builder().build();
    public static final ModifierGroup ONLY_GLOBAL = ModifierGroup.builder()
            .addModifiers(ModifierTypeInfos.GLOBAL).build();
    public static final ModifierGroup GLOBAL_STATIC = ModifierGroup.builder()
            .addModifiers(ModifierTypeInfos.GLOBAL, ModifierTypeInfos.STATIC).build();
    public static final ModifierGroup GLOBAL_VIRTUAL = ModifierGroup.builder()
            .addModifiers(ModifierTypeInfos.GLOBAL, ModifierTypeInfos.VIRTUAL).build();

    private ModifierGroups() {
    }
}
