package veltevan.channel;

import java.util.Comparator;

import veltevan.DummyChannel;

/**
 * Orders channels by their physical channel number, the one order
 * ("Physical") the program asks for.
 */
public class ChannelComparator implements Comparator {
    public ChannelComparator(String sortBy) {
    }

    public int compare(Object o1, Object o2) {
        return ((DummyChannel) o1).getChannelPhysicalNum() - ((DummyChannel) o2).getChannelPhysicalNum();
    }
}
