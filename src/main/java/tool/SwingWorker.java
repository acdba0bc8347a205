package tool;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own and then finished() on the
 * event dispatch thread.
 */
public abstract class SwingWorker
{
    private Thread thread;

    public abstract Object construct();

    public void finished()
    {
    }

    public SwingWorker()
    {
        final Runnable doFinished = new Runnable() {
            public void run() { finished(); }
        };

        thread = new Thread(new Runnable() {
            public void run() {
                construct();
                SwingUtilities.invokeLater(doFinished);
            }
        });
    }

    public void start()
    {
        thread.start();
    }
}
