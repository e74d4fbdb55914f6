/*
 * Rewrites JSON feature files so that each feature's properties keep only "id", "name" and, if
 * configured, "center". Their values are taken from the source keys named in idName.properties at
 * the folder root. parseUserIDToYHID validates the folder, loads that mapping and calls
 * parseJsonIdName for every ".json" file below it. Each result is written as a "-geo.json" file
 * under a "uid2yhID" folder built from the static rootPath, which must be set first. When
 * needLocal is "true", an .xlsx sheet with each feature's id and name is written beside it.
 */
package unnamed;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

public class ParseID {

    public static String rootPath;

    //所有的json存入该文件夹
    public static void parseUserIDToYHID(String path, Main main) {
        //遍历所有json文件
        rootPath = path;
        File file = new File(path);

        if (!file.exists()) {
            JOptionPane.showMessageDialog(main, "文件不存在", "Tips",  JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!file.isDirectory()) {
            JOptionPane.showMessageDialog(main, "文件路径不是文件夹", "Tips",  JOptionPane.WARNING_MESSAGE);
            return;
        }

        String[] list = file.list();

        if (list == null || list.length == 0) {
            JOptionPane.showMessageDialog(main, "文件夹为空", "Tips",  JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Only this exact spelling is accepted, directly in the chosen folder.
        File idNameFile = new File(file.getAbsolutePath() + File.separator + "idName.properties");
        if (!idNameFile.exists()) {
            JOptionPane.showMessageDialog(main, "Name ID映射文件不存在", "Tips",  JOptionPane.WARNING_MESSAGE);
            return;
        }

        BufferedReader in = null;
        Properties properties = null;

        // No charset is given, so the mapping file is decoded with the platform default.
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(idNameFile))); // 文件读入
            properties = new Properties();
            properties.load(in);
            in.close();

            if (properties.get("name") == null) {
                JOptionPane.showMessageDialog(main, "未指明name", "Tips",  JOptionPane.WARNING_MESSAGE);
                return;
            }
            // name and id are required. If center is absent, no key matches it and no center is
            // written. needLocal enables the sheet only when it is exactly "true".
            if (properties.get("id") == null) {
                JOptionPane.showMessageDialog(main, "未指明id", "Tips",  JOptionPane.WARNING_MESSAGE);
                return;
            }

            String name = (String) properties.get("name");
            String id = (String) properties.get("id");
            String center = (String) properties.get("center");
            String needLocal = (String) properties.get("needLocal");

            // The ".json" suffix also matches "-geo.json" files; each file that throws is only
            // printed.
            Set<String> filePaths = Util.collectAllFilePath(new File(path), new HashSet<>(), ".json");
            for (String filePath : filePaths) {
                try {
                    parseJsonIdName(filePath, name, id, center, "true".equals(needLocal));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
             // Only the message is shown; no stack trace is printed here.
             JOptionPane.showMessageDialog(main, e.getMessage(), "Tips",  JOptionPane.WARNING_MESSAGE);
        }

    }


    //解析json文件
    private static void parseJsonIdName(String filePath, String name, String id, String center, boolean needLocal) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8));
        String line = bufferedReader.readLine();
        StringBuilder sb = new StringBuilder();

        // Lines are joined without separators, and an empty file produces no output.
        while (line != null) {
            sb.append(line);
            line = bufferedReader.readLine();
        }
        bufferedReader.close();

        if (sb.length() > 0) {
            JSONObject jsonObject = JSON.parseObject(sb.toString());
            JSONArray features = jsonObject.getJSONArray("features");

            ArrayList<CN_USA_JP> allAlias = null;
            if (needLocal) {
                allAlias = new ArrayList<>();
            }

            for (int i = 0; i < features.size(); i++) {
                JSONObject feature = (JSONObject) features.get(i);

                JSONObject properties = (JSONObject) feature.get("properties");
                String featureName = null;
                Object featureCenter = null;
                Object featureID = null;

                ArrayList<String> allKeys = new ArrayList<>();
                // Keys are collected and then removed after the loop, because removing them during
                // the loop would change the key set while it is being walked.
                for (String key : properties.keySet()) {
                    if (key.equals(name)) {
                        featureName = (String) properties.get(name);
                    }
                    if (key.equals(id)) {
                        featureID = properties.get(id);
                    }
                    if (key.equals(center)) {
                        featureCenter = properties.get(center);
                    }
                    allKeys.add(key);
                }

                for (String key : allKeys) {
                    properties.remove(key);
                }

                // When the mapped id key is absent, featureID is null and toString throws. The
                // catch only prints an empty line, leaving the feature with neither id nor name.
                try {
                    properties.put("id", featureID.toString());
                    properties.put("name", featureName);
                } catch (Exception e) {
                    System.out.println();
                }

                if (featureCenter != null) {
                    properties.put("center", featureCenter);
                }

                if (needLocal) {
                    allAlias.add(new CN_USA_JP(featureID.toString(), featureName, null, null, null));
                }

            }

            String nPath = Util.makeSureFileExist(rootPath, filePath, "uid2yhID", (byte) 2);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(nPath.replace(".json", "-geo.json")), StandardCharsets.UTF_8));
            bufferedWriter.write(jsonObject.toString());
            bufferedWriter.flush();
            bufferedWriter.close();

            if (needLocal) {
                // The sheet is written as b.xlsx beside it, with one row per feature and only id
                // and name set.
                EasyExcel.write(nPath.replace(".json", ".xlsx"), CN_USA_JP.class).sheet(0, "Alias")
                        .doWrite(allAlias);
            }
        }
    }

}
