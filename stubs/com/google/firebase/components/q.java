package com.google.firebase.components;

/** Stand-in for the component runtime's factory: makes an instance from the container. */
public interface q<T> {
    T a(o container);
}
