/*
 * Builds a user-agent string of name/version pairs. Libraries known at construction are formatted
 * once into baseUserAgent. getUserAgent appends whatever versions LibraryInfoProvider holds at
 * call time, so later registrations appear without rebuilding the base.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisherImpl implements UserAgentPublisher {
    private final String baseUserAgent;
    private final LibraryInfoProvider libraryInfo;

    UserAgentPublisherImpl(Set<LibraryVersion> libraryVersions, LibraryInfoProvider libraryInfo) {
        this.baseUserAgent = formatLibraries(libraryVersions);
        this.libraryInfo = libraryInfo;
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new UserAgentPublisherImpl(container.setOf(LibraryVersion.class),
                LibraryInfoProvider.getInstance()));
        return builder.build();
    }

    /**
     * Joins entries as name/version separated by single spaces, with no trailing space; for
     * example, libraries a 1.0 and b 2.0 give "a/1.0 b/2.0" in the set's iteration order. An empty
     * set gives an empty string.
     */
    private static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraries.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions the base is returned alone, so no separator is added.
        if (this.libraryInfo.getRegisteredVersions().isEmpty()) {
            return this.baseUserAgent;
        }
        return this.baseUserAgent + ' ' + formatLibraries(this.libraryInfo.getRegisteredVersions());
    }
}
