package apex.jorje.data.ast;

import apex.jorje.data.Location;

/**
 * One if (or else-if, or else) branch of an if-else statement.
 */
public final class IfBlock {
    public final Location loc;

    public IfBlock(final Location loc) {
        this.loc = loc;
    }
}
