// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.referencing.operation;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

public class MathTransform {

    private final CoordinateTransform transform;

    public MathTransform(CoordinateTransform transform) {
        this.transform = transform;
    }

    /** Moves x (easting or longitude) and y (northing or latitude) in place. */
    public void transform(Coordinate coordinate) {
        ProjCoordinate result = transform.transform(new ProjCoordinate(coordinate.x, coordinate.y), new ProjCoordinate());
        coordinate.x = result.x;
        coordinate.y = result.y;
    }
}
