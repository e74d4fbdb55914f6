// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.data.simple;

import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureSource {

    private final SimpleFeatureType schema;
    private final SimpleFeatureCollection features;

    public SimpleFeatureSource(SimpleFeatureType schema, SimpleFeatureCollection features) {
        this.schema = schema;
        this.features = features;
    }

    public SimpleFeatureType getSchema() {
        return schema;
    }

    public SimpleFeatureCollection getFeatures() {
        return features;
    }
}
