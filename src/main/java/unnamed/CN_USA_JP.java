/*
 * Mutable row bean with five string columns: an id, then four language names. The no-argument
 * constructor and the setters let a reader create a row and then fill it, and the tests use this
 * class as the EasyExcel head both to write workbooks and to read them back.
 */
package unnamed;

/**
 * One alias row: the model of the "Alias" workbook, its columns in field order.
 */
public class CN_USA_JP {

    private String id;
    private String zh_CN;
    private String en_US;
    private String jp_JP;
    private String zh_TW;

    /**
     * Reflective readers such as EasyExcel in the tests create each row empty before setting its
     * columns, so removing this constructor breaks reading workbooks into this class.
     */
    public CN_USA_JP() {
    }

    public CN_USA_JP(String id, String zh_CN, String en_US, String jp_JP, String zh_TW) {
        this.id = id;
        this.zh_CN = zh_CN;
        this.en_US = en_US;
        this.jp_JP = jp_JP;
        this.zh_TW = zh_TW;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZh_CN() {
        return zh_CN;
    }

    public void setZh_CN(String zh_CN) {
        this.zh_CN = zh_CN;
    }

    public String getEn_US() {
        return en_US;
    }

    public void setEn_US(String en_US) {
        this.en_US = en_US;
    }

    public String getJp_JP() {
        return jp_JP;
    }

    public void setJp_JP(String jp_JP) {
        this.jp_JP = jp_JP;
    }

    public String getZh_TW() {
        return zh_TW;
    }

    public void setZh_TW(String zh_TW) {
        this.zh_TW = zh_TW;
    }
}
