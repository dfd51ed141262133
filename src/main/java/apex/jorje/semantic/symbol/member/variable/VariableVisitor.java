/*
 * Double dispatch over variables: Variable.accept calls visit with a Context, which carries the
 * source location of the use that the emit visitors pass to the emitter.
 */
package apex.jorje.semantic.symbol.member.variable;

import apex.jorje.data.Location;

public interface VariableVisitor<T> {
    T visit(FieldInfo field, Context context);

    /**
     * Where in the source the variable is used.
     */
    final class Context {
        private final Location loc;

        public Context(Location loc) {
            this.loc = loc;
        }

        public Location getLoc() {
            return loc;
        }
    }
}
