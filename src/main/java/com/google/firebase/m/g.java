/*
 * Drains stored heartbeat records into one gzipped, URL-safe Base64 JSON string, and records new
 * heartbeats with the current time. Reads in d and writes in g both synchronize on this object and
 * run on executor e, which has a single worker, so a drain and a record do not interleave. b
 * registers the class under j and k with a factory that builds it from the container's
 * dependencies.
 */
package com.google.firebase.m;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.google.firebase.components.n;
import com.google.firebase.components.u;
import com.google.firebase.n.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Collects stored heartbeats and encodes them for transport. */
public class g implements j, k {
  private static final ThreadFactory f =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  private final b_2<l> a;
  private final Set<h> d;
  private final Executor e;
  private final b_2<com.google.firebase.p.i> c_4;
  private final Context b_4;

  private g(
      Context context,
      String persistenceKey,
      Set<h> initializedHeartBeatProviders,
      b_2<com.google.firebase.p.i> platformInfoProvider) {
    // Storage is created lazily on each get. The pool keeps no core threads and at most one
    // worker, which exits after 30 s idle, so queued tasks run one at a time from the unbounded
    // queue.
    this(
        () -> new l(context, persistenceKey),
        initializedHeartBeatProviders,
        new ThreadPoolExecutor(
            0,
            1,
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            f),
        platformInfoProvider,
        context);
  }

  g(
      b_2<l> dataStorage,
      Set<h> initializedHeartBeatProviders,
      Executor executor,
      b_2<com.google.firebase.p.i> platformInfoProvider,
      Context context) {
    this.a = dataStorage;
    this.d = initializedHeartBeatProviders;
    this.e = executor;
    this.c_4 = platformInfoProvider;
    this.b_4 = context;
  }

  public static n<g> b() {
    n.b_2 builder = n.b(g.class, j.class, k.class);
    builder.b(u.h(Context.class));
    builder.b(u.h(com.google.firebase.h.class));
    builder.b(u.j(h.class));
    builder.b(u.i(com.google.firebase.p.i.class));
    // The factory passes the Context, the string from the app object's l(), the set of h providers
    // and the platform-info provider.
    builder.e(
        container ->
            new g(
                container.a(Context.class),
                container.a(com.google.firebase.h.class).l(),
                container.b(h.class),
                container.c(com.google.firebase.p.i.class)));
    return builder.c();
  }

  /** Returns the stored heartbeats as gzipped, Base64-encoded JSON, or an empty string. */
  @Override
  public c.a.a.a.e.h<String> a() {
    // When the context check fails, an already-complete empty string is returned and storage is
    // not read.
    if (!b.e.h.h.a(b_4)) {
      return c.a.a.a.e.k.e("");
    }
    return c.a.a.a.e.k.c(e, () -> d());
  }

  private String d() throws IOException, JSONException {
    synchronized (this) {
      l heartbeatStorage = a.get();

      // Gets all the stored heartbeats in a list.
      List<m> storedHeartbeats = heartbeatStorage.c();

      heartbeatStorage.b();

      // The payload shape is {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}; an empty
      // store gives an empty array.
      JSONArray heartbeatsArray = new JSONArray();
      for (int i = 0; i < storedHeartbeats.size(); i++) {
        m heartbeat = storedHeartbeats.get(i);
        JSONObject heartbeatJson = new JSONObject();
        heartbeatJson.put("agent", heartbeat.c());
        heartbeatJson.put("dates", new JSONArray(heartbeat.b()));
        heartbeatsArray.put(heartbeatJson);
      }
      JSONObject payloadJson = new JSONObject();
      payloadJson.put("heartbeats", heartbeatsArray);
      payloadJson.put("version", "2");
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // The JSON bytes pass through gzip, then URL-safe Base64 without padding or line breaks,
      // into the buffer. Closing in reverse order flushes the gzip trailer and the final Base64
      // bits before the buffer is read below.
      try (Base64OutputStream base64OutputStream =
              new Base64OutputStream(
                  byteArrayOutputStream, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
          GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
        gzipOutputStream.write(payloadJson.toString().getBytes("UTF-8"));
      }
      return byteArrayOutputStream.toString("UTF-8");
    }
  }

  private Void g() {
    synchronized (this) {
      // Stores the current time in milliseconds together with the platform provider's value.
      a.get().e(System.currentTimeMillis(), c_4.get().a());
      return null;
    }
  }

  /** Records a heartbeat in the background when providers are registered. */
  public c.a.a.a.e.h<Void> j() {
    // With no registered providers, or a failed context check, nothing is stored and a completed
    // null result is returned.
    if (d.size() <= 0) {
      return c.a.a.a.e.k.e(null);
    }

    if (!b.e.h.h.a(b_4)) {
      return c.a.a.a.e.k.e(null);
    }

    return c.a.a.a.e.k.c(e, () -> g());
  }
}
