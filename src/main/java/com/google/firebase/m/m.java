package com.google.firebase.m;

import java.util.List;

/** One stored group: the user agent c() and the days b() it sent a heartbeat on. */
public record m(String c, List<String> b) {
}
