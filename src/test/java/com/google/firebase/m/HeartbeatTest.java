/*
 * Checks the heartbeat component from its registration to its payload. The tests build g through
 * its component factory with a hand-made container, record heartbeats with j() and read them back
 * with a(), then decode the gzipped, URL-safe Base64 JSON. The providers set is shared with the
 * container and is read when g is made, so tests fill it before calling heartbeats(). The storage
 * class l is also tested on its own for how it turns times into days and how each key keeps its
 * own store.
 */
package com.google.firebase.m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;
import android.util.Base64;

import com.google.firebase.components.n;
import com.google.firebase.components.o;
import com.google.firebase.components.u;
import com.google.firebase.n.b_2;
import com.google.firebase.p.i;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
  /**
   * The payload expected when no heartbeats are stored: an empty list and version "2".
   */
  private static final String EMPTY = "{\"heartbeats\":[],\"version\":\"2\"}";

  private final Context context = RuntimeEnvironment.getApplication();
  private final Set<h> providers = new HashSet<>();

  /** Makes g through its component, as the runtime that loads components does. */
  private g heartbeats() {
    // The container answers a request for Context with the application and any other
    // single-instance request with an app named "[DEFAULT]". Set requests get the providers set,
    // and provider requests get a user-agent publisher that returns "agent-1".
    return g.b().a(new o() {
      @Override
      public <T> T a(Class<T> type) {
        return type.cast(type == Context.class ? context : new com.google.firebase.h("[DEFAULT]"));
      }

      @Override
      @SuppressWarnings("unchecked")
      public <T> Set<T> b(Class<T> type) {
        return (Set<T>) providers;
      }

      @Override
      public <T> b_2<T> c(Class<T> type) {
        return () -> type.cast((i) () -> "agent-1");
      }
    });
  }

  private static String decode(String payload) throws Exception {
    // The payload is URL-safe Base64 wrapped around gzip, and it is unpacked here as UTF-8 text.
    byte[] gzipped = Base64.decode(payload, Base64.URL_SAFE);
    try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void componentRegistersGUnderJAndKWithWhatItsFactoryReads() {
    n<g> component = g.b();
    assertEquals(Set.of(g.class, j.class, k.class), component.d());
    assertEquals(Set.of(u.h(Context.class), u.h(com.google.firebase.h.class), u.j(h.class), u.i(i.class)),
        component.f());
  }

  @Test
  public void heartbeatIsRecordedOncePerDayThenReturnedEncodedAndCleared() throws Exception {
    providers.add(new h() {});
    g heartbeats = heartbeats();
    heartbeats.j().get();
    // Recording twice on the same day still leaves one date, because l stores days in a set.
    heartbeats.j().get();
    String today = LocalDate.now(ZoneOffset.UTC).toString();
    assertEquals("{\"heartbeats\":[{\"agent\":\"agent-1\",\"dates\":[\"" + today + "\"]}],\"version\":\"2\"}",
        decode(heartbeats.a().get()));
    // The first read clears the store, so a second read finds nothing.
    assertEquals(EMPTY, decode(heartbeats.a().get()));
  }

  @Test
  public void nothingIsRecordedWithoutProviders() throws Exception {
    g heartbeats = heartbeats();
    heartbeats.j().get();
    assertEquals(EMPTY, decode(heartbeats.a().get()));
  }

  @Test
  public void lockedUserGetsNothingAndRecordsNothing() throws Exception {
    providers.add(new h() {});
    g heartbeats = heartbeats();
    shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
    heartbeats.j().get();
    // While the user is locked, reading gives an empty string and recording stores nothing. After
    // the unlock, the empty payload shows that nothing was written.
    assertEquals("", heartbeats.a().get());
    shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(true);
    assertEquals(EMPTY, decode(heartbeats.a().get()));
  }

  @Test
  public void storageKeepsEachUtcDayOncePerAgentAndKey() {
    TimeZone zone = TimeZone.getDefault();
    // A default zone eight hours behind UTC shows that l formats days in UTC. In that zone, 0 ms
    // would be 1969-12-31, but l stores 1970-01-01.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT-08:00"));
    try {
      l storage = new l(context, "one");
      storage.e(0L, "a");
      // 86,399,999 ms is the last millisecond of 1970-01-01 in UTC, and 86,400,000 ms begins
      // 1970-01-02. Three calls therefore give two days.
      storage.e(86_399_999L, "a");
      storage.e(86_400_000L, "a");
      assertEquals(List.of(new m("a", List.of("1970-01-01", "1970-01-02"))), storage.c());
      // Each persistence key has its own preferences file, so "two" sees nothing stored under
      // "one".
      assertEquals(List.of(), new l(context, "two").c());
      storage.b();
      assertEquals(List.of(), storage.c());
    } finally {
      // The default zone is shared by the whole JVM, so it is put back even when an assertion
      // fails.
      TimeZone.setDefault(zone);
    }
  }
}
