package veltevan.channel;

import java.util.Comparator;

import veltevan.DummyChannel;

/**
 * Orders channels by their physical ("Physical") or logical ("Logical")
 * channel number.
 */
public class ChannelComparator implements Comparator {
    String sortBy;

    public ChannelComparator(String sortBy) {
        this.sortBy = sortBy;
    }

    public int compare(Object o1, Object o2) {
        DummyChannel c1 = (DummyChannel) o1;
        DummyChannel c2 = (DummyChannel) o2;
        if (sortBy.equals("Logical"))
            return c1.getChannelLogicalNum() - c2.getChannelLogicalNum();
        return c1.getChannelPhysicalNum() - c2.getChannelPhysicalNum();
    }
}
