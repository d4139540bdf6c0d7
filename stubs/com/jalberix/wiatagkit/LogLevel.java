// Stand-in for com.jalberix.wiatagkit (the tracking server's client library, absent and not served):
// how much MessageManager prints. Without a level set it prints errors only.
package com.jalberix.wiatagkit;

public enum LogLevel {
    LOG_LEVEL_VERBOSE
}
