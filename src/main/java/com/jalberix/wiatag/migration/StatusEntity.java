/*
 * Holds one old-app status set as Gson reads it. The class declares no constructor of its own, so
 * values starts as an empty list unless the stored JSON sets it.
 */
package com.jalberix.wiatag.migration;

import java.util.ArrayList;
import java.util.List;

/**
 * A status set of the old app, stored by Gson in its preferences.
 */
public class StatusEntity {
    private String name;
    private String nameParameter;
    private List<String> values = new ArrayList<>();
    private boolean sendIndex;
    private long createDate;

    public String getName() {
        return name;
    }

    public String getNameParameter() {
        return nameParameter;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * The values as one string, to tell whether a status set's values changed.
     */
    public String getValuesString() {
        // Example: values "Free" and "Busy" give "Free,Busy".
        return String.join(",", values);
    }

    public boolean isSendIndex() {
        return sendIndex;
    }

    public long getCreateDate() {
        return createDate;
    }
}
