package unnamed;

/**
 * A GeoJSON feature; a null geometry is left out of the JSON.
 */
public class Feature0 {

    private final GeoArea geometry;
    /**
     * Typed as Object so that either AliasKeyValue or AreaKeyValue can be given.
     */
    private final Object properties;
    private final String type;

    public Feature0(GeoArea geometry, Object properties, String type) {
        this.geometry = geometry;
        this.properties = properties;
        this.type = type;
    }

    public GeoArea getGeometry() {
        return geometry;
    }

    public Object getProperties() {
        return properties;
    }

    public String getType() {
        return type;
    }
}
