package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.context.Emitter;

import org.objectweb.asm.Opcodes;

/**
 * Profiling hook emitted before an operation. DML reports the operation's name to the runtime
 * profiler; the stack is left as it was.
 */
public enum ProfilingType {
    NONE,
    DML;

    private static final String PROFILER = "apex/runtime/Profiler";

    public void emit(Emitter emitter, Location loc, String name) {
        if (this == NONE) {
            return;
        }
        emitter.push(loc, name);
        emitter.invoke(loc, Opcodes.INVOKESTATIC, PROFILER, name().toLowerCase(), "(Ljava/lang/String;)V");
    }
}
