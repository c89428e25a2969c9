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
  private static long j = -1;
  
  private boolean k = false;
  
  private boolean l = false;

  /**
   * Total number of requests made across all timers.
   */
  private static long f = 0;

  /**
   * The number of failed requests.
   */
  private static long h = 0;

  /**
   * The number of refresh attempts.
   */
  private static long g = 0;

  /**
   * The number of skipped refreshes.
   */
  private static long i = 0;

  /**
   * The request time for the visible ad.
   */
  private long b;

  /**
   * The display time for the visible ad.
   */
  private long c;

  /**
   * The reset base time.
   */
  private long d;

  /**
   * The generated impression ticket associated with this impression.
   */
  private String m;

  /**
   * The absolute request times for the visible ad.
   */
  private final LinkedList a = new LinkedList();

  /**
   * The response times for the visible ad.
   */
  private final LinkedList e = new LinkedList();
  
  /**
   * The marked start time used to calculate durations and latencies.
   */
  private long n;

  /**
   * The durations.
   */
  private final LinkedList o = new LinkedList();
  
  /**
   * The event types.
   */
  private final LinkedList p = new LinkedList();

  /**
   * Constructs a new timer.
   */
  public w() {
    a();
  }
  
  /**
   * Returns the time elapsed since the first call; the first call returns 0.
   */
  public static long E() {
    long elapsedTime = 0;
    if (j == -1) {
      // Starting time - don't return anything yet.
      j = SystemClock.elapsedRealtime();
    } else {
      elapsedTime = SystemClock.elapsedRealtime() - j;
    }
    
    return elapsedTime;
  }

  /**
   * Returns the total number of requests made across all timers.
   */
  protected static synchronized long o() {
    return f;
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
    e.add(Long.valueOf(SystemClock.elapsedRealtime()));
  }
  
  /**
   * Gets the impression ticket associated with the last recent impression.
   */
  protected final String D() {
    return m;
  }
  
  /**
   * Resets this timer.
   */
  protected final synchronized void a() {
    a.clear();
    b = 0;
    c = 0;
    d = 0;
    e.clear();
    n = -1;
    o.clear();
    p.clear();
    k = false;
    l = false;
  }
  
  /**
   * Calculates the current duration and adds it to the list.
   */
  public final synchronized void a(aj eventType) {  
    // Calculate the duration based on the last marked start time.
    long duration =  SystemClock.elapsedRealtime() - n;
    
    o.add(Long.valueOf(duration));
    p.add(eventType);
  }
  
  /**
   * Sets the impression ticket for this impression.
   * 
   * @param value the impression ticket
   */
  public final void a(final String value) {
    com.google.ads.util.d.g();
    m = value;
  }
  
  /**
   * Clears the events and durations list.
   */
  public final synchronized void b() {
    o.clear();
    p.clear();
  }

  /**
   * Sets the current elapsed time as the starting time used to calculate
   * durations and latencies.
   */
  public final synchronized void c() {
    n = SystemClock.elapsedRealtime();
  }
  
  /**
   * Returns the list of recorded durations as a comma-separated string of
   * elapsed time in milliseconds. 
   * 
   * @return the comma-separated duration string
   */
  public final synchronized String d() {
    StringBuilder sb = new StringBuilder();
    Iterator i = o.iterator();
    while (i.hasNext()) {
      long duration = ((Long) i.next()).longValue();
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
    Iterator i = p.iterator();
    while (i.hasNext()) {
      aj eventType = (aj) i.next();
      
      if (sb.length() > 0) {
        sb.append(",");
      }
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
    a.add(Long.valueOf(SystemClock.elapsedRealtime()));
  }

  /**
   * Records the current time as a request time.
   * 
   * Note: There is no assigned unit for this time value as it is used only to
   * calculate differences between two elapsed times.
   */
  protected final void g() {
    com.google.ads.util.d.g();
    b = SystemClock.elapsedRealtime();
  }

  /**
   * Records the current time as a render time.
   * 
   * Note: There is no assigned unit for this time value as it is used only to
   * calculate differences between two elapsed times.
   */
  protected final synchronized void h() {
    com.google.ads.util.d.g();
    c = SystemClock.elapsedRealtime();
  }

  /**
   * Starts the timer.
   */
  protected final void i() {
    com.google.ads.util.d.g();
    d = SystemClock.elapsedRealtime();
    synchronized (w.class) {
      f++;
    }
  }

  /**
   * Gets the number of request/response pairs recorded.
   */
  protected final long j() {
    // If requests and responses exist, the number of requests and responses
    // should be equal.
    if (a.size() != e.size()) {
      return -1;
    } else {
      return a.size();
    }
  }

  /**
   * Gets the list of request response latencies. Each latency is the elapsed
   * time between a request and a corresponding response.
   */
  protected final String k() {
    String rtt = null;
    // If requests and responses exist, the number of requests and responses
    // should be equal.
    if (!a.isEmpty() && // If requestTimes is not empty then neither
        // is responseTimes.
        a.size() == e.size()) {
      StringBuilder sb = new StringBuilder();

      for (int i = 0; i < a.size(); ++i) {
        if (i != 0) {
          sb.append(",");
        }
        sb.append(Long.toString(((Long) e.get(i)).longValue()
            - ((Long) a.get(i)).longValue()));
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
    if (!a.isEmpty()) {
      StringBuilder sb = new StringBuilder();

      for (int i = 0; i < a.size(); ++i) {
        if (i != 0) {
          sb.append(",");
        }
        sb.append(Long.toString(((Long) a.get(i)).longValue()
            - b));
      }

      rel = sb.toString();
    }

    return rel;
  }

  /**
   * Gets the request delay in ms.
   */
  protected final long m() {
    return b - d;
  }

  /**
   * Gets the view paint delay in ms.
   */
  protected final synchronized long n() {
    return c - d;
  }

  /**
   * Gets the number of refresh attempts made.
   */
  protected static synchronized long p() {
    return g;
  }

  /**
   * Increments the number of refresh attempts made.
   */
  protected static synchronized void q() {
    com.google.ads.util.d.g();
    g++;
  }

  /**
   * Resets the number of refresh attempts made.
   */
  protected static synchronized void r() {
    g = 0;
  }

  /**
   * Gets the number of failed requests.
   */
  protected static synchronized long s() {
    return h;
  }

  /**
   * Increments the number of failed requests.
   */
  protected static synchronized void t() {
    h++;
  }

  /**
   * Resets the number of failed requests.
   */
  protected static synchronized void u() {
    h = 0;
  }

  /**
   * Gets the number of skipped refreshes.
   */
  protected static synchronized long v() {
    return i;
  }

  /**
   * Increment the number of skipped refreshes.
   */
  protected static synchronized void w() {
    i++;
  }

  /**
   * Resets the number of skipped refreshes.
   */
  protected static synchronized void x() {
    i = 0;
  }
  
  /**
   * Returns whether this timer is marked as shown.
   */
  protected final boolean y() {
    return k;
  }

  /**
   * Marks this timer as shown.
   */
  protected final void z() {
    com.google.ads.util.d.g();
    k = true;
  }
}
