package jalterix.vds;

/**
 * A fibre channel port of a host, named by its WWN as it appears in a LUN
 * unmasking list.
 */
public class VdsHostFibrePort {
    String wwn;

    public VdsHostFibrePort(String wwn) {
        this.wwn = wwn;
    }

    public String getWWN() {
        return wwn;
    }
}
