package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the component runtime's component: the types its instance is registered under, its
 * dependencies and the factory that makes the instance from a container.
 */
public final class n<T> {
    private final Set<Class<? super T>> a;
    private final Set<u> b;
    private final q<T> c;

    private n(Set<Class<? super T>> types, Set<u> dependencies, q<T> factory) {
        a = Collections.unmodifiableSet(types);
        b = Collections.unmodifiableSet(dependencies);
        c = factory;
    }

    @SafeVarargs
    public static <T> b_2<T> b(Class<T> type, Class<? super T>... moreTypes) {
        b_2<T> builder = new b_2<>();
        builder.a.add(type);
        builder.a.addAll(Arrays.asList(moreTypes));
        return builder;
    }

    /** The types the instance is registered under. */
    public Set<Class<? super T>> d() {
        return a;
    }

    /** The dependencies the factory may read from the container. */
    public Set<u> f() {
        return b;
    }

    /** Makes the instance from the container; the runtime that loads components calls this. */
    public T a(o container) {
        return c.a(container);
    }

    public static final class b_2<T> {
        private final Set<Class<? super T>> a = new LinkedHashSet<>();
        private final Set<u> b = new LinkedHashSet<>();
        private q<T> c;

        public b_2<T> b(u dependency) {
            b.add(dependency);
            return this;
        }

        public b_2<T> e(q<T> factory) {
            c = factory;
            return this;
        }

        public n<T> c() {
            return new n<>(a, b, c);
        }
    }
}
