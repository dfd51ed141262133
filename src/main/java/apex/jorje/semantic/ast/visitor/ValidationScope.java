package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * What validation of one method's nodes needs: the symbols, the method (null outside one), the
 * error sink and the statements that enclose the current node.
 */
public class ValidationScope implements Scope {
    private final SymbolResolver symbols;
    private final MethodInfo method;
    private final boolean isTestMethod;
    private final Errors errors = new Errors();
    private final Deque<AstNode> enclosing = new ArrayDeque<>();

    public ValidationScope(SymbolResolver symbols, MethodInfo method, boolean isTestMethod) {
        this.symbols = symbols;
        this.method = method;
        this.isTestMethod = isTestMethod;
    }

    public Errors getErrors() {
        return errors;
    }

    public SymbolResolver getSymbols() {
        return symbols;
    }

    public boolean isTestMethod() {
        return isTestMethod;
    }

    public MethodInfo getMethod() {
        return method;
    }

    /**
     * True inside a static method or the static initializer, where there is no instance.
     */
    public boolean isStaticContext() {
        return method != null && (method.isStaticInitialization() || method.getModifiers().has(ModifierTypeInfos.STATIC));
    }

    public void push(AstNode node) {
        enclosing.push(node);
    }

    public void pop(AstNode node) {
        final AstNode top = enclosing.pop();
        assert top == node : "unbalanced scope";
    }
}
