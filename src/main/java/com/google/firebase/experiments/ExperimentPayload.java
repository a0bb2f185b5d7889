/*
 * Turns a string map into a checked pair of experiment id and variant, then renders that pair as
 * an analytics conditional user property. The property is named by the id, takes the variant as
 * its value, and carries the caller's origin. fromMap is the only path to an instance because the
 * constructor is private, so every instance holds both values non-empty.
 */
package com.google.firebase.experiments;

import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One experiment that the app takes part in: its id and the variant that the app is given. */
class ExperimentPayload {
    /**
     * The array order sets the order of names in the error message: a map lacking both keys gives
     * "The experiment lacks experimentId, variantId".
     */
    private static final String[] REQUIRED_KEYS = {"experimentId", "variantId"};
    private final String experimentId;
    private final String variantId;

    private ExperimentPayload(String experimentId, String variantId) {
        this.experimentId = experimentId;
        this.variantId = variantId;
    }

    static ExperimentPayload fromMap(Map<String, String> map) throws ExperimentException {
        List<String> missing = new ArrayList<>();
        for (String key : REQUIRED_KEYS) {
            String value = map.get(key);
            // Null and empty count alike as missing, so an id of "" is refused. Every key is
            // checked before the throw, so the message names each gap, not just the first.
            if (value == null || value.isEmpty()) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            throw new ExperimentException("The experiment lacks " + String.join(", ", missing));
        }
        return new ExperimentPayload(map.get("experimentId"), map.get("variantId"));
    }

    String getExperimentId() {
        return experimentId;
    }

    /** The conditional user property that stands for this experiment in analytics. */
    ConditionalUserProperty toConditionalUserProperty(String origin) {
        ConditionalUserProperty property = new ConditionalUserProperty();
        property.origin = origin;
        property.name = experimentId;
        property.value = variantId;
        return property;
    }
}
