/*
 * Defines the shared modifier constants and a case-insensitive table from source keyword to
 * constant. Because ModifierTypeInfo is compared by identity, callers have to use these instances,
 * and forKeyword returns them. The table holds the ten source keywords and leaves out BRIDGE,
 * which has no keyword.
 */
package apex.jorje.semantic.symbol.type;

import com.google.common.collect.MoreMaps;

import java.util.Map;

public final class ModifierTypeInfos {
    public static final ModifierTypeInfo PUBLIC = new ModifierTypeInfo("public");
    public static final ModifierTypeInfo PRIVATE = new ModifierTypeInfo("private");
    public static final ModifierTypeInfo PROTECTED = new ModifierTypeInfo("protected");
    public static final ModifierTypeInfo GLOBAL = new ModifierTypeInfo("global");
    public static final ModifierTypeInfo STATIC = new ModifierTypeInfo("static");
    public static final ModifierTypeInfo FINAL = new ModifierTypeInfo("final");
    public static final ModifierTypeInfo ABSTRACT = new ModifierTypeInfo("abstract");
    public static final ModifierTypeInfo VIRTUAL = new ModifierTypeInfo("virtual");
    public static final ModifierTypeInfo OVERRIDE = new ModifierTypeInfo("override");
    public static final ModifierTypeInfo TRANSIENT = new ModifierTypeInfo("transient");
    /**
     * Marks generated bridge methods; it has no source keyword.
     */
    public static final ModifierTypeInfo BRIDGE = new ModifierTypeInfo("bridge");

    /**
     * Case-insensitive, so "Public", "PUBLIC" and "public" all give PUBLIC.
     */
    private static final Map<String, ModifierTypeInfo> KEYWORDS = MoreMaps.newCaseInsensitiveMap();

    static {
        // BRIDGE is left out, so forKeyword("bridge") returns null. The constants are declared
        // above this block, so they are already set when they are put into the table.
        for (ModifierTypeInfo m : new ModifierTypeInfo[] {
                PUBLIC, PRIVATE, PROTECTED, GLOBAL, STATIC, FINAL, ABSTRACT, VIRTUAL, OVERRIDE, TRANSIENT}) {
            KEYWORDS.put(m.getName(), m);
        }
    }

    private ModifierTypeInfos() {
    }

    /**
     * The modifier for a source keyword, ignoring case, or null when it is not one.
     */
    public static ModifierTypeInfo forKeyword(String keyword) {
        return KEYWORDS.get(keyword);
    }
}
