package veltevan.job;

/**
 * Who started a job: told when the job ends, or when the user aborts it.
 */
public interface JobCreater {
    public void jobAbort(JobKeyObject jobKey);

    public void jobFinish(JobKeyObject jobKey);
}
