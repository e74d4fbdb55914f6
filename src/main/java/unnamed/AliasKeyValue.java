package unnamed;

/**
 * Properties of an alias feature: the same values as an alias row.
 */
public class AliasKeyValue extends CN_USA_JP {

    /**
     * Arguments come in CN_USA_JP's column order: id, then the four language names.
     */
    public AliasKeyValue(String id, String zh_CN, String en_US, String jp_JP, String zh_TW) {
        super(id, zh_CN, en_US, jp_JP, zh_TW);
    }
}
