/*
 * Converts each shapefile under a chosen folder into a GeoJSON-style FeatureCollection and, when
 * asked, into an .xlsx sheet of feature ids and names. parseShpToJson checks the folder, loads the
 * mapping file that names the id and name attributes, and hands each found file to
 * parseShpFileToJsonStr. That method reads attribute text as GBK, reprojects where needed and
 * records a rounded centre and bounding box for each feature. It then lets getGeoPointsList turn
 * each polygon's outer ring into a rounded, possibly simplified, closed point list. Results go
 * under a shp2json folder derived from the static rootPath.
 */
package unnamed;

import com.alibaba.excel.EasyExcel;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;
import org.opengis.feature.Feature;
import org.opengis.feature.Property;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

/**
 * 将.shp、.shx、.dbf文件解析成Json
 */
public class ParseShp {

    //几何数据的字段名
    public static final String GEO_DATA_PROP = "the_geom";

    public static void parseShpToJson(String path, Main main) {
        // Set first because parseShpFileToJsonStr builds output paths from it; it changes even if
        // validation then fails.
        rootPath = path;

        File file = new File(path);
        if (!file.exists()) {
            System.out.println("文件不存在");
            JOptionPane.showMessageDialog(main, "文件不存在", "Tips", JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!file.isDirectory()) {
            System.out.println("文件路径不是文件夹");
            JOptionPane.showMessageDialog(main, "文件路径不是文件夹", "Tips", JOptionPane.WARNING_MESSAGE);
            return;
        }

        String[] list = file.list();
        if (list == null || list.length == 0) {
            System.out.println("文件夹为空");
            JOptionPane.showMessageDialog(main, "文件夹为空", "Tips", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The mapping file is looked up as idName, then idname, then IdName, and the first one
        // that exists is used.
        File idNameFile = new File(file.getAbsolutePath() + File.separator + "idName.properties");
        if (!idNameFile.exists()) {
            idNameFile = new File(file.getAbsolutePath() + File.separator + "idname.properties");
            if (!idNameFile.exists()) {
                idNameFile = new File(file.getAbsolutePath() + File.separator + "IdName.properties");
                if (!idNameFile.exists()) {
                    System.out.println("Name ID映射文件不存在");
                    JOptionPane.showMessageDialog(main, "Name ID映射文件不存在", "Tips", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }

        BufferedReader in = null;
        Properties properties = null;

        // The mapping file is read with the platform default charset, since none is given.
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(idNameFile))); // 文件读入
            properties = new Properties();
            properties.load(in);
            in.close();

            if (properties.get("name") == null
                    && properties.get("Name") == null
                    && properties.get("NAME") == null) {
                System.out.println("properties文件中未指明name");
                JOptionPane.showMessageDialog(main, "properties文件中未指明name", "Tips", JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (properties.get("id") == null
                    && properties.get("Id") == null
                    && properties.get("ID") == null) {
                System.out.println("properties文件中未指明id");
                JOptionPane.showMessageDialog(main, "properties文件中未指明id", "Tips", JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The nested defaults give "name" priority over "Name" and "NAME"; e.g. a file with
            // only NAME=NAME_EN yields the name "NAME_EN".
            String name = properties.getProperty("name", properties.getProperty("Name", properties.getProperty("NAME")));
            String id = properties.getProperty("id", properties.getProperty("Id", properties.getProperty("ID")));

            // Only the lowercase key needLocal is read. Its value is matched case-insensitively in
            // the call below, so TRUE or True also enable the sheet.
            String needLocal = (String) properties.get("needLocal");

            //循环所有的文件
            Set<String> filePaths = Util.collectAllFilePath(new File(path), new HashSet<>(), "shp");
            // Files are matched on the bare suffix "shp" without a dot. A file that throws is
            // printed and the loop moves on.
            for (String filePath : filePaths) {
                try {
                    parseShpFileToJsonStr(filePath, name, id, "true".equals(needLocal) || needLocal != null && "true".equals(needLocal.toLowerCase(Locale.ROOT)), main);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Problems reading the mapping file are shown by message only.
            JOptionPane.showMessageDialog(main, e.getMessage(), "Tips", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Empty until parseShpToJson sets it.
     */
    public static String rootPath = "";

    //解析.shp、.dbf、.shx文件
    private static void parseShpFileToJsonStr(String filePath, String name, String id, boolean needLocal, Main main) throws IOException, FactoryException, TransformException {

        File file = new File(filePath);
        // The "url" key makes DataStoreFinder pick a shapefile store, which the cast below relies
        // on.
        URL shapeUrl = file.toURI().toURL();
        HashMap<String, URL> connect = new HashMap<>();
        connect.put("url", shapeUrl);

        //读取shp文件
        DataStore dataStore = DataStoreFinder.getDataStore(connect);
        ShapefileDataStore shapefileDataStore = (ShapefileDataStore) dataStore;
        //重点设置此处，防止中文乱码
        shapefileDataStore.setCharset(Charset.forName("GBK"));
        // A shapefile store exposes one type, so the first name selects its features.
        String[] typeNames = dataStore.getTypeNames();
        String typeName = typeNames[0];

        SimpleFeatureSource featureSource = dataStore.getFeatureSource(typeName);
        // This can be null, which the reprojection check below allows for.
        CoordinateReferenceSystem coordinateReferenceSystem = featureSource.getSchema().getCoordinateReferenceSystem();

        FeatureIterator features = featureSource.getFeatures().features();

        ArrayList<Feature0> allFeatures = new ArrayList<>();
        ArrayList<CN_USA_JP> allAlias = new ArrayList<>();

        while (features.hasNext()) {

            Feature feature = features.next();

            // A wrong attribute name stops the whole file at its first feature with a dialog, so
            // no JSON or sheet is written for that file.
            Property property = feature.getProperty(name);
            if (property == null) {
                System.out.println("properties 文件中name属性的值配置错误");
                JOptionPane.showMessageDialog(main, "properties 文件中name属性的值配置错误", "Tips", JOptionPane.WARNING_MESSAGE);
                return;
            }
            String featureName = property.getValue().toString();

            Property idProperty = feature.getProperty(id);
            if (idProperty == null) {
                System.out.println("properties 文件中id属性的值配置错误");
                JOptionPane.showMessageDialog(main, "properties 文件中id属性的值配置错误", "Tips", JOptionPane.WARNING_MESSAGE);
                return;
            }
            String featureID = idProperty.getValue().toString();

            Geometry geometry = (Geometry) feature.getProperty(GEO_DATA_PROP).getValue();

            // Only a reference system whose name contains SVY21 is reprojected from EPSG:3414 to
            // EPSG:4326; any other, or none, keeps its coordinates.
            if (coordinateReferenceSystem != null && coordinateReferenceSystem.getName() != null
                    && coordinateReferenceSystem.getName().toString().contains("SVY21")) {
                //需要转换为wgs84，地理坐标
                CoordinateReferenceSystem sourceCRS = CRS.decode("EPSG:3414");
                CoordinateReferenceSystem targetCRS = CRS.decode("EPSG:4326");
                // false asks for an exact transform rather than a lenient one.
                MathTransform transform = CRS.findMathTransform(sourceCRS, targetCRS, false);
                geometry = JTS.transform(geometry, transform);
            }

            // Taken after reprojection, so the centre and box are in the output coordinates.
            Envelope rect = geometry.getEnvelopeInternal();

            ArrayList<double[][][]> polygons = new ArrayList<>();
            // The box is stored as top-left, then bottom-right. For example, x 103.6..104.0 and y
            // 1.2..1.5 give centre [103.8, 1.35] and rect [[103.6, 1.5], [104.0, 1.2]], each value
            // rounded to six decimals.
            AreaKeyValue keyValue = new AreaKeyValue(featureID, featureName, parserCenter(rect.centre().getX() + "," + rect.centre().getY()),
                    parserRect(rect.getMinX() + "," + rect.getMaxY() + " " + rect.getMaxX() + "," + rect.getMinY())
            );

            // Every feature gets an alias row, but only Polygon and MultiPolygon features reach
            // the JSON, so features with other geometries appear only in the sheet.
            allAlias.add(new CN_USA_JP(featureID, featureName, null, null, null));

            if (geometry instanceof MultiPolygon) {

                // Each part adds one single-ring entry to polygons, so MultiPolygon coordinates
                // are a list of polygons with one ring each.
                int n = geometry.getNumGeometries();

                for (int j = 0; j < n; j++) {
                    // Only the outer ring of each polygon is written; its holes are left out.
                    Polygon polygon = (Polygon) geometry.getGeometryN(j);
                    getGeoPointsList(polygon.getExteriorRing(), polygons);
                }

                allFeatures.add(new Feature0(new GeoArea("MultiPolygon", polygons), keyValue, "Feature"));
            } else

            if (geometry instanceof Polygon) {
                getGeoPointsList(((Polygon) geometry).getExteriorRing(), polygons);
                allFeatures.add(new Feature0(new GeoArea("Polygon", polygons), keyValue, "Feature"));
            }

        }

        // Type 0 inserts shp2json after rootPath: with rootPath /d, /d/x/a.shp becomes
        // /d/shp2json//x/a.shp. The output is a-geo.json and, with needLocal, a.xlsx in that
        // folder.
        String fixedPath = Util.makeSureFileExist(rootPath, filePath, "shp2json", (byte) 0);
        Util.writeStr(new JSONObj("FeatureCollection", allFeatures.toArray(new Feature0[0])), fixedPath.replace(".shp", "-geo.json"));

        if (needLocal) {
            EasyExcel.write(fixedPath.replace(".shp", ".xlsx"), CN_USA_JP.class).sheet(0, "Alias")
                    .doWrite(allAlias);
        }

    }

    //获取shp表格每个feature的坐标点集合
    private static void getGeoPointsList(Geometry geometry, ArrayList<double[][][]> polygons) {

        // A LinearRing's coordinate list ends with a copy of its first point.
        Coordinate[] coordinates = geometry.getCoordinates();

        //简化
        ArrayList<Point> pointList = new ArrayList<>();
        double[][][] points = new double[1][coordinates.length][2];
        // Locale.ROOT keeps "." as the decimal point, so parseDouble reads the formatted text
        // under any default locale.
        DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        for (int j = 0; j < coordinates.length; j++) {
            // Formatting and then parsing rounds to six decimals, e.g. 103.81987654 becomes
            // 103.819877.
            points[0][j][0] = Double.parseDouble(df.format(coordinates[j].x));
            points[0][j][1] = Double.parseDouble(df.format(coordinates[j].y));
            Point point = Point.fromLngLat(points[0][j][0], points[0][j][1]);
            pointList.add(point);
        }

        // The ring is closed by overwriting the last point in the array, while pointList keeps the
        // original last point.
        if (points[0][0][0] != points[0][coordinates.length - 1][0]
                || points[0][0][1] != points[0][coordinates.length - 1][1]) {
            points[0][coordinates.length - 1][1] = points[0][0][1];
            points[0][coordinates.length - 1][0] = points[0][0][0];
        }

        // The tolerance is in the ring's own coordinate units, so 0.0004 means degrees only once
        // the data is in WGS84.
        List<Point> simplify = PolylineUtils.simplify(pointList, 0.0004);

        // Small results are discarded: a 200-point ring simplified to 12 points keeps all 200
        // rounded points, while one simplified to 45 keeps those 45.
        if (simplify.size() < 30) {
            simplify = pointList;
        }

        // If the chosen list doesn't end where it starts, its last point is replaced by a copy of
        // the first, so the count stays the same.
        if (simplify.get(0).latitude() != simplify.get(simplify.size() - 1).latitude()
                || simplify.get(0).longitude() != simplify.get(simplify.size() - 1).longitude()) {
            simplify.remove(simplify.size() - 1);

            Point point = Point.fromLngLat(simplify.get(0).longitude(), simplify.get(0).latitude());
            simplify.add(point);
        }

        // The output ring is rebuilt from the chosen list as [longitude, latitude] pairs,
        // replacing the array filled above.
        points = new double[1][simplify.size()][2];

        for (int j = 0; j < simplify.size(); j++) {
            Point point = simplify.get(j);
            points[0][j][0] = point.longitude();
            points[0][j][1] = point.latitude();
        }

        polygons.add(points);
    }

    //获取中点
    public static double[] parserCenter(String array) {
        // Parses "x,y" into two values rounded to six decimals, e.g. "103.81987654,1.35208312"
        // gives [103.819877, 1.352083]. Any other number of comma parts gives null.
        String[] split = array.split(",");
        DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        if (split.length == 2) {
            return new double[]{Double.parseDouble(df.format(Double.parseDouble(split[0]))), Double.parseDouble(df.format(Double.parseDouble(split[1])))};
        }
        return null;
    }

    //获取矩形
    public static double[][] parserRect(String array) {
        // Expects two "x,y" corners separated by one space, each parsed by parserCenter.
        String[] split = array.split(" ");
        double[][] rectangle = new double[2][2];
        rectangle[0] = parserCenter(split[0]);
        rectangle[1] = parserCenter(split[1]);
        return rectangle;
    }

}
