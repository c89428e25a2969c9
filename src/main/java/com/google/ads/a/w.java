package com.google.ads.a;

import android.os.SystemClock;

import com.google.ads.aj;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Object for measuring impression timing.
 */
public final class w {

  /**
   * The reference time for measuring elapsed time.
   */
  private static long referenceTime = -1;
  
  private boolean shown = false;
  
  private boolean l = false;

  /**
   * Total number of requests made across all timers.
   */
  private static long requestCount = 0;

  /**
   * The number of failed requests.
   */
  private static long failedRequestCount = 0;

  /**
   * The number of refresh attempts.
   */
  private static long refreshAttemptCount = 0;

  /**
   * The number of skipped refreshes.
   */
  private static long skippedRefreshCount = 0;

  /**
   * The request time for the visible ad.
   */
  private long requestTime;

  /**
   * The display time for the visible ad.
   */
  private long displayTime;

  /**
   * The reset base time.
   */
  private long baseTime;

  /**
   * The generated impression ticket associated with this impression.
   */
  private String impressionTicket;

  /**
   * The absolute request times for the visible ad.
   */
  private final LinkedList requestTimes = new LinkedList();

  /**
   * The response times for the visible ad.
   */
  private final LinkedList responseTimes = new LinkedList();
  
  /**
   * The marked start time used to calculate durations and latencies.
   */
  private long markedStartTime;

  /**
   * The durations.
   */
  private final LinkedList durations = new LinkedList();
  
  /**
   * The event types.
   */
  private final LinkedList eventTypes = new LinkedList();

  /**
   * Constructs a new timer.
   */
  public w() {
    // Runs the reset so that markedStartTime starts at -1 and all lists start empty.
    a();
  }
  
  /**
   * Returns the time elapsed since the first call; the first call returns 0.
   */
  public static long E() {
    long elapsedTime = 0;
    // -1 is the unset marker. The first call stores the clock and returns 0. For example, a first
    // call at 5000 and a later call at 7500 return 0 and then 2500.
    if (referenceTime == -1) {
      // Starting time - don't return anything yet.
      referenceTime = SystemClock.elapsedRealtime();
    } else {
      elapsedTime = SystemClock.elapsedRealtime() - referenceTime;
    }
    
    return elapsedTime;
  }

  /**
   * Returns the total number of requests made across all timers.
   */
  protected static synchronized long o() {
    return requestCount;
  }
  
  protected final boolean A() {
    return l;
  }
  
  protected final void B() {
    com.google.ads.util.d.g();
    l = true;
  }
  
  /**
   * Records the response time for a request.
   */
  public final void C() {
    com.google.ads.util.d.g();
    // Record the current elapsed time for this response.
    responseTimes.add(Long.valueOf(SystemClock.elapsedRealtime()));
  }
  
  /**
   * Gets the impression ticket associated with the last recent impression.
   */
  protected final String D() {
    return impressionTicket;
  }
  
  /**
   * Resets this timer.
   */
  protected final synchronized void a() {
    requestTimes.clear();
    requestTime = 0;
    displayTime = 0;
    baseTime = 0;
    responseTimes.clear();
    // Until c() runs, a(aj) measures from -1, so the duration it records is the current elapsed
    // realtime plus one.
    markedStartTime = -1;
    durations.clear();
    eventTypes.clear();
    shown = false;
    // Only per-instance state is reset. The static counters keep counting across resets and
    // instances.
    l = false;
  }
  
  /**
   * Calculates the current duration and adds it to the list.
   */
  public final synchronized void a(aj eventType) {  
    // Calculate the duration based on the last marked start time.
    long duration =  SystemClock.elapsedRealtime() - markedStartTime;
    
    // Both lists grow together, so index i of durations belongs to index i of eventTypes. b() and
    // a() clear them together to keep that pairing.
    durations.add(Long.valueOf(duration));
    eventTypes.add(eventType);
  }
  
  /**
   * Sets the impression ticket for this impression.
   * 
   * @param value the impression ticket
   */
  public final void a(final String value) {
    com.google.ads.util.d.g();
    impressionTicket = value;
  }
  
  /**
   * Clears the events and durations list.
   */
  public final synchronized void b() {
    durations.clear();
    eventTypes.clear();
  }

  /**
   * Sets the current elapsed time as the starting time used to calculate
   * durations and latencies.
   */
  public final synchronized void c() {
    markedStartTime = SystemClock.elapsedRealtime();
  }
  
  /**
   * Returns the list of recorded durations as a comma-separated string of
   * elapsed time in milliseconds. 
   * 
   * @return the comma-separated duration string
   */
  public final synchronized String d() {
    StringBuilder sb = new StringBuilder();
    Iterator i = durations.iterator();
    while (i.hasNext()) {
      long duration = ((Long) i.next()).longValue();
      // A comma goes only between entries, so an empty list yields an empty string, not null.
      if (sb.length() > 0) {
        sb.append(",");
      }
      sb.append(duration);
    }
    
    return sb.toString();
  }
  
  /**
   * Returns a comma-separated list of recorded event types, given as
   * integers. 
   * 
   * @return the comma-separated event types string
   */
  public final synchronized String e() {
    StringBuilder sb = new StringBuilder();
    Iterator i = eventTypes.iterator();
    while (i.hasNext()) {
      aj eventType = (aj) i.next();
      
      if (sb.length() > 0) {
        sb.append(",");
      }
      // The ordinal is written, so reordering the aj constants changes the emitted values.
      sb.append(eventType.ordinal());
    }
    
    return sb.toString();
  }

  /**
   * Records the current time as an ad request time.
   */
  protected final void f() {
    com.google.ads.util.d.g();
    // Record the current elapsed time for this request.
    requestTimes.add(Long.valueOf(SystemClock.elapsedRealtime()));
  }

  /**
   * Records the current time as a request time.
   * 
   * Note: There is no assigned unit for this time value as it is used only to
   * calculate differences between two elapsed times.
   */
  protected final void g() {
    com.google.ads.util.d.g();
    requestTime = SystemClock.elapsedRealtime();
  }

  /**
   * Records the current time as a render time.
   * 
   * Note: There is no assigned unit for this time value as it is used only to
   * calculate differences between two elapsed times.
   */
  protected final synchronized void h() {
    com.google.ads.util.d.g();
    displayTime = SystemClock.elapsedRealtime();
  }

  /**
   * Starts the timer.
   */
  protected final void i() {
    com.google.ads.util.d.g();
    baseTime = SystemClock.elapsedRealtime();
    // The static synchronized counter methods lock w.class, so this block uses the same lock as
    // o().
    synchronized (w.class) {
      requestCount++;
    }
  }

  /**
   * Gets the number of request/response pairs recorded.
   */
  protected final long j() {
    // If requests and responses exist, the number of requests and responses
    // should be equal.
    if (requestTimes.size() != responseTimes.size()) {
      // -1 marks unequal counts. For example, 3 requests and 2 responses return -1, and no
      // requests and no responses return 0.
      return -1;
    } else {
      return requestTimes.size();
    }
  }

  /**
   * Gets the list of request response latencies. Each latency is the elapsed
   * time between a request and a corresponding response.
   */
  protected final String k() {
    // Stays null when there are no requests or when the counts differ.
    String rtt = null;
    // If requests and responses exist, the number of requests and responses
    // should be equal.
    if (!requestTimes.isEmpty() && // If requestTimes is not empty then neither
        // is responseTimes.
        requestTimes.size() == responseTimes.size()) {
      StringBuilder sb = new StringBuilder();

      // Requests and responses are paired by position. For example, a request at 1000 and a
      // response at 1250 give "250".
      for (int i = 0; i < requestTimes.size(); ++i) {
        if (i != 0) {
          sb.append(",");
        }
        sb.append(Long.toString(((Long) responseTimes.get(i)).longValue()
            - ((Long) requestTimes.get(i)).longValue()));
      }

      rtt = sb.toString();
    }

    return rtt;
  }

  /**
   * Gets the relative time string.
   */
  protected final String l() {
    String rel = null;
    if (!requestTimes.isEmpty()) {
      StringBuilder sb = new StringBuilder();

      for (int i = 0; i < requestTimes.size(); ++i) {
        if (i != 0) {
          sb.append(",");
        }
        // Offsets are taken from requestTime. If g() has not run since the last reset, requestTime
        // is 0 and the raw elapsed times come out.
        sb.append(Long.toString(((Long) requestTimes.get(i)).longValue()
            - requestTime));
      }

      rel = sb.toString();
    }

    return rel;
  }

  /**
   * Gets the request delay in ms.
   */
  protected final long m() {
    // For example, baseTime 4000 and requestTime 4300 give 300. Before g() runs, the result is the
    // negative of baseTime.
    return requestTime - baseTime;
  }

  /**
   * Gets the view paint delay in ms.
   */
  protected final synchronized long n() {
    // Follows the same rule as m(). Before h() runs, displayTime is 0 and the result is negative.
    return displayTime - baseTime;
  }

  /**
   * Gets the number of refresh attempts made.
   */
  protected static synchronized long p() {
    return refreshAttemptCount;
  }

  /**
   * Increments the number of refresh attempts made.
   */
  protected static synchronized void q() {
    com.google.ads.util.d.g();
    refreshAttemptCount++;
  }

  /**
   * Resets the number of refresh attempts made.
   */
  protected static synchronized void r() {
    refreshAttemptCount = 0;
  }

  /**
   * Gets the number of failed requests.
   */
  protected static synchronized long s() {
    return failedRequestCount;
  }

  /**
   * Increments the number of failed requests.
   */
  protected static synchronized void t() {
    failedRequestCount++;
  }

  /**
   * Resets the number of failed requests.
   */
  protected static synchronized void u() {
    failedRequestCount = 0;
  }

  /**
   * Gets the number of skipped refreshes.
   */
  protected static synchronized long v() {
    return skippedRefreshCount;
  }

  /**
   * Increment the number of skipped refreshes.
   */
  protected static synchronized void w() {
    skippedRefreshCount++;
  }

  /**
   * Resets the number of skipped refreshes.
   */
  protected static synchronized void x() {
    skippedRefreshCount = 0;
  }
  
  /**
   * Returns whether this timer is marked as shown.
   */
  protected final boolean y() {
    return shown;
  }

  /**
   * Marks this timer as shown.
   */
  protected final void z() {
    com.google.ads.util.d.g();
    shown = true;
  }
}
