// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// cell-tower (LBS) data carried by a Message. The last two arrays are optional.
package com.jalberix.wiatagkit;

public class Lbs {
    final int[] lac;
    final int mnc;
    final int mcc;
    final int[] cid;
    final int[] rxLevel;
    final int[] timingAdvance;

    public Lbs(int[] lac, int mnc, int mcc, int[] cid, int[] rxLevel, int[] timingAdvance) {
        this.lac = lac;
        this.mnc = mnc;
        this.mcc = mcc;
        this.cid = cid;
        this.rxLevel = rxLevel;
        this.timingAdvance = timingAdvance;
    }

    /** mcc,mnc,lac;lac...,cid;cid...,rx;rx...,ta;ta... (empty field for a missing array). */
    String wire() {
        return mcc + "," + mnc + "," + join(lac) + "," + join(cid) + "," + join(rxLevel) + "," + join(timingAdvance);
    }

    private static String join(int[] a) {
        StringBuilder sb = new StringBuilder();
        if (a != null) for (int i = 0; i < a.length; i++) sb.append(i == 0 ? "" : ";").append(a[i]);
        return sb.toString();
    }
}
