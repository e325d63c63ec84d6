/*
 * Picks the declared constructor of a class that best fits an argument array. Argument classes
 * come from the runtime values, and a null argument acts as a wildcard for reference parameters.
 * Each constructor must pass an arity check, and then isCompatible compares parameters with
 * arguments, accepting boxed values for primitive parameters. Among the matches, fixed-arity
 * constructors beat varargs ones, and isMoreSpecific breaks ties at the first parameter that
 * differs.
 */
package io.github.norvovel.swing.core;

import java.lang.reflect.Constructor;
import java.util.Arrays;

public class ConstructorHelper {
    public static Constructor<?> findBestConstructor(Class<?> cls, Object[] args) {
        // args must not be null; an empty array matches only no-arg constructors and varargs
        // constructors whose only parameter is the array.
        Class<?>[] argTypes = Arrays.stream(args)
                .map(arg -> arg == null ? null : arg.getClass())
                .toArray(Class<?>[]::new);

        // getDeclaredConstructors includes private constructors, so a private one can be chosen.
        Constructor<?>[] constructors = cls.getDeclaredConstructors();
        Constructor<?> best = null;

        for (Constructor<?> c : constructors) {
            Class<?>[] paramTypes = c.getParameterTypes();

            boolean isVarargs = c.isVarArgs();
            // A non-varargs constructor needs an exact count, and a varargs one at least its fixed
            // parameters.
            if (isVarargs ? argTypes.length < paramTypes.length - 1 : paramTypes.length != argTypes.length) {
                continue;
            }

            // A later match replaces best only if it is fixed-arity where best is varargs, or if
            // it has the same arity kind and is more specific; on a tie the first one seen stays,
            // and getDeclaredConstructors returns constructors in no particular order.
            if (isCompatible(paramTypes, argTypes, isVarargs)) {
                // As in Java, fixed arity comes before varargs.
                if (best == null || (best.isVarArgs() && !isVarargs)
                        || (best.isVarArgs() == isVarargs && isMoreSpecific(c, best))) {
                    best = c;
                }
            }
        }

        // Thrown when no constructor passes both the arity check and the compatibility check.
        if (best == null) throw new IllegalArgumentException("No matching constructor");
        return best;
    }

    /**
     * Returns the wrapper class for a primitive and null for any other class; isAssignableFrom on
     * a primitive class holds only for that same class, so each test acts as an equality check.
     */
    private static Class<?> primitiveToWrapper(Class<?> primitive) {
        if (boolean.class.isAssignableFrom(primitive)) {
            return Boolean.class;
        } else if (char.class.isAssignableFrom(primitive)) {
            return Character.class;
        } else if (int.class.isAssignableFrom(primitive)) {
            return Integer.class;
        } else if (long.class.isAssignableFrom(primitive)) {
            return Long.class;
        } else if (byte.class.isAssignableFrom(primitive)) {
            return Byte.class;
        } else if (short.class.isAssignableFrom(primitive)) {
            return Short.class;
        } else if (float.class.isAssignableFrom(primitive)) {
            return Float.class;
        } else if (double.class.isAssignableFrom(primitive)) {
            return Double.class;
        }

        return null;
    }

    /**
     * Reverse mapping for six numeric wrappers; Boolean, Character and every other class return
     * null.
     */
    private static Class<?> wrapperToPrimitive(Class<?> wrapper) {
        if (Integer.class.isAssignableFrom(wrapper)) {
            return int.class;
        } else if (Long.class.isAssignableFrom(wrapper)) {
            return long.class;
        } else if (Byte.class.isAssignableFrom(wrapper)) {
            return byte.class;
        } else if (Short.class.isAssignableFrom(wrapper)) {
            return short.class;
        } else if (Float.class.isAssignableFrom(wrapper)) {
            return float.class;
        } else if (Double.class.isAssignableFrom(wrapper)) {
            return double.class;
        }

        return null;
    }

    /**
     * Accepts only the exact boxed class for a primitive parameter and does no widening: an
     * Integer matches int, but it does not match long, because Long is not assignable from
     * Integer.
     */
    private static boolean isCompatible(Class<?>[] params, Class<?>[] args, boolean isVarargs) {
        for (int i = 0; i < params.length; i++) {
            // At the varargs slot, every remaining arg (there may be none) is checked against the
            // component type. For example, with (String, int...) and 4 args, difference = 4 - 1 =
            // 3, so args 1 to 3 must each be Integer or null-free ints.
            if (isVarargs && params[i].isArray() && i >= params.length - 1) {
                int difference = args.length - (params.length - 1);
                Class<?> type = params[i].getComponentType();
                boolean matching = true;
                for (int j = i; j < i + difference; j++) {
                    // A null element fits an object component type but not a primitive one, which
                    // cannot hold null.
                    if (args[j] == null) {
                        if (type.isPrimitive()) {
                            matching = false;
                            break;
                        } else continue;
                    }
                    Class<?> wrapper = primitiveToWrapper(type);
                    if ((wrapper == null || !wrapper.isAssignableFrom(args[j])) && !type.isAssignableFrom(args[j])) {
                        matching = false;
                        break;
                    }
                }
                return matching;
            }

            // A null argument matches any reference parameter and no primitive parameter.
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
                continue;
            }

            Class<?> wrapper = primitiveToWrapper(params[i]);
            if (wrapper != null && wrapper.isAssignableFrom(args[i])) {
                continue;
            }

            if (!params[i].isAssignableFrom(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides at the first position where the types differ: c1 wins only if its type there is a
     * subtype of c2's. For (String) against (Object) it returns true; for (Integer) against
     * (String) neither type is assignable from the other, so it returns false.
     */
    private static boolean isMoreSpecific(Constructor<?> c1, Constructor<?> c2) {
        Class<?>[] p1 = c1.getParameterTypes();
        Class<?>[] p2 = c2.getParameterTypes();
        for (int i = 0; i < Math.min(p1.length, p2.length); i++) {
            if (!p1[i].equals(p2[i])) {
                return p2[i].isAssignableFrom(p1[i]);
            }
        }
        return false; // tie
    }
}
