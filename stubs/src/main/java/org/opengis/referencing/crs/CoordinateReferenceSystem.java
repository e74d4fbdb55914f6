// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.referencing.crs;

/**
 * A named system; the proj4j one is there when it was decoded from a code, to transform with.
 */
public class CoordinateReferenceSystem {

    private final String name;
    private final org.locationtech.proj4j.CoordinateReferenceSystem projection;

    public CoordinateReferenceSystem(String name, org.locationtech.proj4j.CoordinateReferenceSystem projection) {
        this.name = name;
        this.projection = projection;
    }

    public String getName() {
        return name;
    }

    public org.locationtech.proj4j.CoordinateReferenceSystem getProjection() {
        return projection;
    }
}
