package apex.jorje.semantic.ast.member.bridge;

import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import java.util.List;
import java.util.function.Supplier;

/**
 * Makes the extra methods an implementation needs so that callers through its interfaces reach
 * it. The methods are built only when a supplier is asked.
 */
public interface Bridge {
    List<Supplier<Method>> create(BridgeMethodCreator definingNode, MethodInfo methodImpl);
}
