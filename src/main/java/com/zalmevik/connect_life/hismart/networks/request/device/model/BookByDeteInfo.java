/*
 * Holds one taken period as a start time, an end time, a reservation flag and a type code.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model;

/**
 * A taken period of a room; mType 1 booked, 2 maintenance, 3 unavailable.
 */
public class BookByDeteInfo {
    private long start_time;
    private long end_time;
    private boolean isReservation;
    private int mType;

    public BookByDeteInfo(long start_time, long end_time, boolean isReservation, int mType) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.isReservation = isReservation;
        this.mType = mType;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * The boolean uses the isReservation and setReservation pair that bean tools expect for a
     * boolean field.
     */
    public boolean isReservation() {
        return isReservation;
    }

    public void setReservation(boolean isReservation) {
        this.isReservation = isReservation;
    }

    /**
     * mType has no setter, so its value is fixed by the constructor.
     */
    public int getMType() {
        return mType;
    }
}
