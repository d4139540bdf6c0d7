/*
 * Keeps only the creation date of a stored user mode; Gson skips any other stored fields.
 */
package com.jalberix.wiatag.migration;

/**
 * A user mode of the old app, stored by Gson in its preferences; its settings live in the
 * table named after its creation date.
 */
public class UserModeEntity {
    private long createDate;

    public long getCreateDate() {
        return createDate;
    }
}
