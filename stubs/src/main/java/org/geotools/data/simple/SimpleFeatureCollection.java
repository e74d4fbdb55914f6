// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.data.simple;

import java.util.List;

import org.geotools.feature.FeatureIterator;
import org.opengis.feature.Feature;

public class SimpleFeatureCollection {

    private final List<Feature> features;

    public SimpleFeatureCollection(List<Feature> features) {
        this.features = features;
    }

    public FeatureIterator<Feature> features() {
        return new FeatureIterator<>(features.iterator());
    }
}
