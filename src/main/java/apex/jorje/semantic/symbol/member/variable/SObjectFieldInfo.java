package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A field of an SObject type: a global instance field with the namespace it was declared in and
 * whether it can identify a record (an external id or the id).
 */
public class SObjectFieldInfo extends StandardFieldInfo {
    private final Namespace namespace;
    private final boolean idLookup;

    public SObjectFieldInfo(TypeInfo definingType, String name, TypeInfo type, Namespace namespace, boolean idLookup) {
        super(definingType, type, name, ModifierGroups.ONLY_GLOBAL, Locations.NONE);
        this.namespace = namespace;
        this.idLookup = idLookup;
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public boolean isIdLookup() {
        return idLookup;
    }
}
