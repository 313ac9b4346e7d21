/*
 * Immutable value holding three caller-supplied long times, with equality, hashing and text all
 * built from those three values.
 */
package app.startup;

final class StartupTime extends StartupTimeBase {
  private final long epochMillis;
  private final long elapsedRealtime;
  private final long uptimeMillis;

  StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
    this.epochMillis = epochMillis;
    this.elapsedRealtime = elapsedRealtime;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public long getEpochMillis() {
    return epochMillis;
  }

  @Override
  public long getElapsedRealtime() {
    return elapsedRealtime;
  }

  @Override
  public long getUptimeMillis() {
    return uptimeMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any StartupTimeBase with the same three getter values is equal, not only another
    // StartupTime.
    if (o instanceof StartupTimeBase) {
      StartupTimeBase that = (StartupTimeBase) o;
      return (epochMillis == that.getEpochMillis())
          && (elapsedRealtime == that.getElapsedRealtime())
          && (uptimeMillis == that.getUptimeMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the long's high and low halves with xor, as Long.hashCode does: 0x100000002 gives 1 ^
    // 2 = 3.
    h$ ^= (int) ((epochMillis >>> 32) ^ epochMillis);
    h$ *= 1000003;
    h$ ^= (int) ((elapsedRealtime >>> 32) ^ elapsedRealtime);
    h$ *= 1000003;
    h$ ^= (int) ((uptimeMillis >>> 32) ^ uptimeMillis);
    return h$;
  }

  @Override
  public String toString() {
    // Values 5, 2 and 1 print as StartupTime{epochMillis=5, elapsedRealtime=2, uptimeMillis=1}.
    return "StartupTime{"
        + "epochMillis=" + epochMillis
        + ", elapsedRealtime=" + elapsedRealtime
        + ", uptimeMillis=" + uptimeMillis
        + "}";
  }
}
