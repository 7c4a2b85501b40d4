package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Stores heartbeat days by user agent, in the preferences of one persistence key. */
class l {
  private final SharedPreferences preferences;

  l(Context context, String persistenceKey) {
    preferences = context.getSharedPreferences("heartbeats-" + persistenceKey, Context.MODE_PRIVATE);
  }

  /** Stores the UTC day of millis under the user agent; a set keeps each day once. */
  void e(long millis, String userAgent) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    Set<String> dates = new HashSet<>(preferences.getStringSet(userAgent, new HashSet<>()));
    dates.add(format.format(new Date(millis)));
    preferences.edit().putStringSet(userAgent, dates).commit();
  }

  List<m> c() {
    List<m> heartbeats = new ArrayList<>();
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      List<String> dates = new ArrayList<>((Set<String>) entry.getValue());
      dates.sort(null);
      heartbeats.add(new m(entry.getKey(), dates));
    }
    return heartbeats;
  }

  void b() {
    preferences.edit().clear().commit();
  }
}
