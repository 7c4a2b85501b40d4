package com.google.firebase.p;

/** Stand-in for the user agent publisher: the user agent that heartbeats are stored under. */
public interface i {
    String a();
}
