// Stand-in for GeoTools (not served by any reachable registry): only what ParseShp calls.
package org.opengis.referencing.operation;

public class TransformException extends Exception {

    public TransformException(String message) {
        super(message);
    }
}
