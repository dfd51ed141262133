/*
 * Verifies how TypeRefBuilder places names and type arguments. Each name and argument advances a
 * running offset by its length plus one. Built TypeRef arguments are kept as given, and a later
 * withArgumentTypes call replaces earlier arguments. Builders made without an offset give unplaced
 * refs. Also covers list refs and Java refs, where the result of a Java ref with arguments depends
 * on whether assertions are enabled.
 */
package apex.jorje.data;

import static apex.jorje.data.TypeRefBuilder.*;
import static org.junit.Assert.*;

import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;

import org.junit.Rule;
import org.junit.Test;

public class TypeRefBuilderTest {

    @Rule
    public final UseIndexFactory indexFactory = new UseIndexFactory();

    /**
     * Renders each name as value@start, separated by spaces, such as Foo@0 Bar@4; substring(1)
     * drops the leading space, so a ref with no names would throw.
     */
    private static String placed(final TypeRef ref) {
        final StringBuilder text = new StringBuilder();
        for (Identifier name : ref.getNames()) {
            text.append(' ').append(name.getValue()).append('@').append(name.getLoc().getStartIndex());
        }
        return text.substring(1);
    }

    @Test
    public void singleNames() {
        final TypeRef integer = type("Integer");
        assertTrue(integer instanceof TypeRefs.ClassTypeRef);
        assertEquals("Integer@0", placed(integer));
        assertTrue(integer.getTypeArguments().isEmpty());
        assertEquals("Foo@5", placed(optionalType(5, "Foo").get()));
        // The single-name form refuses dotted names.
        assertThrows(IllegalArgumentException.class, () -> type("System.Foo"));
    }

    @Test
    public void namesAndArgumentsAdvanceTheOffset() {
        // Foo is at 0 and Bar at 0 + 3 + 1 = 4; the arguments continue the count, Integer at 8 and
        // String at 8 + 7 + 1 = 16.
        final TypeRef map = withNames(0, "Foo", "Bar").withArgumentTypes("Integer", "String").build();
        assertEquals("Foo@0 Bar@4", placed(map));
        assertEquals("Integer@8", placed(map.getTypeArguments().get(0)));
        assertEquals("String@16", placed(map.getTypeArguments().get(1)));
        // Without a start offset the names carry no location, so the whole ref gives NONE.
        final TypeRef unplaced = withNames("System", "Foo").build();
        assertEquals("Foo", unplaced.getNames().get(1).getValue());
        assertSame(Locations.NONE, Locations.from(unplaced));
    }

    @Test
    public void typeRefArgumentsKeepTheOffsetAndLaterCallsReplace() {
        // An argument given as a built TypeRef is kept as the same object, at its own offset of
        // 30.
        final TypeRef given = type(30, "Foo");
        final TypeRefBuilder builder = withNames(0, "Map").withArgumentTypes(given);
        assertSame(given, builder.build().getTypeArguments().get(0));
        // The second withArgumentTypes call replaces the first list; Id is placed right after Map,
        // at 3 + 1 = 4.
        final TypeRef replaced = builder.withArgumentTypes("Id").build();
        assertEquals(1, replaced.getTypeArguments().size());
        assertEquals("Id@4", placed(replaced.getTypeArguments().get(0)));
    }

    @Test
    public void listsAndJavaRefs() {
        final TypeRef element = type("Account");
        // list makes the element, as the same object, the only argument of a List ref.
        final TypeRef list = list(element);
        assertEquals("List", list.getNames().get(0).getValue());
        assertSame(element, list.getTypeArguments().get(0));
        assertTrue(withNames("java", "lang", "String").asJavaRef().build() instanceof TypeRefs.JavaTypeRef);
        final TypeRefBuilder withArgs = withNames("Foo").withArgumentTypes("X").asJavaRef();
        // With assertions enabled, building a Java ref with arguments fails; without them the
        // arguments are dropped.
        if (TypeRefBuilder.class.desiredAssertionStatus()) {
            assertThrows(AssertionError.class, withArgs::build);
        } else {
            assertTrue(withArgs.build().getTypeArguments().isEmpty());
        }
    }
}
