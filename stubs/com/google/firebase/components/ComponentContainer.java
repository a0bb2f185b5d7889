// Stand-in (stubs/) for Firebase components' container: what the component runtime hands to a factory.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
}
