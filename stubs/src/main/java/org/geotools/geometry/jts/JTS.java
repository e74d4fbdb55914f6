// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.geometry.jts;

import org.locationtech.jts.geom.CoordinateFilter;
import org.locationtech.jts.geom.Geometry;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public class JTS {

    /** A transformed copy of the geometry. */
    public static Geometry transform(Geometry geometry, MathTransform transform) throws TransformException {
        Geometry result = geometry.copy();
        try {
            result.apply((CoordinateFilter) transform::transform);
        } catch (RuntimeException e) {
            throw new TransformException(e.getMessage());
        }
        result.geometryChanged();
        return result;
    }
}
