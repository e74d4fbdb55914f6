/*
 * Immutable holder for an area's id, name, center point and rectangle. The getters hand back the
 * stored arrays themselves, so a caller that changes an array also changes this object.
 */
package unnamed;

/**
 * Properties of an area feature.
 */
public class AreaKeyValue {

    private final String id;
    private final String name;
    private final double[] center;
    private final double[][] rectangle;

    public AreaKeyValue(String id, String name, double[] center, double[][] rectangle) {
        this.id = id;
        this.name = name;
        this.center = center;
        this.rectangle = rectangle;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double[] getCenter() {
        return center;
    }

    public double[][] getRectangle() {
        return rectangle;
    }
}
