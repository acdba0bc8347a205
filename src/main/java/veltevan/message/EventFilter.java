package veltevan.message;

import java.util.ArrayList;
import java.util.Date;

/**
 * A view of events that can be filtered by severity, type and time, shows a
 * chosen set of columns and sorts its rows.
 * Severity bits: 1 information, 2 warning, 4 critical.
 * Type bits: 1 controller, 2 drive, 4 channel, 8 logical drive, 16 system.
 * Column bits: 1 index, 2 severity, 4 type, 8 time.
 */
public interface EventFilter {
    /** Columns the event views sort by, most significant first. */
    ArrayList sortingFilter = new ArrayList();

    /** Whether the column of the same place in sortingFilter sorts descending (Boolean). */
    ArrayList sortingDescendFilter = new ArrayList();

    void applyView();

    int getColumnFilter();

    int getSeverityFilter();

    Date[] getTimeFilter();

    int getTypeFilter();

    void setColumnFilter(int s);

    void setSeverityFilter(int s);

    void setTimeFilter(Date[] time);

    void setTypeFilter(int s);
}
