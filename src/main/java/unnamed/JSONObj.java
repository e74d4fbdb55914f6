/*
 * Holds a type string and a feature array exactly as given. getFeatures returns that same array,
 * not a copy.
 */
package unnamed;

/**
 * A GeoJSON FeatureCollection.
 */
public class JSONObj {

    private final String type;
    private final Feature0[] features;

    public JSONObj(String type, Feature0[] features) {
        this.type = type;
        this.features = features;
    }

    public String getType() {
        return type;
    }

    public Feature0[] getFeatures() {
        return features;
    }
}
