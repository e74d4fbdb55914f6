// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.feature;

public interface Property {

    Object getValue();
}
