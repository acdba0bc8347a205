package veltevan;

import java.util.HashMap;

import veltevan.statistics.StatisticsPanel;

/*
 * The statistics of the demo controller, one series per row of the
 * statistics table (job key "0": read/write performance in MB/s, "1": cache
 * dirty in %). A real controller's statistics are read from its statistics
 * pages by StatisticsThread.
 */
public class DummyStatisticsPool {
  HashMap values = new HashMap();

  public DummyStatisticsPool(MainFrame f) {
  }

  // the next value of the series of jobKey: a random walk within 0 and the
  // maximum of the statistic
  public synchronized float execute(Object jobKey, DummyDevice device) {
    int row = Integer.parseInt(jobKey.toString());
    float max = 100;
    if (row < StatisticsPanel.maxVal.length && StatisticsPanel.maxVal[row] > 0) {
      max = StatisticsPanel.maxVal[row];
    }
    Float last = (Float) values.get(jobKey);
    float v = last == null ? max / 2 : last.floatValue();
    v += (Math.random() - 0.5) * max / 5;
    if (v < 0) {
      v = 0;
    }
    if (v > max) {
      v = max;
    }
    values.put(jobKey, new Float(v));
    return v;
  }
}
