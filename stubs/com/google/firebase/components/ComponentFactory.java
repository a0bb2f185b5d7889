// Stand-in (stubs/) for Firebase components' factory.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
