/*
 * Checks heartbeat timing in two ways: through HeartbeatInfoImpl wired into a ComponentRuntime
 * with the Robolectric application as its Context, and through HeartbeatStorage directly. The
 * executor Runnable::run does any component work on the calling thread. Each test starts with an
 * empty preferences file, so the first request is COMBINED.
 */
package com.google.firebase.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeat.HeartbeatInfo.HeartbeatType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatInfoImplTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private HeartbeatInfo heartbeatInfo() {
        return ComponentRuntime.builder(Runnable::run).addComponent(Component.of(context, Context.class))
                .addComponent(HeartbeatInfoImpl.component()).build().get(HeartbeatInfo.class);
    }

    @Test
    public void eachHeartbeatIsDueOnceADay() {
        HeartbeatInfo info = heartbeatInfo();
        // The first call finds both the SDK stamp and the global stamp empty, so both are due. The
        // second call finds both just recorded. fire-fcm has no stamp of its own, but the global
        // stamp was just set, so only SDK is due.
        assertEquals(HeartbeatType.COMBINED, info.getHeartbeatCode("fire-iid"));
        assertEquals(HeartbeatType.NONE, info.getHeartbeatCode("fire-iid"));
        assertEquals(HeartbeatType.SDK, info.getHeartbeatCode("fire-fcm"));
    }

    @Test
    public void globalHeartbeatIsDueAloneWhenOnlyItIsADayOld() {
        long now = System.currentTimeMillis();
        HeartbeatStorage storage = HeartbeatStorage.getInstance(context);
        // The global stamp is a day and a second old, while fire-iid is stamped now, so only the
        // global heartbeat is due.
        assertTrue(storage.shouldSendGlobalHeartbeat(now - DAY - 1000));
        assertTrue(storage.shouldSendSdkHeartbeat("fire-iid", now));
        assertEquals(HeartbeatType.GLOBAL, heartbeatInfo().getHeartbeatCode("fire-iid"));
    }

    @Test
    public void aStoredHeartbeatIsDueAgainAfterFullDay() {
        HeartbeatStorage storage = HeartbeatStorage.getInstance(context);
        assertTrue(storage.shouldSendSdkHeartbeat("fire-iid", 1000));
        // One millisecond short of a day is still inside the day. Exactly DAY later the heartbeat
        // is due, because the check uses strict less-than.
        assertFalse(storage.shouldSendSdkHeartbeat("fire-iid", 1000 + DAY - 1));
        assertTrue(storage.shouldSendSdkHeartbeat("fire-iid", 1000 + DAY));
    }
}
