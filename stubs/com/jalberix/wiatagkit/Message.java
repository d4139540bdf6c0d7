// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// one message to the tracking server, built by chained calls; MessageManager sends it as one MSG
// line (format at the top of MessageManager.java).
package com.jalberix.wiatagkit;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private Long time;
    private Location location;
    private Float accuracy;
    private Lbs lbs;
    private Byte battery;
    private String text;
    private boolean sos;
    private String imageName;
    private byte[] image;
    private final List<String[]> params = new ArrayList<>();

    public Message time(long time) { this.time = time; return this; }

    public Message location(Location location) { this.location = location; return this; }

    public Message accuracy(float accuracy) { this.accuracy = accuracy; return this; }

    public Message lbs(Lbs lbs) { this.lbs = lbs; return this; }

    public Message batteryLevel(byte level) { this.battery = level; return this; }

    public Message text(String text) { this.text = text; return this; }

    public Message sos() { this.sos = true; return this; }

    public Message image(String name, byte[] data) { this.imageName = name; this.image = data; return this; }

    public Message addParam(String name, int value) { return param("i", name, String.valueOf(value)); }

    public Message addParam(String name, long value) { return param("l", name, String.valueOf(value)); }

    public Message addParam(String name, float value) { return param("f", name, String.valueOf(value)); }

    public Message addParam(String name, double value) { return param("d", name, String.valueOf(value)); }

    public Message addParam(String name, String value) { return param("s", name, MessageManager.enc(value)); }

    public Message addParam(String name, byte[] value) { return param("b", name, MessageManager.b64(value)); }

    private Message param(String type, String name, String value) {
        params.add(new String[] {type, name, value});
        return this;
    }

    /** The MSG line; IllegalArgumentException for a param without a name or image without data. */
    String toLine() {
        StringBuilder sb = new StringBuilder("MSG");
        if (time != null) sb.append(" t=").append(time);
        if (location != null) sb.append(" loc=").append(location.wire());
        if (accuracy != null) sb.append(" acc=").append(accuracy);
        if (lbs != null) sb.append(" lbs=").append(lbs.wire());
        if (battery != null) sb.append(" bat=").append(battery);
        if (text != null) sb.append(" text=").append(MessageManager.enc(text));
        if (sos) sb.append(" sos=1");
        if (imageName != null || image != null) {
            if (image == null) throw new IllegalArgumentException("image without data");
            sb.append(" img=").append(MessageManager.enc(imageName == null ? "image.jpg" : imageName));
            sb.append(" imgdata=").append(MessageManager.b64(image));
        }
        for (String[] p : params) {
            if (p[1] == null || p[1].isEmpty() || p[2] == null) throw new IllegalArgumentException("param without name or value");
            sb.append(" p.").append(p[0]).append('.').append(MessageManager.enc(p[1])).append('=').append(p[2]);
        }
        return sb.toString();
    }
}
