/*
 * Stand-in for the analytics service's hit builder (no analytics library is served here). It
 * builds the event's fields as a map for EasyTracker.send.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.fields.put("category", category);
        builder.fields.put("action", action);
        builder.fields.put("label", label);
        builder.fields.put("value", value == null ? null : String.valueOf(value));
        return builder;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(fields);
    }
}
