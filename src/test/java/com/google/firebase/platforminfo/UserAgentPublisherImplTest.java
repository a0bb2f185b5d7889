/*
 * Checks that the user agent joins name/version pairs with spaces. Versions registered as
 * components come first, followed by those added later to LibraryInfoProvider.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

public class UserAgentPublisherImplTest {
    @Test
    public void userAgentListsTheLibrariesThenTheRegisteredOnes() {
        UserAgentPublisher publisher = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.intoSet(new LibraryVersion("fire-core", "20.1.0"), LibraryVersion.class))
                .addComponent(UserAgentPublisherImpl.component()).build().get(UserAgentPublisher.class);
        assertEquals("fire-core/20.1.0", publisher.getUserAgent());
        // These are added after the publisher is built, yet the next getUserAgent shows them, so
        // the set is read on every call. The set is process-wide, so other tests in the same JVM
        // can add to it too.
        LibraryInfoProvider.getInstance().getRegisteredVersions().add(new LibraryVersion("kotlin", "1.8.10"));
        LibraryInfoProvider.getInstance().getRegisteredVersions().add(new LibraryVersion("fire-rc", "21.0"));
        assertEquals("fire-core/20.1.0 kotlin/1.8.10 fire-rc/21.0", publisher.getUserAgent());
    }
}
