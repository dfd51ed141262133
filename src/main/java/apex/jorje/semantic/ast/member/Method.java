package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodNameMangler;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * A method node: its symbol and its body. Traversal, validation and emit go to the body;
 * emit(ClassVisitor) writes the whole method into a class.
 */
public class Method implements AstNode {
    private final MethodInfo methodInfo;
    private final Statement body;

    public Method(AstNode parent, MethodInfo methodInfo, Statement body) {
        this.methodInfo = methodInfo;
        this.body = body;
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    public Statement getBody() {
        return body;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        body.traverse(visitor, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        body.validate(symbols, scope);
    }

    @Override
    public void emit(Emitter emitter) {
        body.emit(emitter);
    }

    /**
     * Opens the method (public, static when the symbol is, bridge and synthetic for a bridge),
     * emits the body with this method on the emitter's method stack, and closes it.
     */
    public void emit(ClassVisitor cv) {
        int access = Opcodes.ACC_PUBLIC;
        if (methodInfo.getModifiers().has(ModifierTypeInfos.STATIC)) {
            access |= Opcodes.ACC_STATIC;
        }
        if (methodInfo.getModifiers().has(ModifierTypeInfos.BRIDGE)) {
            access |= Opcodes.ACC_BRIDGE | Opcodes.ACC_SYNTHETIC;
        }
        final MethodVisitor mv = cv.visitMethod(access, MethodNameMangler.getMangledCanonicalName(methodInfo),
                methodInfo.getEmitSignature().getDescriptor(), null, null);
        mv.visitCode();
        final Emitter emitter = new Emitter(mv);
        emitter.getMethodStack().push(this);
        body.emit(emitter);
        emitter.getMethodStack().pop();
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    @Override
    public TypeInfo getDefiningType() {
        return methodInfo.getDefiningType();
    }

    @Override
    public Location getLoc() {
        return methodInfo.getLoc();
    }
}
