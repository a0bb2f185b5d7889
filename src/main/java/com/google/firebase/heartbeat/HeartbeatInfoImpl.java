/*
 * Decides which heartbeat type to report for an SDK by asking HeartbeatStorage two questions at
 * the same timestamp: whether this SDK's heartbeat is due and whether the global heartbeat is due.
 * component() registers the class with the component container, which supplies the Context and the
 * set of HeartbeatDependency instances. Storage comes through a Lazy provider, so
 * HeartbeatStorage.getInstance runs only when a heartbeat code is first requested.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatInfoImpl implements HeartbeatInfo {
    private Provider<HeartbeatStorage> storageProvider;
    private final Executor executor;
    private static final ThreadFactory threadFactory = r -> new Thread(r, "heartbeat-information-executor");

    /**
     * The executor has no core threads and at most one worker, lets an idle thread exit after 30
     * seconds, and queues tasks without bound.
     */
    private HeartbeatInfoImpl(final Context context, Set<HeartbeatDependency> set) {
        this(new Lazy<>(() -> HeartbeatStorage.getInstance(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory));
    }

    public static Component<HeartbeatInfo> component() {
        Component.Builder<HeartbeatInfo> builder = Component.builder(HeartbeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartbeatDependency.class));
        builder.factory(container -> new HeartbeatInfoImpl(container.get(Context.class),
                container.setOf(HeartbeatDependency.class)));
        return builder.build();
    }

    @Override
    public HeartbeatInfo.HeartbeatType getHeartbeatCode(String sdk) {
        // One timestamp is read and passed to both checks, so both judge the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        boolean shouldSendSdk = this.storageProvider.get().shouldSendSdkHeartbeat(sdk, currentTimeMillis);
        boolean shouldSendGlobal = this.storageProvider.get().shouldSendGlobalHeartbeat(currentTimeMillis);
        // Mapping: both due gives COMBINED, only global gives GLOBAL, only the SDK gives SDK, and
        // neither gives NONE.
        if (shouldSendSdk && shouldSendGlobal) {
            return HeartbeatInfo.HeartbeatType.COMBINED;
        }
        if (shouldSendGlobal) {
            return HeartbeatInfo.HeartbeatType.GLOBAL;
        }
        if (shouldSendSdk) {
            return HeartbeatInfo.HeartbeatType.SDK;
        }
        return HeartbeatInfo.HeartbeatType.NONE;
    }

    /**
     * Takes the storage provider and executor directly; the dependency set is accepted but not
     * stored.
     */
    HeartbeatInfoImpl(Provider<HeartbeatStorage> storageProvider, Set<HeartbeatDependency> set, Executor executor) {
        this.storageProvider = storageProvider;
        this.executor = executor;
    }
}
