package apex.jorje.semantic.exception;

import apex.common.base.Result;
import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Error sink of a validation. A node marked invalid without a message only tells its parent to
 * stop, so each error is reported once. Messages at a real location start with "line:column: ".
 */
public class Errors {
    private final Set<AstNode> invalid = Sets.newIdentityHashSet();
    private final List<String> errors = new ArrayList<>();

    public void markInvalid(AstNode node) {
        invalid.add(node);
    }

    public void markInvalid(AstNode node, String message) {
        invalid.add(node);
        add(node.getLoc(), message);
    }

    /**
     * An empty list leaves the node as it was.
     */
    public void markInvalid(AstNode node, List<String> messages) {
        messages.forEach(message -> markInvalid(node, message));
    }

    public boolean isInvalid(AstNode... nodes) {
        for (AstNode node : nodes) {
            if (invalid.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the node and adds the result's errors at loc, if it has any.
     */
    public void addIfError(AstNode node, Location loc, Result<?> result) {
        if (result.hasErrors()) {
            invalid.add(node);
            result.getErrors().forEach(message -> add(loc, message));
        }
    }

    public List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }

    private void add(Location loc, String message) {
        errors.add(loc != null && loc.getLine() > 0 ? loc.getLine() + ":" + loc.getColumn() + ": " + message : message);
    }
}
