/*
 * Builds a cast expression inside class Foo, whose static fields o, v and i are used as operands.
 * o is Object, v is void, and i is a standard type with bytecode name I. Validation messages are
 * checked for unknown, hidden and uncastable types. Emitted bytecode is checked for boxing
 * conversion, plain checkcasts and the older void rule.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstKit;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.common.TestAccessEvaluator;
import apex.jorje.semantic.common.TestQueryValidators;
import apex.jorje.semantic.common.TestSymbolProvider;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.Version;

import org.junit.Test;

import static org.junit.Assert.*;

public class CastExpressionTest {
    private static Expression cast(Version v, String type, Expr operand) {
        // Foo is built at version v, so version-dependent rules apply to the cast.
        UserClass root = new UserClass(AstKit.foo(v, "o", TypeInfos.OBJECT, "v", TypeInfos.VOID,
                "i", StandardTypeInfoImpl.builder().setApexBytecodeName("I").build()));
        return AstNodes.get().create(root, Expr._CastExpr(Locations.NONE, TypeRefBuilder.type(type), operand));
    }

    private static String emit(Expression e) {
        // Emit is tried only on a node that validates with no errors.
        assertEquals("", AstKit.errors(e));
        return AstKit.emit(e::emit);
    }

    @Test
    public void validates() {
        assertEquals("Invalid type: Nope", AstKit.errors(cast(Version.CURRENT, "Nope", AstKit.lit(1))));
        // Hidden lives in namespace ns and is not global, so it is not visible to Foo outside ns.
        TestSymbolProvider provider = new TestSymbolProvider().addAdditionalTypes(StandardTypeInfoImpl.builder()
                .setApexBytecodeName("Hidden").setNamespace(Namespace.of("ns")).build());
        assertEquals("Type is not visible: Hidden", AstKit.errors(cast(Version.CURRENT, "Hidden", AstKit.lit(1)),
                TestSymbolResolvers.createTestSymbols(provider, new TestAccessEvaluator(), new TestQueryValidators.Noop())));
        // At V174 a void operand is an error, unlike the V164 case in the emit test.
        assertEquals("Cannot cast an expression of type void", AstKit.errors(cast(Version.V174, "Integer", AstKit.var("v"))));
        assertEquals("Incompatible types in cast from String to Integer",
                AstKit.errors(cast(Version.CURRENT, "Integer", AstKit.lit("a"))));
    }

    @Test
    public void emitsConversionOrCheckcast() {
        // For 1 cast to Long, the value is boxed, and DUP keeps a copy for the null check; a
        // non-null Integer is converted to a Long, and both paths meet at L0 before CHECKCAST.
        assertEquals("ICONST_1, INVOKESTATIC java/lang/Integer.valueOf(I)Ljava/lang/Integer;, DUP, IFNULL L0, "
                + "INVOKEVIRTUAL java/lang/Integer.longValue()J, INVOKESTATIC java/lang/Long.valueOf(J)Ljava/lang/Long;, "
                + "L0, CHECKCAST java/lang/Long", emit(cast(Version.CURRENT, "Long", AstKit.lit(1))));
        // An Object operand needs only a checkcast to the target class.
        assertEquals("GETSTATIC Foo.o, CHECKCAST java/lang/String", emit(cast(Version.CURRENT, "String", AstKit.var("o"))));
        // A class named I is no primitive int to box.
        assertEquals("GETSTATIC Foo.i", emit(cast(Version.CURRENT, "Object", AstKit.var("i"))));
        // Below 17.4 a void operand is cast as a null.
        assertEquals("GETSTATIC Foo.v, ACONST_NULL, CHECKCAST java/lang/Integer",
                emit(cast(Version.V164, "Integer", AstKit.var("v"))));
    }
}
