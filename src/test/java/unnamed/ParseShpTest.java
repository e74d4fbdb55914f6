/*
 * Tests the shapefile job against a fixture in src/test/resources/shp. Each case copies the
 * fixture into a temp sub folder, writes idname.properties, runs ParseShp.parseShpToJson and
 * parses shp2json/sub/areas-geo.json. The cases cover reprojection driven by the .prj, a missing
 * .prj, a default locale that uses a decimal comma, and how Util.makeSureFileExist builds output
 * paths.
 */
package unnamed;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ParseShpTest {

    @TempDir
    Path root;

    /** Copies the SVY21 fixture (GBK names, a polygon with a hole, a two-part record, a 160-point star) into root/sub. */
    private JSONArray convert(boolean withPrj) throws IOException {
        Path sub = Files.createDirectories(root.resolve("sub"));
        // When withPrj is false the .prj is not copied, so the job sees no coordinate system.
        for (String ext : withPrj ? new String[]{"shp", "shx", "dbf", "prj"} : new String[]{"shp", "shx", "dbf"}) {
            Files.copy(Paths.get("src/test/resources/shp/areas." + ext), sub.resolve("areas." + ext));
        }
        // This maps the output id and name to the ID and NAME columns. With needLocal=TRUE the
        // first test still expects areas.xlsx to be written.
        Files.write(root.resolve("idname.properties"), "name=NAME\nid=ID\nneedLocal=TRUE\n".getBytes(StandardCharsets.UTF_8));
        ParseShp.parseShpToJson(root.toString(), null);
        String json = new String(Files.readAllBytes(root.resolve("shp2json/sub/areas-geo.json")), StandardCharsets.UTF_8);
        JSONObject collection = JSON.parseObject(json);
        assertEquals("FeatureCollection", collection.getString("type"));
        return collection.getJSONArray("features");
    }

    /**
     * Returns ring 0, the outer boundary, of the chosen polygon inside one feature's MultiPolygon
     * coordinates.
     */
    private static JSONArray ring(JSONArray features, int feature, int polygon) {
        return features.getJSONObject(feature).getJSONObject("geometry").getJSONArray("coordinates")
                .getJSONArray(polygon).getJSONArray(0);
    }

    @Test
    void shapefileFolderBecomesGeoJsonAndWorkbook() throws IOException {
        JSONArray features = convert(true);
        // One feature is expected for each of the fixture's three records.
        assertEquals(3, features.size());

        JSONObject first = features.getJSONObject(0);
        assertEquals("MultiPolygon", first.getJSONObject("geometry").getString("type"));
        JSONObject properties = first.getJSONObject("properties");
        assertEquals("1", properties.getString("id"));
        assertEquals("中央区", properties.getString("name"));

        // The hole is left out: the outer square's ring keeps its five points.
        JSONArray outer = ring(features, 0, 0);
        // Five points: four corners plus a repeat of the first that closes the ring.
        assertEquals(5, outer.size());
        JSONArray corner = outer.getJSONArray(0);
        // SVY21 (27000, 37000) is longitude 103.8243329, latitude 1.3508894, kept to six decimals.
        assertEquals(103.824333, corner.getDoubleValue(0));
        assertEquals(1.350889, corner.getDoubleValue(1));

        // Rectangle is [[minX, maxY], [maxX, minY]] around the center.
        JSONArray rectangle = properties.getJSONArray("rectangle");
        JSONArray center = properties.getJSONArray("center");
        // Each rectangle corner is compared strictly with the center on both axes, so a flat or
        // flipped box fails.
        assertTrue(rectangle.getJSONArray(0).getDoubleValue(0) < center.getDoubleValue(0));
        assertTrue(rectangle.getJSONArray(0).getDoubleValue(1) > center.getDoubleValue(1));
        assertTrue(rectangle.getJSONArray(1).getDoubleValue(0) > center.getDoubleValue(0));
        assertTrue(rectangle.getJSONArray(1).getDoubleValue(1) < center.getDoubleValue(1));

        // The two-part record stays one feature, and its MultiPolygon holds two polygons.
        assertEquals(2, features.getJSONObject(1).getJSONObject("geometry").getJSONArray("coordinates").size());

        // The star's 160 points are simplified, but not below 30, and its ring stays closed.
        JSONArray star = ring(features, 2, 0);
        // An upper bound of 161 allows at most the 160 original points. The message reports the
        // real count when the check fails.
        assertTrue(star.size() >= 30 && star.size() < 161, "star points: " + star.size());
        for (int f = 0; f < 3; f++) {
            JSONArray r = ring(features, f, 0);
            // Equal first and last points show the ring is still closed after simplifying and
            // rounding.
            assertEquals(r.get(0), r.get(r.size() - 1));
        }

        // Rows follow record order: row 1 is the second record, with id 2 and its name in zh_CN.
        List<CN_USA_JP> rows = EasyExcel.read(root.resolve("shp2json/sub/areas.xlsx").toFile()).head(CN_USA_JP.class).sheet().doReadSync();
        assertEquals(3, rows.size());
        assertEquals("2", rows.get(1).getId());
        assertEquals("北区", rows.get(1).getZh_CN());
    }

    @Test
    void shapefileWithoutPrjKeepsItsCoordinates() throws IOException {
        JSONArray corner = ring(convert(false), 0, 0).getJSONArray(0);
        // Without a .prj the SVY21 easting and northing come through as they were read.
        assertEquals(27000.0, corner.getDoubleValue(0));
        assertEquals(37000.0, corner.getDoubleValue(1));
    }

    @Test
    void commaDecimalLocaleStillConverts() throws IOException {
        // The default locale is shared by the whole JVM, so it is restored in finally, even when
        // an assertion fails, to keep other tests unaffected.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The German locale writes decimals with a comma. Getting 103.824333 back shows that
            // the job's number output does not follow the default locale.
            JSONArray corner = ring(convert(true), 0, 0).getJSONArray(0);
            assertEquals(103.824333, corner.getDoubleValue(0));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void outputPathsInsertOrSwapTheOutputFolder() {
        // sub ends with a separator, so it names the folder root/a/.
        String sub = root + File.separator + "a" + File.separator;
        // Mode 0 inserts the folder after root: root/a/b.shp becomes root/shp2json/a/b.shp, and
        // the next assertion shows the parent folder is created.
        assertEquals(root.resolve("shp2json/a/b.shp"),
                Paths.get(Util.makeSureFileExist(root.toString(), sub + "b.shp", "shp2json", (byte) 0)));
        assertTrue(new File(root.toFile(), "shp2json/a").isDirectory());

        String shp2json = root + File.separator + "shp2json" + File.separator + "a" + File.separator + "b.xlsx";
        // Mode 1 swaps the folder: root/shp2json/a/b.xlsx becomes root/excel2json/a/b.xlsx, and
        // the file name stays the same.
        assertEquals(root + File.separator + "excel2json" + File.separator + "a" + File.separator + "b.xlsx",
                Util.makeSureFileExist(root.toString(), shp2json, "excel2json", (byte) 1));
        // In mode 1, the path root/a/b.xlsx, which has no shp2json folder, comes back unchanged.
        assertEquals(sub + "b.xlsx", Util.makeSureFileExist(root.toString(), sub + "b.xlsx", "excel2json", (byte) 1));
    }
}
