/*
 * Tests the workbook job on a temp folder. It writes a workbook with a blank row under
 * shp2json/sub, puts a geo file of the same base name beside it, and adds a second workbook
 * outside shp2json. It then runs ParseExcel.parseExcelToJson without a frame and checks the alias
 * GeoJSON, where each output lands, and that an existing geo copy is left alone.
 */
package unnamed;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ParseExcelTest {

    @TempDir
    Path root;

    /**
     * Decodes the whole file as UTF-8, the same charset the test uses to write its marker files.
     */
    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    void aliasWorkbooksBecomeAliasJsonAndGeoJsonIsCopiedOnce() throws IOException {
        Path sub = Files.createDirectories(root.resolve("shp2json/sub"));
        // Sheet 0 is named Alias. The middle row is all null, and the expected count of 2 features
        // shows that such a row is dropped.
        EasyExcel.write(sub.resolve("areas.xlsx").toFile(), CN_USA_JP.class).sheet(0, "Alias").doWrite(Arrays.asList(
                new CN_USA_JP("1", "中央区", "Central", "中央", null),
                new CN_USA_JP(null, null, null, null, null),
                new CN_USA_JP("2", "北区", null, null, null)));
        // The content is only a marker, so the copy under excel2json can be told apart from later
        // versions of the source.
        Files.write(sub.resolve("areas-geo.json"), "first".getBytes(StandardCharsets.UTF_8));
        Path other = Files.createDirectories(root.resolve("other"));
        // This folder is outside shp2json, and the assertion below expects its output,
        // b-alias.json, next to the workbook instead of under excel2json.
        EasyExcel.write(other.resolve("b.xlsx").toFile(), CN_USA_JP.class).sheet(0, "Alias")
                .doWrite(Collections.singletonList(new CN_USA_JP("9", "乙", null, null, null)));

        // The frame argument is null, so the test depends on the job finishing without a window.
        ParseExcel.parseExcelToJson(root.toString(), null);

        JSONObject collection = JSON.parseObject(read(root.resolve("excel2json/sub/areas-alias.json")));
        assertEquals("FeatureCollection", collection.getString("type"));
        JSONArray features = collection.getJSONArray("features");
        assertEquals(2, features.size());
        JSONObject first = features.getJSONObject(0);
        assertNull(first.get("geometry"));
        assertEquals("Feature", first.getString("type"));
        JSONObject properties = first.getJSONObject("properties");
        // zh_TW is null in both kept rows and is missing from the key set, so null columns are
        // left out of the properties rather than written as null.
        assertEquals(new HashSet<>(Arrays.asList("id", "zh_CN", "en_US", "jp_JP")), properties.keySet());
        assertEquals("Central", properties.getString("en_US"));
        assertEquals("北区", features.getJSONObject(1).getJSONObject("properties").getString("zh_CN"));
        assertTrue(Files.exists(other.resolve("b-alias.json")));
        // The geo file is copied into the same excel2json folder as the alias output, and its
        // content is unchanged.
        assertEquals("first", read(root.resolve("excel2json/sub/areas-geo.json")));

        // A second run never overwrites the copy already there.
        Files.write(sub.resolve("areas-geo.json"), "second".getBytes(StandardCharsets.UTF_8));
        ParseExcel.parseExcelToJson(root.toString(), null);
        assertEquals("first", read(root.resolve("excel2json/sub/areas-geo.json")));
    }
}
