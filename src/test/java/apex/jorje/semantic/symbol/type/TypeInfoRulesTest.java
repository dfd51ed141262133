/*
 * Checks three type rules. A flow interview type takes its names and methods from a Flow.Interview
 * parent. Internal types give lower-cased lookup names. A JsonAccess annotation needs a
 * serializable or deserializable control parameter.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.modifier.AnnotationParameter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.ast.modifier.ModifierOrAnnotation;
import apex.jorje.semantic.ast.modifier.rule.TypeContext;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodLookupMode;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.services.I18nSupport;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class TypeInfoRulesTest {
    @Test
    public void flowInterviewHasSuperVirtualsAndMapConstructor() {
        // The parent offers a virtual getVariableValue, a static start and a no-argument
        // constructor; the flow keeps only getVariableValue.
        InternalTypeInfo superType = InternalTypeInfo.builder().setApexName("Flow.Interview").setBytecodeName("Flow/Interview")
                .setMethods(type -> MethodTableFactory.newMethodTable(
                        StandardMethodInfo.builder().setDefiningType(type).setName("getVariableValue")
                                .setModifiers(ModifierGroups.GLOBAL_VIRTUAL).setReturnType(OBJECT)
                                .setNamedParameterTypes(STRING).build(),
                        StandardMethodInfo.builder().setDefiningType(type).setName("start")
                                .setModifiers(ModifierGroups.GLOBAL_STATIC).build(),
                        StandardMethodInfo.builder().setDefiningType(type).setName("x").setConstructor()
                                .setModifiers(ModifierGroups.ONLY_GLOBAL).build()))
                .build();
        // The flow's names append the namespace ns and the flow name MyFlow to the parent's names,
        // joined with dots in the Apex name and slashes in the bytecode name.
        FlowInterviewTypeInfo flow = FlowInterviewTypeInfo.builder().setNamespace(Namespace.of("ns"))
                .setFlowName("MyFlow").setParents(superType).build();
        assertEquals("Flow.Interview.ns.MyFlow", flow.getApexName());
        assertEquals("Flow/Interview/ns/MyFlow", flow.getBytecodeName());
        List<String> names = flow.methods().all().stream().map(m -> m.getSignature().toString())
                .collect(Collectors.toList());
        // Besides getVariableValue, the flow's only method is a constructor taking Map<String,
        // Object>.
        assertEquals(List.of("getVariableValue(String)", "<init>(Map<String, Object>)"), names);
        // A constructor lookup with a String-to-Object map finds a global constructor defined on
        // the flow type itself.
        MethodInfo ctor = flow.methods().getApproximate(flow, "<init>",
                List.of(ReifiedTypeInfos.STRING_TO_OBJECT_MAP), MethodLookupMode.CONSTRUCTORS).get();
        assertSame(flow, ctor.getDefiningType());
        assertTrue(ctor.getModifiers().has(ModifierTypeInfos.GLOBAL));
    }

    @Test
    public void internalTypeGivesLowercasedLookupName() {
        // Each part of System.RoundingMode is lower-cased into its own list element.
        assertEquals(List.of("system", "roundingmode"), InternalTypeInfos.SYSTEM_ROUNDING_MODE.getLookupName());
    }

    @Test
    public void jsonAccessNeedsAControlParameter() {
        // Serializable and deserializable both pass whatever their case, and any other parameter
        // yields the must-specify-control-parameter error.
        assertEquals(List.of(I18nSupport.getLabel("annotation.jsonaccess.must.specify.control.parameter")),
                jsonAccessErrors("other"));
        assertTrue(jsonAccessErrors("Serializable").isEmpty());
        assertTrue(jsonAccessErrors("deserializable").isEmpty());
    }

    /**
     * Puts one JSON_ACCESS annotation with the given parameter on a user class of String,
     * validates it with the rule and returns the collected messages.
     */
    private static List<String> jsonAccessErrors(String parameter) {
        Errors errors = new Errors();
        ModifierGroup modifiers = ModifierGroup.builder().addAnnotation(new ModifierOrAnnotation(
                AnnotationTypeInfos.JSON_ACCESS, List.of(new AnnotationParameter(parameter)))).build();
        JsonAccessContextRule.get().validate(new TypeContext(new UserClass(STRING), modifiers, errors));
        return errors.getErrors();
    }
}
