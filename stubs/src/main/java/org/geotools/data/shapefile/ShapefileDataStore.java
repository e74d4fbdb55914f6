// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.opengis.feature.Feature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Reads a shapefile: geometries from the .shp, attributes from the .dbf in the set charset, and
 * the name of the coordinate reference system from the .prj (none without it).
 */
public class ShapefileDataStore implements DataStore {

    private final GeometryFactory factory = new GeometryFactory();
    private final String basePath;
    private Charset charset = StandardCharsets.ISO_8859_1;

    public ShapefileDataStore(File shpFile) {
        String path = shpFile.getPath();
        basePath = path.substring(0, path.length() - ".shp".length());
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    @Override
    public String[] getTypeNames() {
        return new String[]{new File(basePath).getName()};
    }

    @Override
    public SimpleFeatureSource getFeatureSource(String typeName) throws IOException {
        List<Feature> features = new ArrayList<>();
        try (FileInputStream dbf = new FileInputStream(basePath + ".dbf")) {
            DBFReader reader = new DBFReader(dbf, charset);
            for (Geometry geometry : readShapes()) {
                Object[] row = reader.nextRecord();
                Map<String, Object> attributes = new HashMap<>();
                for (int i = 0; i < reader.getFieldCount(); i++) {
                    attributes.put(reader.getField(i).getName(), row[i]);
                }
                attributes.put("the_geom", geometry);
                features.add(new Feature(attributes));
            }
        }

        File prj = new File(basePath + ".prj");
        CoordinateReferenceSystem crs = null;
        if (prj.exists()) {
            // The first quoted text of the WKT names the system, e.g. PROJCS["SVY21 / Singapore TM",...
            String wkt = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.UTF_8);
            // Only the first quoted name is kept, with no projection attached, unlike GeoTools,
            // which parses the whole WKT into a usable system.
            crs = new CoordinateReferenceSystem(wkt.split("\"")[1], null);
        }
        return new SimpleFeatureSource(new SimpleFeatureType(crs), new SimpleFeatureCollection(features));
    }

    private List<Geometry> readShapes() throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(new File(basePath + ".shp").toPath()));
        List<Geometry> shapes = new ArrayList<>();
        // Records follow the 100-byte header: a big-endian number and length in 16-bit words,
        // then little-endian content.
        int position = 100;
        while (position + 8 <= buffer.limit()) {
            int length = buffer.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
            shapes.add(readShape(buffer.order(ByteOrder.LITTLE_ENDIAN), position + 8));
            position += 8 + length;
        }
        return shapes;
    }

    private Geometry readShape(ByteBuffer buffer, int at) {
        // Z and M variants (11, 13, 15, 21, 23, 25) start with the same x and y layout.
        int type = buffer.getInt(at) % 10;
        if (type == 1) {
            return factory.createPoint(new Coordinate(buffer.getDouble(at + 4), buffer.getDouble(at + 12)));
        }
        // Record types other than point, polyline and polygon give null here, whereas GeoTools
        // also reads multipoint records.
        if (type != 3 && type != 5) {
            return null;
        }
        int numParts = buffer.getInt(at + 36);
        int numPoints = buffer.getInt(at + 40);
        int pointsAt = at + 44 + 4 * numParts;
        List<Coordinate[]> parts = new ArrayList<>();
        for (int p = 0; p < numParts; p++) {
            int start = buffer.getInt(at + 44 + 4 * p);
            int end = p + 1 < numParts ? buffer.getInt(at + 48 + 4 * p) : numPoints;
            Coordinate[] part = new Coordinate[end - start];
            for (int i = start; i < end; i++) {
                part[i - start] = new Coordinate(buffer.getDouble(pointsAt + 16 * i), buffer.getDouble(pointsAt + 16 * i + 8));
            }
            parts.add(part);
        }

        if (type == 3) {
            return factory.createMultiLineString(parts.stream().map(factory::createLineString).toArray(LineString[]::new));
        }
        // A clockwise ring starts a polygon; a counter-clockwise one is a hole of the polygon before it.
        List<LinearRing> shells = new ArrayList<>();
        List<List<LinearRing>> holes = new ArrayList<>();
        for (Coordinate[] part : parts) {
            if (shells.isEmpty() || !Orientation.isCCW(part)) {
                shells.add(factory.createLinearRing(part));
                holes.add(new ArrayList<>());
            } else {
                // Each hole joins the shell just before it, whereas GeoTools assigns a hole to the
                // shell that contains it.
                holes.get(holes.size() - 1).add(factory.createLinearRing(part));
            }
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = factory.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
        }
        return factory.createMultiPolygon(polygons);
    }
}
