package apex.jorje.semantic.symbol.resolver;

import apex.jorje.semantic.symbol.member.variable.FieldInfo;

/**
 * The field whose initializer (assignment) or declaration is being validated, if any.
 */
public class FieldReferenceTracker {

    private FieldInfo assignment;
    private FieldInfo declaration;

    public void setAssignment(FieldInfo field) {
        this.assignment = field;
    }

    public void setDeclaration(FieldInfo field) {
        this.declaration = field;
    }

    public void clear() {
        assignment = null;
        declaration = null;
    }
}
