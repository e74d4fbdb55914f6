// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.referencing;

public class FactoryException extends Exception {

    public FactoryException(String message) {
        super(message);
    }
}
