/*
 * Checks how AnnotationInjector runs its registered processors over an object's annotated members.
 * The first test records every processor call, which shows that processors run in the order they
 * were put and that, for each annotation, the annotated methods are visited before the annotated
 * fields. The second test shows that a method-only processor makes hook throw
 * IllegalArgumentException when its annotation also sits on a field.
 */
package io.github.norvovel.swing.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.github.norvovel.swing.core.AnnotationInjector.MethodAnnotationProcessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AnnotationInjectorTest {
    /**
     * RUNTIME retention is required so that reflection can see these annotations while hook runs;
     * without it the injector would find no members.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface First { }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Second { }

    /**
     * firstMethod is declared before secondMethod, so the expected order in the first test can
     * only hold if registration order, not declaration order, drives the visit.
     */
    public static class Subject {
        @Second
        public String secondField;
        @First
        public String firstField;

        @First
        public void firstMethod() { }

        @Second
        public void secondMethod() { }
    }

    @Test
    void processorsRunInRegistrationOrderMethodsBeforeFields() {
        List<String> seen = new ArrayList<>();
        AnnotationInjector injector = new AnnotationInjector();
        // Each call records "target name", where target prints as METHOD or FIELD; method is null
        // on field visits, so the field's name is used instead.
        injector.put(Second.class, (annotation, object, target, method, field, context) -> seen.add(target + " " + (method != null ? method.getName() : field.getName())));
        injector.put(First.class, (annotation, object, target, method, field, context) -> seen.add(target + " " + (method != null ? method.getName() : field.getName())));
        injector.hook(new Subject(), Map.of());
        // Second was registered first, so both Second members come before both First members.
        assertEquals(List.of("METHOD secondMethod", "FIELD secondField", "METHOD firstMethod", "FIELD firstField"), seen);
    }

    @Test
    void methodProcessorRefusesAField() {
        AnnotationInjector injector = new AnnotationInjector();
        // The cast picks the method-only processor interface; First also marks firstField, so hook
        // must refuse that field.
        injector.put(First.class, (MethodAnnotationProcessor<First>) (annotation, object, method, context) -> { });
        assertThrows(IllegalArgumentException.class, () -> injector.hook(new Subject(), Map.of()));
    }
}
