package apex.jorje.data.ast;

import java.util.List;

/**
 * The names declared together with one type, as in "Integer a, b = 2".
 */
public final class VariableDecls {
    public final TypeRef type;
    public final List<VariableDecl> decls;

    public VariableDecls(final TypeRef type, final List<VariableDecl> decls) {
        this.type = type;
        this.decls = decls;
    }
}
