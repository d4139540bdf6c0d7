// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// a position fix carried by a Message.
package com.jalberix.wiatagkit;

public class Location {
    final double lat;
    final double lon;
    final double alt;
    final float speed;
    final short course;
    final byte satellites;

    public Location(double lat, double lon, double alt, float speed, short course, byte satellites) {
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
        this.speed = speed;
        this.course = course;
        this.satellites = satellites;
    }

    String wire() {
        return lat + "," + lon + "," + alt + "," + speed + "," + course + "," + satellites;
    }
}
