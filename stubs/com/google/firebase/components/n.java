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
    private final Set<Class<? super T>> types;
    private final Set<u> dependencies;
    private final q<T> factory;

    private n(Set<Class<? super T>> types, Set<u> dependencies, q<T> factory) {
        this.types = Collections.unmodifiableSet(types);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    @SafeVarargs
    public static <T> b_2<T> b(Class<T> type, Class<? super T>... moreTypes) {
        b_2<T> builder = new b_2<>();
        builder.types.add(type);
        builder.types.addAll(Arrays.asList(moreTypes));
        return builder;
    }

    /** The types the instance is registered under. */
    public Set<Class<? super T>> d() {
        return types;
    }

    /** The dependencies the factory may read from the container. */
    public Set<u> f() {
        return dependencies;
    }

    /** Makes the instance from the container; the runtime that loads components calls this. */
    public T a(o container) {
        return factory.a(container);
    }

    public static final class b_2<T> {
        private final Set<Class<? super T>> types = new LinkedHashSet<>();
        private final Set<u> dependencies = new LinkedHashSet<>();
        private q<T> factory;

        public b_2<T> b(u dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> e(q<T> factory) {
            this.factory = factory;
            return this;
        }

        public n<T> c() {
            return new n<>(types, dependencies, factory);
        }
    }
}
