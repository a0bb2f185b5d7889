// Stand-in (stubs/) for Firebase components' Lazy: computes its value once, on first get().
package com.google.firebase.components;

import com.google.firebase.n.b_2;

public class Lazy<T> implements b_2<T> {
    private b_2<T> provider;
    private T value;

    public Lazy(b_2<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
