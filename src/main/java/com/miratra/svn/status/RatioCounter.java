/*
 * Counts attempts and failures and reports whether failures are both numerous and frequent.
 */
package com.miratra.svn.status;

public class RatioCounter {
    private int total;
    private int failures;

    void incrementTotal() {
        this.total++;
    }

    void incrementFailures() {
        this.failures++;
    }

    public boolean isFailureRateHigh() {
        // Returns true only with more than 10 failures and a ratio above 0.1: 11 failures in 100
        // gives true, while 10 in 20 gives false.
        return this.failures > 10 && (double)this.failures / (double)this.total > 0.1D;
    }

    public int getTotal() {
        return this.total;
    }

    public int getFailures() {
        return this.failures;
    }
}
