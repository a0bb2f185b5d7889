/*
 * Drives AnalyticsExperiments against an in-memory analytics connector and checks which
 * conditional user properties end up stored. Each test gets a fresh Connector capped at two
 * properties, plus experiments with origin "frc". properties() renders the stored entries as
 * name=variant in connector order, so the assertions check both content and order. The tests cover
 * replacing, trimming at the cap, clearing and the refusal of bad input.
 */
package com.google.firebase.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AnalyticsExperimentsTest {
    /** The analytics connector that Firebase hands in: conditional user properties in memory, oldest first. */
    private static class Connector implements AnalyticsConnector {
        final List<ConditionalUserProperty> properties = new ArrayList<>();

        @Override
        public void setConditionalUserProperty(ConditionalUserProperty property) {
            // Clearing first keeps names unique and moves a property that is set again to the end,
            // so the list stays oldest first.
            clearConditionalUserProperty(property.name, null, null);
            properties.add(property);
        }

        @Override
        public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String namePrefix) {
            // An empty prefix matches every name, which is how properties() reads them all.
            return properties.stream().filter(p -> p.origin.equals(origin) && p.name.startsWith(namePrefix))
                    .collect(Collectors.toList());
        }

        @Override
        public int getMaxUserProperties(String origin) {
            // Fixed at two, so three experiments force the oldest out.
            return 2;
        }

        @Override
        public void clearConditionalUserProperty(String name, String eventName, Bundle eventParams) {
            properties.removeIf(p -> p.name.equals(name));
        }

        @Override
        public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) {
            return null;
        }

        @Override
        public Map<String, Object> getUserProperties(boolean includeInternal) {
            return Map.of();
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
        }

        @Override
        public void setUserProperty(String origin, String name, Object value) {
        }
    }

    private final Connector connector = new Connector();
    /**
     * The supplier hands out this test's connector; badInputIsRefused builds a second instance
     * whose supplier gives null.
     */
    private final AnalyticsExperiments experiments = new AnalyticsExperiments(null, () -> connector, "frc");

    private static Map<String, String> experiment(String id) {
        // experiment("2") gives experimentId 2 and variantId v2, which properties() shows as 2=v2.
        return Map.of("experimentId", id, "variantId", "v" + id);
    }

    private List<String> properties() {
        List<String> names = new ArrayList<>();
        for (ConditionalUserProperty property : connector.getConditionalUserProperties("frc", "")) {
            names.add(property.name + "=" + property.value);
        }
        return names;
    }

    @Test
    public void replaceExperimentsAddsNewOnesAndClearsDroppedOnes() throws Exception {
        experiments.replaceExperiments(List.of(experiment("1"), experiment("2")));
        assertEquals(List.of("1=v1", "2=v2"), properties());
        // Experiment 1 is dropped and cleared, 2 is kept, and 3 is added after it.
        experiments.replaceExperiments(List.of(experiment("2"), experiment("3")));
        assertEquals(List.of("2=v2", "3=v3"), properties());
    }

    @Test
    public void theOldestMakeRoomAtTheConnectorsMaximum() throws Exception {
        experiments.replaceExperiments(List.of(experiment("1"), experiment("2"), experiment("3")));
        // With the cap at two, experiment 1, the oldest, gives way to 3.
        assertEquals(List.of("2=v2", "3=v3"), properties());
    }

    @Test
    public void clearExperimentsRemovesThemAll() throws Exception {
        experiments.replaceExperiments(List.of(experiment("1")));
        experiments.clearExperiments();
        assertTrue(properties().isEmpty());
    }

    @Test
    public void badInputIsRefused() {
        AnalyticsExperiments withoutAnalytics = new AnalyticsExperiments(null, () -> null, "frc");
        // With no connector, even an empty list is refused, and so is clearing.
        assertThrows(ExperimentException.class, () -> withoutAnalytics.replaceExperiments(List.of()));
        assertThrows(ExperimentException.class, withoutAnalytics::clearExperiments);
        // A null list is refused with IllegalArgumentException, not with ExperimentException.
        assertThrows(IllegalArgumentException.class, () -> experiments.replaceExperiments(null));
        ExperimentException missing = assertThrows(ExperimentException.class,
                () -> experiments.replaceExperiments(List.of(Map.of("experimentId", "1"))));
        // fromMap's message names the missing key.
        assertTrue(missing.getMessage().contains("variantId"));
        // An empty id counts as missing, just as an absent one does.
        assertThrows(ExperimentException.class,
                () -> experiments.replaceExperiments(List.of(Map.of("experimentId", "", "variantId", "b"))));
    }
}
