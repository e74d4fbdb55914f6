// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.geotools.data;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.geotools.data.shapefile.ShapefileDataStore;

public class DataStoreFinder {

    /** The shapefile store for the .shp at params' "url". */
    public static DataStore getDataStore(Map<String, ?> params) throws IOException {
        try {
            // Never null here, unlike GeoTools' lookup.
            return new ShapefileDataStore(new File(((URL) params.get("url")).toURI()));
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
