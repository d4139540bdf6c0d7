// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// the result of one MessageManager request; called once, on a background thread.
package com.jalberix.wiatagkit;

public abstract class MessageSenderListener {
    public abstract void onSuccess();

    /** 3 cannot connect, 4 failed to send, 5 unknown unit id, 6 wrong password,
     *  8 message too large, 9 bad message count, 10 bad input data. */
    public abstract void onFailure(byte errorCode);
}
