/*
 * Checks that findBestConstructor chooses among overloaded constructors the way Java overload
 * resolution does. It prefers the most specific applicable constructor, and fixed arity before
 * varargs. When no constructor fits, it throws IllegalArgumentException.
 */
package io.github.norvovel.swing.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ConstructorHelperTest {
    @SuppressWarnings("unused")
    static class Choices {
        Choices(Object o) { }
        Choices(String s) { }
        Choices(int i) { }
        Choices(String s, String... rest) { }
        Choices(boolean b, char c) { }
    }

    @SuppressWarnings("unused")
    static class Varargs {
        Varargs(String... all) { }
        Varargs(int i, String... rest) { }
    }

    /**
     * Returns only the parameter types, so each expectation is compared as a plain class array.
     */
    private static Class<?>[] best(Class<?> cls, Object... args) {
        return ConstructorHelper.findBestConstructor(cls, args).getParameterTypes();
    }

    @Test
    void picksWhatJavaWouldPick() {
        // most specific, and fixed arity before varargs
        assertArrayEquals(new Class<?>[]{String.class}, best(Choices.class, "x"));
        // A null fits both Object and String, and String is the more specific of the two.
        assertArrayEquals(new Class<?>[]{String.class}, best(Choices.class, (Object) null));
        // Three strings fit only the overload that takes a String and then varargs.
        assertArrayEquals(new Class<?>[]{String.class, String[].class}, best(Choices.class, "x", "y", "z"));
        // The boxed Boolean and Character must match the primitive parameters.
        assertArrayEquals(new Class<?>[]{boolean.class, char.class}, best(Choices.class, true, 'c'));
        // With no arguments, the varargs array is simply empty.
        assertArrayEquals(new Class<?>[]{String[].class}, best(Varargs.class));
        assertArrayEquals(new Class<?>[]{int.class, String[].class}, best(Varargs.class, 1));
        // No overload takes a String followed by an Integer.
        assertThrows(IllegalArgumentException.class, () -> best(Choices.class, "x", 1));
        // A null cannot go into int, and 1 is not a String, so neither overload applies.
        assertThrows(IllegalArgumentException.class, () -> best(Varargs.class, (Object) null, 1));
    }
}
