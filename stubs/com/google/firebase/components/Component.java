// Stand-in (stubs/) for Firebase components' Component: what a library registers, and the factory that
// the component runtime reads back and runs with a container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public class Component<T> {
    private final Class<T> anInterface;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> anInterface, List<Dependency> dependencies, ComponentFactory<T> factory) {
        this.anInterface = anInterface;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public static class Builder<T> {
        private final Class<T> anInterface;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> anInterface) {
            this.anInterface = anInterface;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            return new Component<>(anInterface, dependencies, factory);
        }
    }
}
