// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.feature;

import java.util.Iterator;

import org.opengis.feature.Feature;

public class FeatureIterator<F extends Feature> {

    private final Iterator<F> iterator;

    public FeatureIterator(Iterator<F> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public F next() {
        return iterator.next();
    }
}
