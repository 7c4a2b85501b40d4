package com.google.firebase.m;

/** The second type the heartbeat component is registered under. */
public interface k {
}
