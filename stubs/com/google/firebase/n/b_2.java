// Stand-in (stubs/) for Firebase's provider type.
package com.google.firebase.n;

public interface b_2<T> {
    T get();
}
