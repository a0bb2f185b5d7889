package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.TestRuntime;

import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class UserAgentPublisherImplTest {
    @Test
    public void userAgentListsTheLibrariesThenTheRegisteredOnes() {
        UserAgentPublisher publisher = TestRuntime.create(UserAgentPublisherImpl.component(), null,
                Map.of(LibraryVersion.class, new LinkedHashSet<>(List.of(
                        new LibraryVersion("fire-android", "34"), new LibraryVersion("fire-core", "20.1.0")))));
        assertEquals("fire-android/34 fire-core/20.1.0", publisher.getUserAgent());
        LibraryInfoProvider.a().b().add(new LibraryVersion("kotlin", "1.8.10"));
        LibraryInfoProvider.a().b().add(new LibraryVersion("fire-rc", "21.0"));
        assertEquals("fire-android/34 fire-core/20.1.0 kotlin/1.8.10 fire-rc/21.0", publisher.getUserAgent());
    }
}
