package com.google.firebase.components;

import java.util.Set;

/** Stand-in for the component runtime's container, which serves a factory what it depends on. */
public interface o {
    <T> T a(Class<T> type);

    <T> Set<T> b(Class<T> type);

    <T> com.google.firebase.n.b_2<T> c(Class<T> type);
}
