// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.feature.simple;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureType {

    private final CoordinateReferenceSystem crs;

    public SimpleFeatureType(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    /** Null when the shapefile has no .prj. */
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
