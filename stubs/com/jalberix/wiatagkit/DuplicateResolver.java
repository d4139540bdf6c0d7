// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// tells MessageManager whether a server command id was already handled (then it is skipped).
package com.jalberix.wiatagkit;

public interface DuplicateResolver {
    boolean isDuplicate(String id);
}
