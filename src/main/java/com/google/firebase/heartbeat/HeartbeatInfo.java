/*
 * Reports, for an SDK name, which kinds of heartbeat are now due.
 */
package com.google.firebase.heartbeat;

public interface HeartbeatInfo {
    enum HeartbeatType { NONE, SDK, GLOBAL, COMBINED }

    HeartbeatType getHeartbeatCode(String sdk);
}
