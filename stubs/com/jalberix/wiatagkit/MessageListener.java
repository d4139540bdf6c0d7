// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// receives the commands the server pushes (or FCM carries); every callback defaults to nothing and
// may be called on a background thread.
package com.jalberix.wiatagkit;

public abstract class MessageListener {
    public void onChatMessageReceived(String id, ChatMessage message) {}

    public void remoteConfigFromConfiguratorReceive(String config) {}

    public void remoteConfigReceive(String id, String config) {}

    public void remoteConfigRequest(String id) {}

    public void onStartServiceCommand(String id, Integer minutes) {}

    public void onStopServiceCommand(String id) {}

    public void getPosition(String id) {}

    public void getPhoto(String id) {}

    public void getPhotoCam(String id) {}

    public void torch(String id, boolean on) {}

    public void logRequest(String id) {}

    public void logRequest(String id, long from, long to) {}
}
