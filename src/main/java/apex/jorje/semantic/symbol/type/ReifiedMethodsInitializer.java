/*
 * Reads the unreified type's method table and rebuilds each method on the reified type. First each
 * parameter is rebuilt with its substituted type, then the method itself with its substituted
 * return type, while its other attributes are copied. The rebuilt methods are gathered in a new
 * table, which resolve() settles at the end.
 */
package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfoBuilder;
import apex.jorje.semantic.symbol.member.method.StandardMethodTable;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;

import com.google.common.collect.ImmutableList;

/**
 * The methods of a reified generic: its unreified type's, rebuilt on the reified type with the type
 * arguments substituted in parameters and return type. The emit signature stays the unreified
 * (erased) one.
 */
class ReifiedMethodsInitializer implements Initializer<MethodTable, TypeInfo> {
    @Override
    public MethodTable get(TypeInfo type) {
        // The cast succeeds only when this initializer is installed on a GenericTypeInfo; on any
        // other type it throws ClassCastException.
        GenericTypeInfo reified = (GenericTypeInfo) type;
        StandardMethodTable methods = new StandardMethodTable();
        for (MethodInfo method : reified.getUnreifiedType().methods().all()) {
            ImmutableList.Builder<Parameter> parameters = ImmutableList.builder();
            for (Parameter parameter : method.getParameters()) {
                parameters.add(Parameter.builder()
                        .setDefiningType(reified)
                        .setType(GenericTypeInfoUtil.substitute(parameter.getType(), reified))
                        .setName(parameter.getName())
                        .setModifiers(parameter.getModifierInfo())
                        .build());
            }
            StandardMethodInfoBuilder builder = StandardMethodInfo.builder()
                    .setDefiningType(reified)
                    .setName(method.getName())
                    .setModifiers(method.getModifiers())
                    .setGenerated(method.getGenerated())
                    .setParameters(parameters.build())
                    .setReturnType(GenericTypeInfoUtil.substitute(method.getReturnType(), reified))
                    .setConstructor(method.isConstructor())
                    .setEmitSignature(method.getEmitSignature())
                    .setJavaSfdcOnlyAnnotation(method.getJavaSfdcOnlyAnnotation())
                    .setProfilingType(method.getProfilingType())
                    .setValidators(method.getValidators())
                    .setDmlOperation(method.getDmlOperation());
            // The property-accessor and duck-typed flags are not carried by the chained setters
            // above, so they are copied here one at a time.
            if (method.isPropertyAccessor()) {
                builder.setPropertyAccessor();
            }
            if (method.isDuckTyped()) {
                builder.setDuckTyped();
            }
            // Duplicates are accepted while adding because substitution can give two overloads the
            // same parameter types, for example foo(T) and foo(String) when T becomes String. The
            // table is settled by resolve() below.
            methods.addDuplicatesAllowed(builder.build());
        }
        return methods.resolve();
    }
}
