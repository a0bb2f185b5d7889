// Stand-in (stubs/) for the analytics connector: conditional user properties kept in memory, oldest first.
package com.google.firebase.analytics.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** A conditional user property: a origin, b name, c value. */
    public static class a_3 {
        public String a;
        public String b;
        public String c;
    }

    private final int maxProperties;
    private final List<a_3> properties = new ArrayList<>();

    public a_2(int maxProperties) {
        this.maxProperties = maxProperties;
    }

    public synchronized void b(a_3 property) {
        properties.removeIf(p -> p.b.equals(property.b));
        properties.add(property);
    }

    public synchronized List<a_3> e(String origin, String namePrefix) {
        List<a_3> list = new ArrayList<>();
        for (a_3 p : properties) {
            if (p.a.equals(origin) && p.b.startsWith(namePrefix)) {
                list.add(p);
            }
        }
        return list;
    }

    public int d(String origin) {
        return maxProperties;
    }

    public synchronized void clearConditionalUserProperty(String name, String eventName, Bundle eventParams) {
        properties.removeIf(p -> p.b.equals(name));
    }
}
