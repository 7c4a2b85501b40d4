package com.google.firebase.m;

/** Provides the encoded string of stored heartbeats. */
public interface j {
  /** Gets the encoded heartbeats. */
  c.a.a.a.e.h<String> a();
}
