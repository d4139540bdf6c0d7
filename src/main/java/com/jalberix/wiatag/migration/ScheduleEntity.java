/*
 * Holds one old-app schedule as read back for migration; values are set once in the constructor
 * and only read afterwards.
 */
package com.jalberix.wiatag.migration;

/**
 * A schedule of the old app: a time range "HH:MM-HH:MM" on the week days whose bits are set
 * (bit 0 is Monday), stored by Gson in its preferences.
 */
public class ScheduleEntity {
    private String time;
    /**
     * Example: Monday plus Wednesday sets bits 0 and 2, giving the value 5.
     */
    private int weekDays;
    private long createDate;

    public ScheduleEntity(String time, int weekDays, long createDate) {
        this.time = time;
        this.weekDays = weekDays;
        this.createDate = createDate;
    }

    public String getTime() {
        return time;
    }

    public int getWeekDays() {
        return weekDays;
    }

    public long getCreateDate() {
        return createDate;
    }
}
