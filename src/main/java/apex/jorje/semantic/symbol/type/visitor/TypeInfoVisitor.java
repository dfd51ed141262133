/*
 * Visitor over the five TypeInfo kinds: each implementation returns a T for internal, generic,
 * flow-interview, standard and SObject types, one visit overload per kind.
 */
package apex.jorje.semantic.symbol.type.visitor;

import apex.jorje.semantic.symbol.type.FlowInterviewTypeInfo;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.SObjectTypeInfo;
import apex.jorje.semantic.symbol.type.StandardTypeInfo;

public interface TypeInfoVisitor<T> {
    T visit(InternalTypeInfo type);

    T visit(GenericTypeInfo type);

    T visit(FlowInterviewTypeInfo type);

    T visit(StandardTypeInfo type);

    T visit(SObjectTypeInfo type);
}
