/*
 * Keeps a map of running jobs, each stored as an eight-slot row Vector under its job key, and
 * mirrors that map into a JobTableModel for display. Adding or removing a job rebuilds the whole
 * table from the map's values, while progress changes only fire row-update events. Every lookup
 * goes through getKey, which accepts either the stored key or an object equal to a stored
 * JobKeyObject. execute is meant to be polled: it derives a percentage from the start and
 * predicted finish times, or steps it when no finish is predicted, and drops the job once it
 * reaches the end.
 */
package veltevan;

import java.awt.Dimension;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.job.JobProgressPanel;
import veltevan.job.JobTableModel;
import veltevan.job.LineAnim;

public class DummyJobPool implements SetTextCall {
	/**
	 * Maps each job key to its row Vector, and the table shows these values in map iteration
	 * order.
	 */
	java.util.HashMap JobList;
	/**
	 * The first header stays a single space; the other two are filled from the frame's properties
	 * here and again in setText.
	 */
	String[] column = { " ", "", "" };
	MainFrame mainFrame;
	public JobTableModel jobTableModel;
	public static final int TYPE_CONTROLLER = 2;
	public static final int TYPE_DISK = 1;

	public static final int TYPE_LOGICAL_DRIVE = 0;
	/**
	 * Dates are kept in rows as strings in this format and parsed back with it, so they hold only
	 * whole seconds.
	 */
	SimpleDateFormat sdf;

	public DummyJobPool(MainFrame f) {
		mainFrame = f;
		JobList = new java.util.HashMap();
		jobTableModel = new JobTableModel();
		column[1] = mainFrame.getProperty("jobstatusPanel_JobDescription");
		column[2] = mainFrame.getProperty("jobstatusPanel_JobStatus");
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Starts the table empty but with its headers set.
		retainJobTableModel();
	}

	public void addJob(int type, String jobDescription, Date start, Date predict,
			Object JobKey, boolean abortable) {
		// A key that is already present is ignored, so the first row for a key is kept.
		if (checkJobExist(JobKey))
			return;
		// row layout: type, description, progress, progress, predicted finish, key, abortable, start
		Vector v = new Vector();
		v.addElement(new Integer(type));
		v.addElement(jobDescription);
		LineAnim lineAnim = new LineAnim();
		lineAnim.setTexture(null);
		JobProgressPanel progressPane = new JobProgressPanel(lineAnim); 
		progressPane.setPreferredSize(new Dimension(300, 300));
		progressPane.setMinimumSize(new Dimension(300, 300));
		progressPane.setPreferredSize(new Dimension(300, 300));
		// The same panel goes into slots 2 and 3; the rest of the class reads it from slot 3.
		v.addElement(progressPane); 
		v.addElement(progressPane);
		// A null prediction stays null, which later makes execute step the bar instead of timing
		// it.
		if (predict != null)
			v.addElement(sdf.format(predict));
		else
			v.addElement(predict);
		v.addElement(JobKey);
		v.addElement(new Boolean(abortable));
		if (start != null)
			v.addElement(sdf.format(start));
		else
			v.addElement(start);
		JobList.put(JobKey, v);
		retainJobTableModel();
	}

	public void addJob(int type, String jobDescription, Date start, Date predict,
			Object JobKey) {
		// Jobs added without the flag are abortable.
		addJob(type, jobDescription, start, predict, JobKey, true);
	}

	public boolean checkJobExist(Object JobKey) {
		boolean exist = false;
		Object retKey = getKey(JobKey);
		if (retKey != null)
			exist = true;
		return exist;
	}

	/**
	 * Returns -1 for an unknown key, 100 when the job ends and is removed, and otherwise the new
	 * percentage.
	 */
	public int execute(Object key) {
		Object retKey = getKey(key);
		if (retKey == null)
			return -1;
		Vector job = (Vector) JobList.get(retKey);
		int percentage = 0;
		try {
			JobProgressPanel prgPane = (JobProgressPanel) job.elementAt(3);
			long total = 1, pass = 0;
			if (job.elementAt(4) != null) {
				try {
					java.util.Date startTime = sdf.parse( (String) job.elementAt(7));
					java.util.Date finishTime = sdf.parse( (String) job.elementAt(4));
					java.util.Date now = new java.util.Date();
					// For a start of 10:00:00 and a predicted finish of 10:10:00, total is 600000
					// ms; at 10:05:00 pass is 300000, giving 50.
					total = finishTime.getTime() - startTime.getTime();
					pass = now.getTime() - startTime.getTime();
				}
				catch (NumberFormatException n) {}
			}
			else {
				// no predicted finish time: advance the bar in steps and wrap around
				total = 100;
				// For example 95 becomes 100, which wraps to 2, so in this mode pass never reaches
				// total and the job is never removed here.
				pass = prgPane.getProgressPercentage() + 5;
				if (pass >= 100)
					pass = 2;
			}
			// The long division truncates before Math.ceil runs, so pass 1 of total 3 gives 33.
			percentage = (int) Math.ceil( (pass * 100) / total);
			if (pass >= total) {
				removeJob(key);
				return 100;
			}
			else {
				prgPane.setProgressPercentage(percentage);
				// Every row is reported as updated, not just this job's row.
				jobTableModel.fireTableRowsUpdated(0, jobTableModel.getRowCount() -
												   1);
			}
		}
		catch (ParseException ex) {}
		return percentage;
	}

	public int getJobCount() {
		return JobList.size();
	}

	public String getJobDescription(Object JobKey) {
		String ret = "";
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return ret;
		Vector v = (Vector) JobList.get(retKey);
		ret = v.elementAt(1).toString();
		return ret;
	}

	private String getJobInfo(Vector v) {
		String ret = "";
		// Builds "description, start label: start, predict label: predict"; a missing date prints
		// as "null".
		ret += v.elementAt(1).toString() + ", ";
		ret += mainFrame.getProperty("jobstatusPanel_JobStartTime") + ": " +
			(String) v.elementAt(7) + ", ";
		ret += mainFrame.getProperty("jobstatusPanel_JobPredictTime") + ": " +
			(String) v.elementAt(4);
		return ret;
	}

	public String getJobInfoString(Object JobKey) {
		String ret = "";
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return ret;
		Vector v = (Vector) JobList.get(retKey);
		ret = getJobInfo(v);
		return ret;
	}

	public HashMap getJobList() {
		// Returns the live map, so changes made through it skip the table rebuild.
		return JobList;
	}

	public Date getJobPredictDate(Object JobKey) {
		java.util.Date date = null;
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return date;
		Vector v = (Vector) JobList.get(retKey);
		date = parseDate(v.elementAt(4));
		return date;
	}

	public Date getJobStartDate(Object JobKey) {
		java.util.Date date = null;
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return date;
		Vector v = (Vector) JobList.get(retKey);
		date = parseDate(v.elementAt(7));
		return date;
	}

	/**
	 * Yields null both for a missing date and for a string the format cannot parse.
	 */
	private Date parseDate(Object s) {
		if (s == null)
			return null;
		try {
			return sdf.parse( (String) s);
		}
		catch (ParseException e) {
			return null;
		}
	}

	public int getJobType(Object JobKey) {
		// An unknown key gives 0, the same value as TYPE_LOGICAL_DRIVE.
		int type = 0;
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return type;
		Vector v = (Vector) JobList.get(retKey);
		type = Integer.parseInt(v.elementAt(0).toString());
		return type;
	}

	/**
	 * Tries a direct map hit first, then scans the keys and asks each stored JobKeyObject whether
	 * it equals the argument. It returns the stored instance so that map get and remove work, or
	 * null when nothing matches.
	 */
	public Object getKey(Object Key) {
		Object obj = null;
		if (JobList.containsKey(Key))
			return Key;
		java.util.Iterator iter = JobList.keySet().iterator();
		while (iter.hasNext()) {
			Object tmp = iter.next();
			if (tmp instanceof JobKeyObject) {
				if ( ( (JobKeyObject) tmp).equals(Key)) {
					obj = tmp;
					break;
				}
			}
		}
		return obj;
	}

	public int getProgress(Object key) {
		Object retKey = getKey(key);
		// An unknown job reports 100, so a removed job reads as complete.
		if (retKey == null)
			return 100;
		Vector job = (Vector) JobList.get(retKey);
		JobProgressPanel prgPane = (JobProgressPanel) job.elementAt(3);
		return prgPane.getProgressPercentage();
	}

	public int getProgressValue(Object JobKey) {
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return -1;
		Vector v = (Vector) JobList.get(retKey);
		JobProgressPanel progressPane = (JobProgressPanel) v.elementAt(3);
		// Reads the value kept by the panel's LineAnim surface, not the panel percentage that
		// execute and getProgress use.
		return ( (LineAnim) progressPane.surface).getProgressValue();
	}

	public void removeAllJob() {
		JobList.clear();
		retainJobTableModel();
	}

	public void removeAllJobByLdLvId(int LdLvId) {
		// iterate over a snapshot, since removeJob modifies JobList
		java.util.Iterator iter = new ArrayList(JobList.values()).iterator();
		while (iter.hasNext()) {
			Vector v = (Vector) iter.next();
			// Relies on slot 5 of every row holding a JobKeyObject.
			JobKeyObject key = (JobKeyObject) v.get(5);
			if (key.getLogicalDriveID() == LdLvId)
				removeJob(key);
			else {
				// A job not keyed to this drive ID is matched against the member drives' channel,
				// SCSI ID and LUN.
				DummyLD Ld = mainFrame.device.getLd(LdLvId);
				if (Ld != null) {
					for (int i = 0; i < Ld.drives.size(); i++) {
						DummyDrive drive = (DummyDrive) Ld.drives.get(i);
						if (key.getScsiChannelNumber() == drive.logicalChlNum &&
							key.getScsiID() == drive.scsiID &&
							key.getScsiLun() == drive.lun)
							removeJob(key);
						else if (key.getActionType() == 22) {
							if (key.getSrcScsiChannelNumber() == drive.logicalChlNum &&
								key.getSrcScsiID() == drive.scsiID &&
								key.getSrcScsiLun() == drive.lun)
								removeJob(key);
						}
					}
				} else {
					mainFrame.device.getLv(LdLvId);
				}
			}
		}
	}

	public void removeJob(Object JobKey) {
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return;
		JobList.remove(retKey);
		retainJobTableModel();
	}

	private void retainJobTableModel() {
		// Hands the model a fresh list of the current rows, then notifies the table.
		jobTableModel.setDataVector(new java.util.ArrayList(JobList.values()), column);

		jobTableModel.fireTableDataChanged();
	}

	/**
	 * Finds the first key that matches all five fields, removes its job, then calls its creater,
	 * which sees the job already gone. Returns whether a match was found.
	 */
	public boolean setJobFinish(int ldID, int logicalChlNum, int scsiID, int lun,
								int stopCode) {
		boolean rc = false;
		JobKeyObject key = null;
		JobCreater creater = null;
		java.util.Iterator i = JobList.keySet().iterator();

		while (i.hasNext()) {
			// Every key in the map is cast to JobKeyObject here.
			key = (JobKeyObject) i.next();
			if (key.getLogicalDriveID() == ldID &&
				key.getScsiChannelNumber() == logicalChlNum &&
				key.getScsiID() == scsiID &&
				key.getScsiLun() == lun &&
				key.getStopCode() == stopCode) {
				creater = key.creater;
				rc = true;
				break;
			}
		}
		if (rc) {
			removeJob(key);
			creater.jobFinish(key);
		}

		return rc;
	}

	public void setProgressValue(Object JobKey, int percentage) {
		Object retKey = getKey(JobKey);
		if (retKey == null)
			return;
		Vector v = (Vector) JobList.get(retKey);
		JobProgressPanel progressPane = (JobProgressPanel) v.elementAt(3);
		( (LineAnim) progressPane.surface).setProgressValue(percentage);
		// Puts the same panel object back into slot 3.
		v.setElementAt(progressPane, 3);
		jobTableModel.fireTableRowsUpdated(0, jobTableModel.getRowCount() -
										   1);
	}


	/**
	 * Reloads the two header titles from the frame's properties and applies them to the table.
	 */
	public void setText() {
		column[1] = mainFrame.getProperty("jobstatusPanel_JobDescription");
		column[2] = mainFrame.getProperty("jobstatusPanel_JobStatus");
		jobTableModel.setColumnIdentifiers(column);
	}

}
