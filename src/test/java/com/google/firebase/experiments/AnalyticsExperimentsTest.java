package com.google.firebase.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.a.a_2;
import com.google.firebase.analytics.a.a_2.a_3;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsExperimentsTest {
    private final a_2 connector = new a_2(2);
    private final AnalyticsExperiments experiments = new AnalyticsExperiments(null, () -> connector, "frc");

    private static Map<String, String> experiment(String id) {
        return Map.of("experimentId", id, "variantId", "v" + id);
    }

    private List<String> properties() {
        List<String> names = new ArrayList<>();
        for (a_3 property : connector.e("frc", "")) {
            names.add(property.b + "=" + property.c);
        }
        return names;
    }

    @Test
    public void replaceExperimentsAddsNewOnesAndClearsDroppedOnes() throws Exception {
        experiments.replaceExperiments(List.of(experiment("1"), experiment("2")));
        assertEquals(List.of("1=v1", "2=v2"), properties());
        experiments.replaceExperiments(List.of(experiment("2"), experiment("3")));
        assertEquals(List.of("2=v2", "3=v3"), properties());
    }

    @Test
    public void theOldestMakeRoomAtTheConnectorsMaximum() throws Exception {
        experiments.replaceExperiments(List.of(experiment("1"), experiment("2"), experiment("3")));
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
        assertThrows(ExperimentException.class, () -> withoutAnalytics.replaceExperiments(List.of()));
        assertThrows(ExperimentException.class, withoutAnalytics::clearExperiments);
        assertThrows(IllegalArgumentException.class, () -> experiments.replaceExperiments(null));
        ExperimentException missing = assertThrows(ExperimentException.class,
                () -> experiments.replaceExperiments(List.of(Map.of("experimentId", "1"))));
        assertTrue(missing.getMessage().contains("variantId"));
        assertThrows(ExperimentException.class,
                () -> experiments.replaceExperiments(List.of(Map.of("experimentId", "", "variantId", "b"))));
    }
}
