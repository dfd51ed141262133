/*
 * Checks Visibility.isTypeVisible for private nested types and for namespaces, with and without
 * checking generic type arguments. type builds a class from a compilation unit with a single
 * modifier, and visible always passes null, ReferencedFromTestMethod.YES and the chosen argument
 * check.
 */
package apex.jorje.semantic.symbol.visibility;

import apex.jorje.data.Identifiers;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.TypeDecl;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.common.TestTypeInfos;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.visibility.Visibility.ReferencedFromTestMethod;

import org.junit.Test;

import java.util.List;

import static apex.jorje.semantic.symbol.visibility.Visibility.CheckGenericTypeArguments.*;
import static org.junit.Assert.*;

public class VisibilityTest {
    private static TypeInfo type(TypeInfo enclosing, String name, String modifier) {
        return TestTypeInfos.create(enclosing, CompilationUnit._ClassDeclUnit(new TypeDecl(
                List.of(Identifiers.newIdentifier(modifier)), Identifiers.newIdentifier(name))));
    }

    private static boolean visible(TypeInfo from, TypeInfo type, Visibility.CheckGenericTypeArguments check) {
        return Visibility.isTypeVisible(null, from, type, ReferencedFromTestMethod.YES, check);
    }

    @Test
    public void appliesPrivateAndNamespaceRules() {
        TypeInfo outer = type(null, "Outer", "public");
        TypeInfo secret = type(outer, "Secret", "private");
        TypeInfo sibling = type(outer, "Sibling", "public");
        TypeInfo other = type(null, "Other", "public");
        // Private Secret is visible from its enclosing Outer and from Sibling, nested in the same
        // Outer, but not from the top-level Other.
        assertTrue(visible(outer, secret, YES));
        assertTrue(visible(sibling, secret, YES));
        assertFalse(visible(other, secret, NO));
        // List<Secret> is hidden from Other when type arguments are checked, and visible when they
        // are not.
        TypeInfo list = GenericTypeInfoFactory.createList(secret);
        assertFalse(visible(other, list, YES));
        assertTrue(visible(other, list, NO));

        // Hidden has a namespace and no modifiers, so only Same, in the same namespace, sees it.
        // Open, marked global, is visible from Other.
        TypeInfo hidden = InternalTypeInfo.builder().setApexBytecodeName("Hidden").setNamespace(Namespace.of("ns")).build();
        TypeInfo same = InternalTypeInfo.builder().setApexBytecodeName("Same").setNamespace(Namespace.of("ns")).build();
        assertFalse(visible(other, hidden, NO));
        assertTrue(visible(same, hidden, NO));
        assertTrue(visible(other, InternalTypeInfo.builder().setApexBytecodeName("Open").setNamespace(Namespace.of("ns"))
                .setModifiers(ModifierGroups.ONLY_GLOBAL).build(), NO));
    }
}
