package com.google.firebase.components;

/**
 * Stand-in for the component runtime's dependency: a type and how it is wanted from the container,
 * 1 one required instance, 2 the set of all, 3 a provider.
 */
public record u(Class<?> a, int b) {
    public static u h(Class<?> type) {
        return new u(type, 1);
    }

    public static u j(Class<?> type) {
        return new u(type, 2);
    }

    public static u i(Class<?> type) {
        return new u(type, 3);
    }
}
