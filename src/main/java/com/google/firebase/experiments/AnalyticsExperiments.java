/*
 * Syncs a list of experiment descriptions, given as string maps, into analytics conditional user
 * properties under one origin. replaceExperiments checks that the connector is present, parses
 * every map into an ExperimentPayload, and passes the list to updateExperiments. updateExperiments
 * compares the parsed ids with the property names already stored. Stored properties with no
 * matching id are cleared, and payloads whose id is not yet stored are added, so an empty list
 * clears everything. addExperiments stays within the connector's property limit by dropping
 * entries from the front of the stored list. That limit is read once and cached in maxExperiments.
 */
package com.google.firebase.experiments;

import android.content.Context;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;
import com.google.firebase.inject.Provider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyticsExperiments {
    private final Provider<AnalyticsConnector> analyticsProvider;
    private final String origin;
    /**
     * Filled by getMaxProperties on first use; null means the connector has not been asked yet.
     */
    private Integer maxExperiments;

    /**
     * The context argument is not kept.
     */
    public AnalyticsExperiments(Context context, Provider<AnalyticsConnector> analyticsProvider, String origin) {
        this.analyticsProvider = analyticsProvider;
        this.origin = origin;
        this.maxExperiments = null;
    }

    private void setConditionalProperty(ConditionalUserProperty property) {
        this.analyticsProvider.get().setConditionalUserProperty(property);
    }

    private void addExperiments(List<ExperimentPayload> list) {
        // Seeds the queue with the properties already stored, in the connector's order, so
        // pollFirst clears the front of that list first. Example: limit 3, stored [a, b], adding c
        // then d: c fits at size 2, and before d the size is 3, so a is cleared, leaving [b, c,
        // d].
        Deque<ConditionalUserProperty> deque = new ArrayDeque<>(getConditionalProperties());
        int maxProperties = getMaxProperties();
        for (ExperimentPayload experimentPayload : list) {
            // Drop the oldest properties so the new one fits within the limit
            while (deque.size() >= maxProperties) {
                clearConditionalProperty(deque.pollFirst().name);
            }
            ConditionalUserProperty property = experimentPayload.toConditionalUserProperty(this.origin);
            setConditionalProperty(property);
            deque.offer(property);
        }
    }

    private static List<ExperimentPayload> parseExperiments(List<Map<String, String>> list) throws ExperimentException {
        List<ExperimentPayload> payloads = new ArrayList<>();
        for (Map<String, String> map : list) {
            // fromMap may throw ExperimentException, which propagates, so one bad map aborts the
            // whole replacement before anything is cleared or set.
            payloads.add(ExperimentPayload.fromMap(map));
        }
        return payloads;
    }

    private List<ConditionalUserProperty> getConditionalProperties() {
        return this.analyticsProvider.get().getConditionalUserProperties(this.origin, "");
    }

    /**
     * Keeps, in order, the payloads whose id is not in the set; updateExperiments uses it to skip
     * experiments that are already stored.
     */
    private ArrayList<ExperimentPayload> excludeExperimentsByName(List<ExperimentPayload> list, Set<String> set) {
        ArrayList<ExperimentPayload> arrayList = new ArrayList<>();
        for (ExperimentPayload experimentPayload : list) {
            if (!set.contains(experimentPayload.getExperimentId())) {
                arrayList.add(experimentPayload);
            }
        }
        return arrayList;
    }

    /**
     * Keeps the properties whose name is not among the new ids; these are the stale ones that
     * updateExperiments clears.
     */
    private ArrayList<ConditionalUserProperty> excludePropertiesByName(List<ConditionalUserProperty> list, Set<String> set) {
        ArrayList<ConditionalUserProperty> arrayList = new ArrayList<>();
        for (ConditionalUserProperty property : list) {
            if (!set.contains(property.name)) {
                arrayList.add(property);
            }
        }
        return arrayList;
    }

    private int getMaxProperties() {
        // The connector is asked only once; later calls reuse the cached limit.
        if (this.maxExperiments == null) {
            this.maxExperiments = this.analyticsProvider.get().getMaxUserProperties(this.origin);
        }
        return this.maxExperiments;
    }

    private void clearConditionalProperty(String name) {
        // Clears by name only; the other two arguments are passed as null.
        this.analyticsProvider.get().clearConditionalUserProperty(name, null, null);
    }

    private void clearProperties(Collection<ConditionalUserProperty> collection) {
        Iterator<ConditionalUserProperty> it = collection.iterator();
        while (it.hasNext()) {
            clearConditionalProperty(it.next().name);
        }
    }

    private void updateExperiments(List<ExperimentPayload> list) throws ExperimentException {
        // An empty replacement list means no experiment should remain, so every stored property
        // for the origin is cleared.
        if (list.isEmpty()) {
            clearExperiments();
            return;
        }
        Set<String> experimentIds = new HashSet<>();
        for (ExperimentPayload experimentPayload : list) {
            experimentIds.add(experimentPayload.getExperimentId());
        }
        // A stored property counts as the experiment whose id equals the property's name; ids and
        // names are compared as one key space.
        List<ConditionalUserProperty> conditionalProperties = getConditionalProperties();
        Set<String> propertyNames = new HashSet<>();
        for (ConditionalUserProperty property : conditionalProperties) {
            propertyNames.add(property.name);
        }
        // Clearing runs first because addExperiments reads the stored properties again, so the
        // freed slots count toward the limit. Example: stored {a, b}, new {b, c}: a is cleared, c
        // is added, and b is left untouched.
        clearProperties(excludePropertiesByName(conditionalProperties, experimentIds));
        addExperiments(excludeExperimentsByName(list, propertyNames));
    }

    private void checkAnalyticsAvailable() throws ExperimentException {
        // A null connector from the provider means analytics is absent; both public methods check
        // this before doing anything else.
        if (this.analyticsProvider.get() == null) {
            throw new ExperimentException("The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.");
        }
    }

    public void clearExperiments() throws ExperimentException {
        checkAnalyticsAvailable();
        clearProperties(getConditionalProperties());
    }

    public void replaceExperiments(List<Map<String, String>> replacementExperiments) throws ExperimentException {
        checkAnalyticsAvailable();
        // This null check comes after the availability check, so a missing connector is reported
        // even when the list is also null.
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        updateExperiments(parseExperiments(replacementExperiments));
    }
}
