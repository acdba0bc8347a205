/*
 * Passes each mouse click on the statistics table to the panel's tabStatistics_mouseClicked
 * handler, with the event unchanged.
 */
package veltevan.statistics;

import java.awt.event.MouseEvent;

class StatisticsPanel_tabStatistics_mouseAdapter extends java.awt.event.MouseAdapter {
    StatisticsPanel adaptee;

    StatisticsPanel_tabStatistics_mouseAdapter(StatisticsPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.tabStatistics_mouseClicked(e);
    }
}
