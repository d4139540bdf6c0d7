// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// a chat message pushed by the server, with an optional title and location.
package com.jalberix.wiatagkit;

public class ChatMessage {
    private final String message;
    private final String title;
    private final Double latitude;
    private final Double longitude;

    public ChatMessage(String message, String title, Double latitude, Double longitude) {
        this.message = message;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getMessage() { return message; }

    public String getTitle() { return title; }

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }
}
