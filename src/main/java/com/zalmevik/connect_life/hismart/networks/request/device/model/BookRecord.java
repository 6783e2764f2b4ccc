package com.zalmevik.connect_life.hismart.networks.request.device.model;

/**
 * A booked period of a private room; times are epoch milliseconds.
 */
public class BookRecord {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
