/*
 * Maps each literal kind to a type in validate and pushes the value in emit. The INTEGER, LONG and
 * DOUBLE branches box through getType(), so emit depends on the type validate has set and must run
 * after it. Strings, Booleans and null need no boxing call, and a Decimal is constructed in place.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

import org.objectweb.asm.Opcodes;

/**
 * A literal. Numbers and booleans are pushed boxed; a Decimal is built from its string form.
 */
public class LiteralExpression extends Expression {
    /**
     * Internal name of BigDecimal, used both for NEW and as the owner of its constructor call.
     */
    private static final String DECIMAL = "java/math/BigDecimal";

    private final Location loc;
    private final LiteralType literalType;
    private final Object literal;

    public LiteralExpression(AstNode definingNode, Expr.LiteralExpr x) {
        super(definingNode);
        this.loc = x.loc;
        this.literalType = x.type;
        this.literal = x.literal;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        switch (literalType) {
            case INTEGER:
                setType(TypeInfos.INTEGER);
                break;
            case LONG:
                setType(TypeInfos.LONG);
                break;
            case DOUBLE:
                setType(TypeInfos.DOUBLE);
                break;
            case DECIMAL:
                setType(TypeInfos.DECIMAL);
                break;
            case STRING:
                setType(TypeInfos.STRING);
                break;
            case TRUE:
            case FALSE:
                setType(TypeInfos.BOOLEAN);
                break;
            default:
                // Every remaining literal kind is typed as null; emit pushes ACONST_NULL for the
                // same kinds.
                setType(TypeInfos.NULL);
        }
    }

    @Override
    public void emit(Emitter emitter) {
        switch (literalType) {
            case INTEGER:
                // push picks the shortest instruction for the int: 3 gives ICONST_3, 100 gives
                // BIPUSH, 1000 gives SIPUSH and 100000 gives LDC. box then calls
                // Integer.valueOf(I).
                emitter.push(loc, (Integer) literal);
                emitter.box(getType());
                break;
            case LONG:
            case DOUBLE:
                // Long and Double values are loaded from the constant pool and boxed by
                // Long.valueOf(J) or Double.valueOf(D), chosen from the type.
                emitter.ldc(loc, literal);
                emitter.box(getType());
                break;
            case DECIMAL:
                // NEW and DUP leave two references; the constructor consumes one and the other
                // remains as the expression's value, built from the literal's toString().
                emitter.emitType(loc, Opcodes.NEW, DECIMAL);
                emitter.emit(loc, Opcodes.DUP);
                emitter.push(loc, literal.toString());
                emitter.invoke(loc, Opcodes.INVOKESPECIAL, DECIMAL, "<init>", "(Ljava/lang/String;)V");
                break;
            case STRING:
                emitter.push(loc, (String) literal);
                break;
            case TRUE:
            case FALSE:
                // The enum names TRUE and FALSE match the static fields Boolean.TRUE and
                // Boolean.FALSE, so the boxed constant is read directly with no valueOf call.
                emitter.emitField(loc, Opcodes.GETSTATIC, "java/lang/Boolean", literalType.name(), "Ljava/lang/Boolean;");
                break;
            default:
                emitter.emit(loc, Opcodes.ACONST_NULL);
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
