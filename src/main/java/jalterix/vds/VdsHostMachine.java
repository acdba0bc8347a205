package jalterix.vds;

import java.util.ArrayList;

/**
 * A host machine seen by the VDS system, with its fibre channel ports.
 * Hosts of priority 0 are listed before those of priority 1.
 */
public class VdsHostMachine {
    String hostName;
    /** the fibre channel ports (VdsHostFibrePort) of the host */
    public ArrayList ports;
    int priority;

    public VdsHostMachine(String hostName, VdsMain vds) {
        this.hostName = hostName;
        ports = new ArrayList();
    }

    public String getHostName() {
        return hostName;
    }

    public int getPortNumber() {
        return ports.size();
    }

    public int getPriority() {
        return priority;
    }

    /** removes the port with the WWN of the given port */
    public void removePort(VdsHostFibrePort port) {
        for (int i = 0; i < ports.size(); i++) {
            VdsHostFibrePort p = (VdsHostFibrePort) ports.get(i);
            if (p.getWWN().equalsIgnoreCase(port.getWWN())) {
                ports.remove(i);
                break;
            }
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String toString() {
        return hostName;
    }
}
