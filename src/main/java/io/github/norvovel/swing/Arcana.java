/*
 * Builds controllers by reflection and walks each through a fixed order: construct, PRE_INJECT,
 * UI_LOAD unless a UI was handed in (with @UseComponent as the fallback), POST_UI_LOAD, annotation
 * injection, then POST_INJECT. Each fire call passes a fresh context map through LIFECYCLE: the
 * event and arguments go in, and the return value of the matching method comes back under RESULT.
 * Injection passes one map per controller through INJECTOR. In that map a @Subscribe method's
 * connection is stored under the method's name for @Connection fields to read. Reflection failures
 * surface as IllegalStateException carrying the cause.
 */
package io.github.norvovel.swing;

import io.github.norvovel.swing.annotation.Connection;
import io.github.norvovel.swing.annotation.Event;
import io.github.norvovel.swing.annotation.Lifecycle;
import io.github.norvovel.swing.annotation.Subscribe;
import io.github.norvovel.swing.annotation.Target;
import io.github.norvovel.swing.annotation.TargetController;
import io.github.norvovel.swing.annotation.UseComponent;
import io.github.norvovel.swing.core.AnnotationInjector;
import io.github.norvovel.swing.core.AnnotationInjector.FieldAnnotationProcessor;
import io.github.norvovel.swing.core.AnnotationInjector.MethodAnnotationProcessor;
import io.github.norvovel.swing.core.ConstructorHelper;
import io.github.norvovel.swing.event.EventSubscriber;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates controllers: fires their lifecycle events, injects their annotated members and connects
 * their events.
 */
public final class Arcana {
    public static final EventSubscriber SUBSCRIBER = new EventSubscriber();

    /**
     * Keys of the map that fire builds: EVENT and ARGS are always put, and RESULT only when a
     * matching lifecycle method ran.
     */
    private static final String EVENT = "event";
    private static final String ARGS = "args";
    private static final String RESULT = "result";

    private static final AnnotationInjector LIFECYCLE = new AnnotationInjector();
    private static final AnnotationInjector INJECTOR = new AnnotationInjector();

    static {
        LIFECYCLE.put(Lifecycle.class, (MethodAnnotationProcessor<Lifecycle>) (lifecycle, object, method, context) -> {
            // Events are compared by reference. When several methods carry the same event, each is
            // invoked and the last one's return value is the result.
            if (lifecycle.value() == context.get(EVENT)) {
                // The fire arguments become the method's arguments, so fire(controller,
                // POST_UI_LOAD, ui) calls the method with ui. A void method stores null.
                context.put(RESULT, invoke(method, object, (Object[]) context.get(ARGS)));
            }
        });
        // Registration order is injection order: components first, then the subscriptions, whose
        // connections the @Connection fields take by method name.
        INJECTOR.put(Target.class, (FieldAnnotationProcessor<Target>) (target, object, field, context) ->
                set(field, object, ((Controller) object).$(target.value())));
        // The nested controller is loaded with the selected component as its UI, so it skips
        // UI_LOAD and @UseComponent but still runs its own lifecycle and injection before the
        // field is set.
        INJECTOR.put(TargetController.class, (FieldAnnotationProcessor<TargetController>) (target, object, field, context) ->
                set(field, object, load(target.controller().asSubclass(Controller.class), ((Controller) object).$(target.value()))));
        // The listener passes the raw listener arguments, such as one ActionEvent, on to the
        // method. Overloads that share a name overwrite each other's entry.
        INJECTOR.put(Subscribe.class, (MethodAnnotationProcessor<Subscribe>) (subscribe, object, method, context) ->
                context.put(method.getName(), ((Controller) object).subscribe(subscribe.target(), subscribe.event(), args -> invoke(method, object, args))));
        // A name that no @Subscribe method carries leaves the field null.
        INJECTOR.put(Connection.class, (FieldAnnotationProcessor<Connection>) (connection, object, field, context) ->
                set(field, object, context.get(connection.value())));
    }

    private Arcana() { }

    public static <T extends Controller> T create(Class<T> cls, Object... args) {
        return load(cls, null, args);
    }

    /**
     * Invokes the controller's public method marked @Lifecycle(event) and gives its result.
     */
    public static Object fire(Object controller, Event event, Object... args) {
        Map<String, Object> context = new HashMap<>();
        context.put(EVENT, event);
        context.put(ARGS, args);
        LIFECYCLE.hook(controller, context);
        // Null both when no method matched and when the matched method is void.
        return context.get(RESULT);
    }

    public static void destroyUI(Component ui) {
        // A window is disposed. Any other component is detached, and its former parent is laid out
        // again and repainted. A null or parentless component is left as it is.
        if (ui instanceof Window window) {
            window.dispose();
        } else if (ui != null && ui.getParent() != null) {
            Container parent = ui.getParent();
            parent.remove(ui);
            parent.revalidate();
            parent.repaint();
        }
    }

    // a given ui takes the place of UI_LOAD
    private static <T extends Controller> T load(Class<T> cls, Component ui, Object... args) {
        T controller = cls.cast(construct(cls, args));
        fire(controller, Event.PRE_INJECT);
        if (ui == null) {
            ui = (Component) fire(controller, Event.UI_LOAD);
            UseComponent useComponent = cls.getAnnotation(UseComponent.class);
            // @UseComponent is consulted only when UI_LOAD gave nothing, and its component is
            // built with no arguments.
            if (ui == null && useComponent != null) {
                ui = (Component) construct(useComponent.component());
                ui.setName(useComponent.tag());
            }
        }
        fire(controller, Event.POST_UI_LOAD, ui);
        // Runs once the UI is settled, so the processors' lookups can see it.
        INJECTOR.hook(controller, new HashMap<>());
        fire(controller, Event.POST_INJECT);
        return controller;
    }

    private static Object construct(Class<?> cls, Object... args) {
        Constructor<?> constructor = ConstructorHelper.findBestConstructor(cls, args);
        Object[] actual = args;
        if (constructor.isVarArgs()) {
            // the trailing arguments are packed into the varargs array
            int fixed = constructor.getParameterCount() - 1;
            // Example: a (String, int...) constructor given ("a", 1, 2) has fixed 1 and gets an
            // int[2] holding 1 and 2, with Array.set unboxing each value. Given only ("a"), the
            // array is empty.
            Object array = Array.newInstance(constructor.getParameterTypes()[fixed].getComponentType(), args.length - fixed);
            for (int i = fixed; i < args.length; i++) {
                Array.set(array, i - fixed, args[i]);
            }
            // Keeps the fixed arguments in an array one slot wider, whose last slot takes the
            // packed array.
            actual = Arrays.copyOf(args, fixed + 1, Object[].class);
            actual[fixed] = array;
        }
        try {
            return accessible(constructor).newInstance(actual);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    /**
     * An exception thrown by the method arrives as InvocationTargetException and is wrapped with
     * it as the cause. A void method gives null.
     */
    private static Object invoke(Method method, Object object, Object... args) {
        try {
            return accessible(method).invoke(object, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot invoke " + method.getName(), e);
        }
    }

    /**
     * Only IllegalAccessException is caught, so a value of the wrong type throws
     * IllegalArgumentException to the caller.
     */
    private static void set(Field field, Object object, Object value) {
        try {
            accessible(field).set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set " + field.getName(), e);
        }
    }

    // public members of a class that isn't public need this too
    private static <A extends AccessibleObject> A accessible(A member) {
        member.setAccessible(true);
        return member;
    }
}
