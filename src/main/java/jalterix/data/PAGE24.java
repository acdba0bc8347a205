/*
 * Page 24 parsed from a given buffer with its definition file; it has no getters of its own.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE24 extends EIObject {
    public PAGE24(byte[] buf, Device device) {
        super(buf, EIObject.PAGE24, "page24.def", device);
    }
}
