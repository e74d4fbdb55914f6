/*
 * Converts every .xlsx workbook under a chosen folder into an "-alias.json" FeatureCollection
 * whose features have no geometry and hold each row's id and three language names. It then copies
 * each "-geo.json" file found there to the matching output path, unless a file is already there.
 * Output paths come from Util.makeSureFileExist with type 1, which swaps a "shp2json" folder
 * segment for "excel2json". Folder problems are shown as warning dialogs owned by the given Main
 * window.
 */
package unnamed;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class ParseExcel {

    public static String rootPath;

    //指向Excel文件的文件夹
    public static void parseExcelToJson(String path, Main main) {

        File file = new File(path);
        // Set before validation, so it changes even when the folder is rejected below.
        rootPath = path;
        if (!file.exists()) {
            JOptionPane.showMessageDialog(main, "文件不存在", "Tips", JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!file.isDirectory()) {
            JOptionPane.showMessageDialog(main, "文件路径不是文件夹", "Tips", JOptionPane.WARNING_MESSAGE);
            return;
        }

        String[] list = file.list();

        // list() gives null when the folder can't be read; both null and empty stop here.
        if (list == null || list.length == 0) {
            JOptionPane.showMessageDialog(main, "文件夹为空", "Tips", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            Set<String> filePaths = Util.collectAllFilePath(new File(path), new HashSet<>(), ".xlsx");

            for (String filePath : filePaths) {
                // A failing workbook is only printed, so the rest are still converted.
                try {
                    parseExcelToJsonStr(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Set<String> geoJsonFile = Util.collectAllFilePath(new File(path), new HashSet<>(), "-geo.json");

            for (String geoFile : geoJsonFile) {
                // Example: /d/shp2json/x/a-geo.json maps to /d/excel2json/x/a-geo.json. A path
                // with no shp2json segment maps to itself, so the target already exists and
                // nothing is copied.
                String nPath = Util.makeSureFileExist(rootPath, geoFile, "excel2json", (byte) 1);
                File oldFile = new File(geoFile);
                File nFile = new File(nPath);
                if (oldFile.exists() && !nFile.exists()) {
                    Files.copy(oldFile.toPath(), nFile.toPath());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(main, e.getMessage(), "Tips", JOptionPane.WARNING_MESSAGE);
        }

    }

    //读取Excel中的别名，写入json文件
    private static void parseExcelToJsonStr(String filePath) throws IOException {

        DataListener readListener = new DataListener();
        // doRead reads the first sheet synchronously and passes each row to the listener, so
        // getAlias is complete once it returns.
        EasyExcel.read(filePath, CN_USA_JP.class, readListener).sheet().doRead();
        ArrayList<CN_USA_JP> alias = readListener.getAlias();

        ArrayList<Feature0> aliasFeatures = new ArrayList<>();
        for (CN_USA_JP aliasModel : alias) {
            if (aliasModel == null) continue;
            aliasFeatures.add(
                    new Feature0(null, new AliasKeyValue(aliasModel.getId(), aliasModel.getZh_CN(), aliasModel.getEn_US(), aliasModel.getJp_JP(),null), "Feature")
            );
        }
        JSONObj aliasJson = new JSONObj("FeatureCollection", aliasFeatures.toArray(new Feature0[0]));

        filePath = Util.makeSureFileExist(rootPath, filePath, "excel2json", (byte) 1);
        // Example: /d/shp2json/x/a.xlsx is written as /d/excel2json/x/a-alias.json.
        Util.writeStr(aliasJson, filePath.replace(".xlsx", "-alias.json"));

    }

    /**
     * Keeps every row in read order and does nothing at the end of analysis, so rows are only
     * taken out through getAlias.
     */
    static class DataListener extends AnalysisEventListener<CN_USA_JP> {

        private ArrayList<CN_USA_JP> alias;

        public DataListener() {
            alias = new ArrayList<>();
        }

        @Override
        public void invoke(CN_USA_JP cn_usa_jp, AnalysisContext analysisContext) {
            alias.add(cn_usa_jp);
        }

        @Override
        public void doAfterAllAnalysed(AnalysisContext analysisContext) {

        }

        public ArrayList<CN_USA_JP> getAlias() {
            return alias;
        }
    }
}
