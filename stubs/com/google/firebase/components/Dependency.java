// Stand-in (stubs/) for Firebase components' dependency: h(Class) one required, i(Class) a set.
package com.google.firebase.components;

public class Dependency {
    private final Class<?> anInterface;
    private final boolean set;

    private Dependency(Class<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    public static Dependency h(Class<?> anInterface) {
        return new Dependency(anInterface, false);
    }

    public static Dependency i(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }
}
