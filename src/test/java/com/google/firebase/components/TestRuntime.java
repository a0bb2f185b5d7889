package com.google.firebase.components;

import java.util.Map;
import java.util.Set;

/** Plays the component runtime's part: runs a component's factory with a container of what it hands in. */
public final class TestRuntime {
    public static <T> T create(Component<T> component, Object single, Map<Class<?>, Set<?>> sets) {
        return component.getFactory().create(new ComponentContainer() {
            @Override
            public <U> U get(Class<U> anInterface) {
                return anInterface.cast(single);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <U> Set<U> setOf(Class<U> anInterface) {
                return (Set<U>) sets.get(anInterface);
            }
        });
    }
}
