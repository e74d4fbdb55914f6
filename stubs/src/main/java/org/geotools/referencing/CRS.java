// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.referencing;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

public class CRS {

    /** A system by its code, such as EPSG:3414. */
    public static CoordinateReferenceSystem decode(String code) throws FactoryException {
        try {
            return new CoordinateReferenceSystem(code, new CRSFactory().createFromName(code));
        } catch (RuntimeException e) {
            throw new FactoryException(e.getMessage());
        }
    }

    /**
     * The lenient flag is ignored here, whereas GeoTools uses it to allow a transform despite
     * missing datum-shift information.
     */
    public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target, boolean lenient) throws FactoryException {
        try {
            return new MathTransform(new CoordinateTransformFactory().createTransform(source.getProjection(), target.getProjection()));
        } catch (RuntimeException e) {
            throw new FactoryException(e.getMessage());
        }
    }
}
