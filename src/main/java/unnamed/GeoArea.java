/*
 * Immutable geometry holder. The coordinates nest four deep: a list of polygons, each an array of
 * rings, each ring an array of points, each point an array of axes, as in a GeoJSON MultiPolygon.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The geometry of a GeoJSON feature.
 */
public class GeoArea {

    private final String type;
    private final ArrayList<double[][][]> coordinates;

    public GeoArea(String type, ArrayList<double[][][]> coordinates) {
        this.type = type;
        this.coordinates = coordinates;
    }

    public String getType() {
        return type;
    }

    public ArrayList<double[][][]> getCoordinates() {
        return coordinates;
    }
}
