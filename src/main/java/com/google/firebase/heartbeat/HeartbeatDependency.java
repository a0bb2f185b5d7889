package com.google.firebase.heartbeat;

/** Marks a library whose presence the heartbeat reports. */
public interface HeartbeatDependency {
}
