// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK, not served
// here). Only the members the app calls; it keeps the logged events in memory instead of uploading
// them, and drops them while collection is disabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  private final Context context;
  private final List<Bundle> events = new ArrayList<>();
  private volatile boolean collectionEnabled = true;

  private FirebaseAnalytics(Context context) {
    this.context = context;
  }

  /** One instance per process, as in the SDK. */
  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
    return instance;
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  /** Records the event name (under "event") with a copy of its parameters. */
  public void logEvent(String name, Bundle params) {
    // Unlike the Firebase Analytics SDK, which checks event names (length, allowed characters,
    // reserved prefixes) and drops invalid events, this stub records any name.
    if (!collectionEnabled) {
      return;
    }
    Bundle event = params == null ? new Bundle() : new Bundle(params);
    event.putString("event", name);
    synchronized (events) {
      events.add(event);
    }
  }
}
