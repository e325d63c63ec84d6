/*
 * Runs registered annotation processors over an object's public methods and fields. put records
 * each annotation type in registration order together with its processor. hook walks those types
 * in that order, and for each type it visits every public method and then every public field,
 * handing any matching annotation to that type's processor along with the shared params map. The
 * order of registration therefore sets the order in which processors run across the whole object,
 * not per member.
 */
package io.github.norvovel.swing.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnotationInjector {
    /**
     * Putting the same type twice lists it twice here while the map keeps only the last processor,
     * so hook runs that processor twice.
     */
    private final List<Class<? extends Annotation>> order = new ArrayList<>();
    private final Map<Class<? extends Annotation>, AnnotationProcessor<? extends Annotation>> processorMap = new HashMap<>();

    public void hook(Object object, Map<String, Object> params) {
        System.Logger logger = System.getLogger(AnnotationInjector.class.getName());
        Class<?> objectClass = object.getClass();
        // getMethods and getFields return only public members, inherited ones included, so a
        // non-public annotated member is never visited.
        Method[] methods = objectClass.getMethods();
        Field[] fields = objectClass.getFields();

        for (Class<? extends Annotation> type : order) {
            for (Method method : methods) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation != null) {
                    AnnotationProcessor processor = processorMap.get(type);
                    if (processor != null) {
                        logger.log(System.Logger.Level.TRACE, "Found annotation processor ({0} for @{1}) for method {2}",
                                processor, type.getSimpleName(), method.getName());
                        // A method target passes null for the field, and the field branch does the
                        // reverse, so a processor must read the argument that matches target.
                        processor.process(annotation, object, AnnotationProcessorTarget.METHOD, method, null, params);
                    }
                }
            }

            for (Field field : fields) {
                Annotation annotation = field.getAnnotation(type);
                if (annotation != null) {
                    AnnotationProcessor processor = processorMap.get(type);
                    logger.log(System.Logger.Level.TRACE, "Found annotation processor ({0} for @{1}) for field {2}",
                            processor, type.getSimpleName(), field.getName());
                    if (processor != null) {
                        processor.process(annotation, object, AnnotationProcessorTarget.FIELD, null, field, params);
                    }
                }
            }
        }
    }

    public <T extends Annotation> void put(Class<T> cls, AnnotationProcessor<T> processor) {
        order.add(cls);
        processorMap.put(cls, processor);
    }

    /**
     * General callback: target says whether method or field is set, and the other one is null.
     */
    public interface AnnotationProcessor<A extends Annotation> {
        void process(A annotation, Object object, AnnotationProcessorTarget target, Method method, Field field, Map<String, Object> context);
    }

    /**
     * Adapter for method-only processors: the default six-argument process checks the target and
     * forwards to the four-argument form.
     */
    public interface MethodAnnotationProcessor<A extends Annotation> extends AnnotationProcessor<A> {
        void process(A annotation, Object object, Method method, Map<String, Object> context);

        @Override
        default void process(A annotation, Object object, AnnotationProcessorTarget target, Method method, Field field, Map<String, Object> context) {
            // Registering this for an annotation that also appears on a field makes hook throw
            // when it reaches that field.
            if (target != AnnotationProcessorTarget.METHOD) {
                throw new IllegalArgumentException("Bad injection target!");
            }
            process(annotation, object, method, context);
        }
    }

    /**
     * Field-only counterpart that rejects METHOD targets in the same way.
     */
    public interface FieldAnnotationProcessor<A extends Annotation> extends AnnotationProcessor<A> {
        void process(A annotation, Object object, Field field, Map<String, Object> context);

        @Override
        default void process(A annotation, Object object, AnnotationProcessorTarget target, Method method, Field field, Map<String, Object> context) {
            if (target != AnnotationProcessorTarget.FIELD) {
                throw new IllegalArgumentException("Bad injection target!");
            }
            process(annotation, object, field, context);
        }
    }

    public enum AnnotationProcessorTarget {
        METHOD, FIELD
    }
}
