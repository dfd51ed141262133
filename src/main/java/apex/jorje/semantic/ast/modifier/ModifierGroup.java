/*
 * Holds a set of plain modifiers and a map of annotations keyed by their type, both frozen into
 * immutable copies when a Builder is built. has answers for either kind, while get looks only at
 * annotations. copy returns a fresh Builder preloaded with this group's contents, so a changed
 * group is made by copying, editing and building again.
 */
package apex.jorje.semantic.ast.modifier;

import apex.jorje.semantic.symbol.type.ModifierTypeInfo;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The modifiers and annotations of a type, member or parameter. Immutable; change a copy().
 */
public final class ModifierGroup {
    private final Set<ModifierTypeInfo> modifiers;
    private final Map<ModifierTypeInfo, ModifierOrAnnotation> annotations;

    private ModifierGroup(Builder builder) {
        // The immutable copies keep insertion order and detach the group from the builder, so
        // later edits to the builder do not change it.
        modifiers = ImmutableSet.copyOf(builder.modifiers);
        annotations = ImmutableMap.copyOf(builder.annotations);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True for a modifier or an annotation that is present.
     */
    public boolean has(ModifierTypeInfo type) {
        return modifiers.contains(type) || annotations.containsKey(type);
    }

    public boolean not(ModifierTypeInfo type) {
        return !has(type);
    }

    /**
     * The annotation of that type, or null.
     */
    public ModifierOrAnnotation get(ModifierTypeInfo type) {
        return annotations.get(type);
    }

    public Builder copy() {
        final Builder builder = new Builder();
        builder.modifiers.addAll(modifiers);
        builder.annotations.putAll(annotations);
        return builder;
    }

    @Override
    public String toString() {
        // Annotations come first, each with an @ in front, then the modifiers, all joined by
        // spaces in insertion order.
        return Joiner.on(" ").join(Iterables.concat(Iterables.transform(annotations.keySet(), a -> "@" + a), modifiers));
    }

    public static final class Builder {
        private final Set<ModifierTypeInfo> modifiers = new LinkedHashSet<>();
        private final Map<ModifierTypeInfo, ModifierOrAnnotation> annotations = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder addModifiers(ModifierTypeInfo... types) {
            // The set drops duplicates, both among the arguments and against modifiers already
            // present.
            modifiers.addAll(ImmutableSet.copyOf(types));
            return this;
        }

        public Builder removeModifiers(Set<ModifierTypeInfo> types) {
            modifiers.removeAll(types);
            return this;
        }

        public Builder addAnnotation(ModifierOrAnnotation annotation) {
            // Annotations are keyed by type, so a second annotation of the same type replaces the
            // first.
            annotations.put(annotation.getType(), annotation);
            return this;
        }

        public ModifierGroup build() {
            return new ModifierGroup(this);
        }
    }
}
