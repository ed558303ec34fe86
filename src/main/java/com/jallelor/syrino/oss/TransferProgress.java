/*
 * Holds a byte count transferred out of a total. fraction returns 0.0 when the total is zero
 * instead of dividing.
 */
package com.jallelor.syrino.oss;

public class TransferProgress {
    public long transferred;
    public long total;

    public TransferProgress(long transferred, long total) {
        this.transferred = transferred;
        this.total = total;
    }

    public double fraction() {
        return total == 0 ? 0.0 : (double) transferred / total;
    }
}
