/*
 * Eagerly created, process-wide set of registered library versions. The live set is handed out so
 * callers add to it directly, and readers see entries in the order they were added.
 */
package com.google.firebase.platforminfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The library versions registered in this process, in the order of registration. */
public class LibraryInfoProvider {
    private static final LibraryInfoProvider instance = new LibraryInfoProvider();
    /**
     * Copy-on-write: iteration works on a snapshot while others add. LibraryVersion has no equals,
     * so only the very same object is deduplicated.
     */
    private final Set<LibraryVersion> versions = new CopyOnWriteArraySet<>();

    public static LibraryInfoProvider getInstance() {
        return instance;
    }

    /** The registered versions; a library registers its version by adding it here. */
    public Set<LibraryVersion> getRegisteredVersions() {
        return versions;
    }
}
