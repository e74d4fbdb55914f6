/*
 * Supplies shared helpers: a recursive suffix search that fills a set given by the caller, a
 * mapping from input paths to output paths that also creates the output folders, and a UTF-8
 * writer for FeatureCollection JSON.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Set;

public class Util {

    public static Set<String> collectAllFilePath(File file, Set<String> collects, String fileType) {

        String[] list = file.list();
        // Paths are built from the absolute path, so every collected path is absolute.
        String rootPath = file.getAbsolutePath() + File.separator;

        for (String fileName: list) {

            String childFilePath = rootPath + fileName;
            File childFile = new File(childFilePath);

            // Subfolders are searched recursively; folders themselves are never added, and the
            // shared set drops duplicates.
            if (childFile.isDirectory()) {
                collectAllFilePath(childFile, collects, fileType);
            } else {
                //分别是geoJson, shp, excel
                if (fileName.endsWith(fileType)) {
                    collects.add(childFilePath);
                }
            }
        }

        return collects;
    }

    static String makeSureFileExist(String rootPath, String fileName, String outcomePath, byte type) {

        //替换根结点根目录
        if (type == 0 || type == 2) {
            // Types 0 and 2 insert outcomePath after rootPath, e.g. /d/x/a.shp with outcomePath
            // shp2json becomes /d/shp2json//x/a.shp. Any other type replaces a /shp2json/ segment
            // instead.
            fileName = fileName.replace(rootPath, rootPath + File.separator + outcomePath + File.separator);
        } else {
            fileName = fileName.replace(File.separator + "shp2json" + File.separator,
                    File.separator + outcomePath + File.separator);
        }

        // Only missing parent folders are created; the file itself is left for the caller to
        // write.
        String parentPath = fileName.substring(0, fileName.lastIndexOf(File.separator));
        File file = new File(parentPath);

        if (!file.exists()) {
            file.mkdirs();
        }

        return fileName;
    }

    static void writeStr(JSONObj aliasJson, String fileName) throws IOException {
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
        try {
            // The ordered object keeps "type" ahead of "features" in the output.
            JSONObject jsonObject = new JSONObject(true);
            jsonObject.put("type", aliasJson.getType());
            jsonObject.put("features", aliasJson.getFeatures());
            bufferedWriter.write(jsonObject.toString());
            bufferedWriter.flush();
        } finally {
            bufferedWriter.close();
        }
    }
}
