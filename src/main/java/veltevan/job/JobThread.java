package veltevan.job;

/**
 * A thread working for a job of the job pool.
 */
class JobThread extends Thread {
}
