/*
 * Tests the id rewrite. It writes a two-feature GeoJSON under sub and an idName.properties that
 * names the source properties holding the id, name and center, then runs ParseID.parseUserIDToYHID
 * and reads uid2yhID/sub/a-geo.json. The needLocal entry decides whether a workbook of the rows is
 * written as well.
 */
package unnamed;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class ParseIDTest {

    @TempDir
    Path root;

    /**
     * needLocal is written into the properties file exactly as passed, so each test changes only
     * that switch. The method returns the rewritten features.
     */
    private JSONArray rewrite(String needLocal) throws IOException {
        Path sub = Files.createDirectories(root.resolve("sub"));
        // The first feature has a Point geometry and an EXTRA property. The second has no geometry
        // and no CENTER.
        Files.write(sub.resolve("a.json"), ("{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[103.8,1.3]},"
                + "\"properties\":{\"OBJECTID\":7,\"NAME_CN\":\"甲\",\"CENTER\":[103.8,1.3],\"EXTRA\":\"x\"}},\n"
                + "{\"type\":\"Feature\",\"properties\":{\"OBJECTID\":8,\"NAME_CN\":\"乙\"}}]}").getBytes(StandardCharsets.UTF_8));
        Files.write(root.resolve("idName.properties"),
                ("id=OBJECTID\nname=NAME_CN\ncenter=CENTER\nneedLocal=" + needLocal + "\n").getBytes(StandardCharsets.UTF_8));

        ParseID.parseUserIDToYHID(root.toString(), null);

        // Input a.json turns into a-geo.json inside a uid2yhID copy of its folder.
        String json = new String(Files.readAllBytes(root.resolve("uid2yhID/sub/a-geo.json")), StandardCharsets.UTF_8);
        return JSON.parseObject(json).getJSONArray("features");
    }

    @Test
    void geoJsonPropertiesBecomeIdNameAndCenter() throws IOException {
        JSONArray features = rewrite("true");

        // OBJECTID 7 is a number in the input, but the expected id is the string "7". The whole
        // properties object is compared, so EXTRA must be gone.
        assertEquals(JSON.parseObject("{\"id\":\"7\",\"name\":\"甲\",\"center\":[103.8,1.3]}"),
                features.getJSONObject(0).getJSONObject("properties"));
        assertEquals("Point", features.getJSONObject(0).getJSONObject("geometry").getString("type"));
        // center only where the feature has that column
        assertEquals(JSON.parseObject("{\"id\":\"8\",\"name\":\"乙\"}"), features.getJSONObject(1).getJSONObject("properties"));

        // Rows follow feature order: row 1 holds the second feature, with id 8 and its name in the
        // zh_CN column.
        List<CN_USA_JP> rows = EasyExcel.read(root.resolve("uid2yhID/sub/a.xlsx").toFile()).head(CN_USA_JP.class).sheet().doReadSync();
        assertEquals(2, rows.size());
        assertEquals("8", rows.get(1).getId());
        assertEquals("乙", rows.get(1).getZh_CN());
    }

    @Test
    void workbookOnlyWhenNeedLocalIsExactlyTrue() throws IOException {
        // With TRUE in capitals both features are still rewritten but no workbook appears, so the
        // switch is case-sensitive.
        assertEquals(2, rewrite("TRUE").size());
        assertFalse(Files.exists(root.resolve("uid2yhID/sub/a.xlsx")));
    }
}
