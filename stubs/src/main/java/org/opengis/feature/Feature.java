// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.feature;

import java.util.Map;

public class Feature {

    private final Map<String, Object> attributes;

    public Feature(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    /** The attribute of that name, or null when the feature has none. */
    public Property getProperty(String name) {
        return attributes.containsKey(name) ? () -> attributes.get(name) : null;
    }
}
