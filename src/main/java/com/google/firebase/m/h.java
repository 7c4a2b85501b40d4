package com.google.firebase.m;

/** A heartbeat provider; heartbeats are recorded only while one is registered. */
public interface h {
}
