package com.google.firebase.n;

/** Stand-in for the component runtime's provider: gives an instance when asked. */
public interface b_2<T> {
    T get();
}
