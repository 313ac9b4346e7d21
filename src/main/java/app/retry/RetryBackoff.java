/*
 * Counts consecutive failed responses and decides when the next request may be sent.
 * recordResponseCode resets the count on a 2xx, 401 or 404 code, and otherwise increments it and
 * stores a retry time of installations.a() plus a delay. canSendRequest allows a request while the
 * count is zero, or once a() exceeds that stored time.
 */
package app.retry;

import com.google.firebase.installations.n_2;

import java.util.concurrent.TimeUnit;

class RetryBackoff {

    private static final long FALLBACK_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
    private static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);


    private final n_2 installations;
    private int failureCount;
    private long nextRetryTime;

    RetryBackoff() {

        installations = n_2.c();
    }



    private static boolean isSuccessOrTerminal(int responseCode) {
        return ((responseCode >= 200 && responseCode < 300)
                || responseCode == 401
                || responseCode == 404);
    }

    private static boolean isRetryableStatus(int responseCode) {
        return responseCode == 429 || (responseCode >= 500 && responseCode < 600);
    }

    private synchronized long getBackoffDelay(int responseCode) {

        if (!isRetryableStatus(responseCode)) {
            return FALLBACK_DELAY_MILLIS;
        }

        // failureCount is already incremented, so the first retryable failure gives 2^1 = 2 plus
        // e(), capped at 1,800,000 ms; a non-retryable code such as 400 skips this and waits
        // 86,400,000 ms.
        final double multiplier = Math.pow(2, failureCount);
        long ms = (long) (multiplier + installations.e());
        return Math.min(ms, MAX_BACKOFF_MILLIS);
    }

    private synchronized void resetFailures() {
        failureCount = 0;
    }

    public synchronized boolean canSendRequest() {
        if (failureCount == 0) {
            return true;
        }

        return installations.a() > nextRetryTime;
    }

    public synchronized void recordResponseCode(int responseCode) {
        if (isSuccessOrTerminal(responseCode)) {
            // Success or a terminal response (401/404); reset failure count.
            resetFailures();
        } else {
            failureCount++;
            long delay = getBackoffDelay(responseCode);
            nextRetryTime = installations.a() + delay;
        }
    }
}
