/*
 * Models one controller channel, either backed by a live jalterix Channel (first constructor,
 * whose state is copied in by mapping) or built from values passed in (the other two
 * constructors). Every construction path registers the instance in the owning DummyDevice's
 * lstmodChannelList and, for a fibre channel whose mode equals MODE_HOST, in
 * lstmodfibreChannelList as well. Getters expose the cached mode, type, IDs, width and clock, and
 * a group of methods converts between numeric transfer periods and display strings, with different
 * tables per channel type. Apart from setChannelMode, the setters change the cached fields only in
 * dummy mode; otherwise they send setChannelParameter or setScsiId to the real channel and the
 * cached value stays as it was until update() refetches the channel and reruns mapping().
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Channel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class DummyChannel
{
	public static final int TERMINATION_NONE = -1;

	// static values for channel mode
	public static final int MODE_DRIVE = 0x0000;
	public static final int MODE_HOST = 0x0001;
	/**
	 * 0x0200 is the RCC bit, and MODE_RCC is that bit plus MODE_HOST; mapping keeps exactly these
	 * two bits of the raw mode (mask 0x0201).
	 */
	public static final int MODE_DriveRCC = 0x0200;
	public static final int MODE_RCC = 0x0201;

	// static values for fibre/scsi channel
	public static final int TYPE_SCSI = 0x0000;
	/**
	 * Types are compared against the low six bits of the raw type, since mapping masks it with
	 * 0x3f; a host-mode TYPE_LAN_PORT channel is stored as TYPE_iSCSI by mapping.
	 */
	public static final int TYPE_FIBRE = 0x0002;
	public static final int TYPE_LAN_PORT = 0x0011;
	public static final int TYPE_PATA = 0x0003;
	public static final int TYPE_SATA = 0x0004;
	public static final int TYPE_iSCSI = 0x0020;
	
	/**
	 * getTransferWidthString tests only WIDTH_NARROW for SCSI, so any other value, including
	 * WIDTH_PATA or WIDTH_SATA, reads as "Wide".
	 */
	public static final int WIDTH_NARROW = 0;
	public static final int WIDTH_WIDE = 1;
	public static final int WIDTH_PATA = 2;
	public static final int WIDTH_SATA = 3;

	public static final int TERMINATION_DISABLE = 0;
	public static final int TERMINATION_ENABLE = 1;

	public static final int PARITY_CHECK_DISABLE = 0;
	public static final int PARITY_CHECK_ENABLE = 1;
	
	public static final int DRIVE_AUTO_ID = 0x007f;
	public static final int DRIVE_DISABLE_ID = 0x00ff;
	
	// keep data for checking
	DummyDevice device;
	/**
	 * Set only by the first constructor and by update(); the real-mode branches of the setters,
	 * getTransferClockList and update() all dereference it.
	 */
	public Channel realChannel;
	int termination;
	int parity;
	int transferWidth;
	int defTransferWidth;
	int syncTransferClock;
	int defSyncTransferClock;
	int channelType;
	int modeOfHostOrDrive;
	/**
	 * Chooses whether setters write the cached fields (true) or call realChannel (false).
	 */
	boolean dummyMode = false;
	/**
	 * Rewritten by setPID and setSID as a multiple of 16 derived from the last ID they process.
	 */
	int fibreIdBase = 0;
	/**
	 * 1 when bit 0x40 of the raw channel type is set, else 0; canChangeId and getChannelModeString
	 * branch on it.
	 */
	int fixRcc = 0;
	int fibreConnectionMode = -1;
	String nodeName = "";
	String portName = "";
	/**
	 * Filled only for fibre channels in mapping, from the third column of each getHostIdentifier
	 * row; stays null if that call fails or returns null.
	 */
	public String[] wwpn;
	private boolean enableTerminator;
	/**
	 * TreeSets, so iteration order and what counts as a duplicate ID follow DummySCSIID's
	 * ordering; getIdString, getPID and getSID all read them in that order.
	 */
	public Set pscsiid = new TreeSet();
	public Set sscsiid = new TreeSet();
	int logicalNum;
	int physicalNum;
	/**
	 * Bitmask bytes taken from the device; null means isSupportRCC answers false for every
	 * channel.
	 */
	byte[] supportRcc = null;


	// Constructor for real
	public DummyChannel(Channel device, DummyDevice dd)
	{
		// Both realChannel and device must be assigned before mapping(), which reads the channel
		// and then touches device.lstmodChannelList.
		realChannel = device;
		this.device = dd;
		dummyMode = false;

		mapping();

	} // DummyChannel(Channel, DummyDevice)

	// Constructor for dummy
	public DummyChannel(int chnlno, int log, int mode, int[] pid, int[] sid,
			int dtype, int term, int syncTxClock, int width, String nn, String pn, DummyDevice dd)
	{
		physicalNum = chnlno;
		logicalNum = log;
		modeOfHostOrDrive = mode;
		channelType = dtype;
		termination = term;
		transferWidth = width;
		syncTransferClock = syncTxClock;
		nodeName = nn;
		portName = pn;
		this.device = dd;
		dummyMode = true;

		// logicalNum is assigned above because setPID and setSID pass it into each DummySCSIID
		// they create.
		setPID(pid);
		setSID(sid);

		// Added without the duplicate check that mapping performs, so two dummy channels with the
		// same physical number both appear in the list.
		this.device.lstmodChannelList.addElement(this);

		// The mode test is exact equality, so a fibre channel in MODE_RCC (0x0201) is kept out of
		// the fibre list.
		if (channelType == TYPE_FIBRE)
		{
			if (modeOfHostOrDrive == MODE_HOST)
			{
				this.device.lstmodfibreChannelList.addElement(this);
			}
		}
	} // DummyChannel(int, int, int, int[], int[], int, int, int, int, String, String, DummyDevice)

	/**
	 * Same as the constructor above except that nodeName and portName keep their empty-string
	 * defaults.
	 */
	public DummyChannel(int chnlno, int log, int mode, int[] pid, int[] sid,
			int dtype, int term, int syncTxClock, int width, DummyDevice dd)
	{
		physicalNum = chnlno;
		logicalNum = log;
		modeOfHostOrDrive = mode;
		channelType = dtype;
		termination = term;
		transferWidth = width;
		syncTransferClock = syncTxClock;
		this.device = dd;
		dummyMode = true;

		setPID(pid);
		setSID(sid);

		// Here device is the field set a few lines up (the parameter is dd), so that assignment
		// has to come first.
		device.lstmodChannelList.addElement(this);

		if (channelType == TYPE_FIBRE)
		{
			if (modeOfHostOrDrive == MODE_HOST)
			{
				device.lstmodfibreChannelList.addElement(this);
			}
		}
	} // DummyChannel(int, int, int, int[], int[], int, int, int, int, DummyDevice)

	/**
	 * True only when the channel is not fixed RCC, is fibre, SCSI or iSCSI, and its mode lacks at
	 * least one of bits 0x0201; MODE_HOST gives 0x0001 and passes, MODE_RCC gives 0x0201 and
	 * fails, MODE_DriveRCC gives 0x0200 and passes.
	 */
	public boolean canChangeId()
	{
		if (getFixedRedundantCommChannel() == 0 && (getChannelType() ==
				TYPE_FIBRE || getChannelType() == TYPE_SCSI || getChannelType() ==
				TYPE_iSCSI) && (getChannelMode() & 0x0201) != 0x0201)
			return true;
		else
			return false;
	}
	
	public int getChannelLogicalNum()
	{
		return logicalNum;
	}

	// getChannelMode
	/**
	 * this accessor method returns the mode of this channel. <br>
	 * the mode consists of drive mode or host mode and the RCC bit.
	 * 
	 * @return	mode
	 */
	public int getChannelMode()
	{
		return modeOfHostOrDrive;
	} // getChannelMode()

	// getChannelModeString
	/**
	 * this accessor method returns the mode of this channel. <br>
	 * same as #getChannelMode() but it returns a string expression.
	 * 
	 * @return	mode
	 */
	public String getChannelModeString()
	{
		String ret = "";
		// For a fixed RCC channel only the host bit picks the label; otherwise the mode must equal
		// one of the four constants exactly, and any other value returns "".
		if (getFixedRedundantCommChannel() > 0)
		{
			// for fixed RCC
			if ((getChannelMode() & MODE_HOST) == 0)
			{
				ret = device.mainFrame.getProperty("ChannelModeRccDrive");
			}
			else
			{
				ret = device.mainFrame.getProperty("ChannelModeRcc");
			}
		}
		else
		{
			// original
			if (modeOfHostOrDrive == MODE_DRIVE)
				ret = device.mainFrame.getProperty("ChannelModeDrive");
			else if	(modeOfHostOrDrive == MODE_HOST)
				ret = device.mainFrame.getProperty("ChannelModeHost");
			else if (modeOfHostOrDrive == MODE_DriveRCC)
				ret = device.mainFrame.getProperty("ChannelModeRccDrive");
			else if (modeOfHostOrDrive == MODE_RCC)
				ret = device.mainFrame.getProperty("ChannelModeRcc");
		}

		return ret;
	}

	public int getChannelPhysicalNum()
	{
		return physicalNum;
	}

	// getChannelType
	/**
	 * this returns the type of this channel. <br>
	 * it returns static data, which indicate fibre and so on.
	 * 
	 * @return type
	 */
	public int getChannelType()
	{
		return channelType;
	} // getChannelType()

	public String getChannelTypeString()
	{
		// Types outside the six constants give an empty string.
		String ret = "";

		if (channelType == TYPE_SCSI)
			ret = "SCSI";
		else if (channelType == TYPE_FIBRE)
			ret = "Fibre";
		else if (channelType == TYPE_LAN_PORT)
			ret = "LAN";
		else if (channelType == TYPE_PATA)
			ret = "PATA";
		else if (channelType == TYPE_SATA)
			ret = "SATA";
		else if (channelType == TYPE_iSCSI)
			ret = "iSCSI";

		return ret;
	} // getChannelTypeString()

	public String getDefSyncTransferClockString()
	{
		// isCurrent is false here, so a default period of 0 shows as "Auto" on fibre, SATA and
		// PATA channels instead of an empty string.
		return getSyncTransferClockString(defSyncTransferClock, false);
	} // getDefSyncTransferClockString()

	public String getDefTransferWidthString()
	{
		return getTransferWidthString(defTransferWidth);
	}

	public int getFibreConnectionMode()
	{
		return fibreConnectionMode;
	}

	public int getFibreIdBase()
	{
		return fibreIdBase;
	}

	public String getFibreNodeName()
	{
		return nodeName;
	}

	public String getFibrePortName()
	{
		return portName;
	}

	// getFixedRedundantCommChannel
	/**
	 * Returns whether this channel is a fixed RCC channel.
	 * 
	 * @return 1 for a channel with fixed mode RCC, otherwise 0.
	 */
	public int getFixedRedundantCommChannel()
	{
		return fixRcc;
	}

	public String getIdString()
	{
		// Primary IDs come first, then secondary; every ID is followed by ", ", so the result ends
		// with a separator and is "" when both sets are empty.
		StringBuffer buf = new StringBuffer();

		Iterator iter = pscsiid.iterator();
		while (iter.hasNext())
		{
			buf.append(((DummySCSIID)iter.next()).scsiid + ", ");
		}

		iter = sscsiid.iterator();
		while (iter.hasNext())
		{
			buf.append(((DummySCSIID)iter.next()).scsiid + ", ");
		}
		return buf.toString();
	}

	public int[] getPID()
	{
		// The array is sized to the set, so an empty set yields a zero-length array rather than
		// null.
		int rc[] = new int[pscsiid.size()];
		int ii = 0;
		Iterator iter = pscsiid.iterator();
		while (iter.hasNext())
		{
			rc[ii++] = ((DummySCSIID)iter.next()).scsiid;
		}
		return rc;
	} // getPID()

	public int getParity()
	{
		return parity;
	}

	// getPeriodFromClockString
	/**
	 * this method changes a frequency in String expression to period and
	 * returns it.
	 * 
	 * @param strClock a frequency in String format.
	 * @return period proper value in integer.
	 */
	public int getPeriodFromClockString(String strClock)
	{
		// Reverses getSyncTransferClockString's tables: a known label maps straight to its period,
		// and anything else is stripped of its unit and divided into a per-type constant, with a
		// non-numeric leftover making parseInt throw NumberFormatException.
		int clk;
		int ret = -1;

		// Types 2 and 4 are TYPE_FIBRE and TYPE_SATA; only this branch matches "Auto" ignoring
		// case.
		if (channelType == 2 || channelType == 4)
		{
			if (strClock.equalsIgnoreCase("Auto"))
				ret = 0;
			else if (strClock.equals("330 MHz"))
				ret = 96;
			else if (strClock.equals("440 MHz"))
				ret = 72;
			else if (strClock.equals("660 MHz"))
				ret = 48;
			else if (strClock.equals("1 GHz"))
				ret = 32;
			else if (strClock.equals("1.33 GHz"))
				ret = 24;
			else if (strClock.equals("1.5 GHz"))
				ret = 21;
			else if (strClock.equals("2 GHz"))
				ret = 16;
			else
			{
				// For example "800 MHz" becomes 800, and 32000 / 800 gives period 40.
				clk = Integer.parseInt(strClock.replaceAll(" MHz", ""));
				ret = 32000 / clk;
			}
		}
		else if (channelType == 3)
		{
			// Type 3 is TYPE_PATA, whose labels end in " MB"; e.g. "50 MB" falls through to 3200 /
			// 50 = 64.
			if (strClock.equals("Auto"))
				ret = 0;
			else if (strClock.equals("33 MB"))
				ret = 96;
			else if (strClock.equals("44 MB"))
				ret = 72;
			else if (strClock.equals("66 MB"))
				ret = 48;
			else if (strClock.equals("100 MB"))
				ret = 32;
			else if (strClock.equals("133 MB"))
				ret = 24;
			else if (strClock.equals("150 MB"))
				ret = 21;
			else
			{
				clk = Integer.parseInt(strClock.replaceAll(" MB", ""));
				ret = 3200 / clk;
			}
		}
		else
		{
			// SCSI and every remaining type; for example "50 MHz" is not in the table and gives
			// 250 / 50 = 5.
			if (strClock.equals("Async"))
				ret = 0;
			else if (strClock.equals("2.5 MHz"))
				ret = 100;
			else if (strClock.equals("2.8 MHz"))
				ret = 87;
			else if (strClock.equals("3.3 MHz"))
				ret = 75;
			else if (strClock.equals("4.0 MHz"))
				ret = 61;
			else if (strClock.equals("5.0 MHz"))
				ret = 50;
			else if (strClock.equals("5.8 MHz"))
				ret = 43;
			else if (strClock.equals("6.7 MHz"))
				ret = 37;
			else if (strClock.equals("8.0 MHz"))
				ret = 31;
			else if (strClock.equals("10.0 MHz"))
				ret = 25;
			else if (strClock.equals("13.8 MHz"))
				ret = 18;
			else if (strClock.equals("16.6 MHz"))
				ret = 15;
			else if (strClock.equals("20 MHz"))
				ret = 12;
			else if (strClock.equals("33 MHz"))
				ret = 11;
			else if (strClock.equals("40 MHz"))
				ret = 10;
			else if (strClock.equals("80 MHz"))
				ret = 9;
			else if (strClock.equals("160 MHz"))
				ret = 8;
			else if (strClock.equals("320 MHz"))
				ret = 7;
			else
			{
				clk = Integer.parseInt(strClock.replaceAll(" MHz", ""));
				ret = 250 / clk;
			}
		}

		return ret;
	}

	public int[] getSID()
	{
		int rc[] = new int[sscsiid.size()];
		int ii = 0;
		Iterator iter = sscsiid.iterator();
		while (iter.hasNext())
		{
			rc[ii++] = ((DummySCSIID)iter.next()).scsiid;
		}
		return rc;
	}

	public int getSyncTransferClock()
	{
		return syncTransferClock;
	}

	public String getSyncTransferClockString(int syncTxPeriod, boolean isCurrent)
	{
		String ret = "";

		// Fibre and SATA share one table; period 0 is tested first, so the fallback division never
		// divides by zero, and e.g. period 40 gives 32000 / 40 = "800 MHz".
		if (channelType == 2 || channelType == 4)
		{
			if (syncTxPeriod == 0)
				if (isCurrent)
					ret = "";
				else
					ret = "Auto";
			else if (syncTxPeriod == 96)
				ret = "330 MHz";
			else if (syncTxPeriod == 72)
				ret = "440 MHz";
			else if (syncTxPeriod == 48)
				ret = "660 MHz";
			else if (syncTxPeriod == 32)
				ret = "1 GHz";
			else if (syncTxPeriod == 24)
				ret = "1.33 GHz";
			else if (syncTxPeriod == 21)
				ret = "1.5 GHz";
			else if (syncTxPeriod == 16)
				ret = "2 GHz";
			else
				ret = "" + (32000 / syncTxPeriod) + " MHz";
		}
		else if (channelType == 3)
		{
			// The PATA branch uses the same periods as its getPeriodFromClockString branch, with
			// MHz labels; an unlisted period 64 gives 3200 / 64 = "50 MHz".
			if (syncTxPeriod == 0)
				if (isCurrent)
					ret = "";
				else
					ret = "Auto";
			else if (syncTxPeriod == 96)
				ret = "33 MHz";
			else if (syncTxPeriod == 72)
				ret = "44 MHz";
			else if (syncTxPeriod == 48)
				ret = "66 MHz";
			else if (syncTxPeriod == 32)
				ret = "100 MHz";
			else if (syncTxPeriod == 24)
				ret = "133 MHz";
			else if (syncTxPeriod == 21)
				ret = "150 MHz";
			else
				ret = "" + (3200 / syncTxPeriod) + " MHz";
		}
		else if (channelType == 0x20)
		{ // iSCSI
			// For iSCSI the value is a link status code (mapping substitutes
			// getCurrentNetXferSpeed for host LAN ports), and codes not listed return "".
			if (syncTxPeriod == 0)
				ret = "Link not detected";
			else if (syncTxPeriod == 1)
				ret = "Link detected - currently negotiating";
			else if (syncTxPeriod == 2)
				ret = "Negotiated to 10Mb/sec, Half Duplex";
			else if (syncTxPeriod == 3)
				ret = "Negotiated to 100Mb/sec, Half Duplex";
			else if (syncTxPeriod == 4)
				ret = "Negotiated to 1Gb/sec, Half Duplex";
			else if (syncTxPeriod == 8)
				ret = "Negotiated to 10Mb/sec, Full Duplex";
			else if (syncTxPeriod == 9)
				ret = "Negotiated to 100Mb/sec, Full Duplex";
			else if (syncTxPeriod == 0xA)
				ret = "Negotiated to 1Gb/sec, Full Duplex";
			else if (syncTxPeriod == 0xFF)
				ret = "Link detected but negotiation failed";
		}
		else
		{
			// The SCSI fallback divides 250 by the period, so period 5 gives "50 MHz"; period 0 is
			// caught first as "Async".
			if (syncTxPeriod == 0)
				ret = "Async";
			else if (syncTxPeriod == 100)
				ret = "2.5 MHz";
			else if (syncTxPeriod == 87)
				ret = "2.8 MHz";
			else if (syncTxPeriod == 75)
				ret = "3.3 MHz";
			else if (syncTxPeriod == 62)
				ret = "4.0 MHz";
			else if (syncTxPeriod == 50)
				ret = "5.0 MHz";
			else if (syncTxPeriod == 43)
				ret = "5.8 MHz";
			else if (syncTxPeriod == 37)
				ret = "6.7 MHz";
			else if (syncTxPeriod == 31)
				ret = "8.0 MHz";
			else if (syncTxPeriod == 25)
				ret = "10.0 MHz";
			else if (syncTxPeriod == 18)
				ret = "13.8 MHz";
			else if (syncTxPeriod == 15)
				ret = "16.6 MHz";
			else if (syncTxPeriod == 12)
				ret = "20 MHz";
			else if (syncTxPeriod == 11)
				ret = "33 MHz";
			else if (syncTxPeriod == 10)
				ret = "40 MHz";
			else if (syncTxPeriod == 9)
				ret = "80 MHz";
			else if (syncTxPeriod == 8)
				ret = "160 MHz";
			else if (syncTxPeriod == 7)
				ret = "320 MHz";
			else
				ret = "" + (250 / syncTxPeriod) + " MHz";
		}

		return ret;
	} // getSyncTransferClockString()

	public String getSyncTransferClockString()
	{
		// isCurrent is true, so an inactive fibre, SATA or PATA channel gives "", which
		// getTransferWidthString tests for.
		return getSyncTransferClockString(syncTransferClock, true);
	}

	public int getTermination()
	{
		return termination;
	}

	public java.util.Vector getTransferClockList(MainFrame parent)
	{
		int i;
		java.util.Vector list = new java.util.Vector();

		// Tests the frame's dummyMode flag, not this channel's own field.
		if (parent.dummyMode)
		{
			// Dummy lists come from the device's value arrays: SCSI and iSCSI (case 32) values get
			// " MHz", fibre and SATA periods are turned into labels, PATA values get " MB", and
			// other types give an empty list.
			switch (channelType)
			{
				case 0:
				case 32:
				{
					for (i = 0; i < parent.device.SyncTxClockValueListScsi.length; i++)
					{
						list.add(parent.device.SyncTxClockValueListScsi[i] + " MHz");
					}
				} break;
				case 2:
				case 4:
				{
					for (i = 0; i < parent.device.SyncTxClockValueListFibre.length;
							i ++)
					{
						list.add(getSyncTransferClockString(parent.device.SyncTxClockValueListFibre[i], false));
					}
				} break;
				case 3:
				{
					for (i = 0; i < parent.device.SyncTxClockValueListATA.length; i++)
					{
						list.add(parent.device.SyncTxClockValueListATA[i] + " MB");
					}
				} break;
			} // switch(channelType)
		}
		else
		{
			// The channel's minimum transfer period caps the offered speeds, where a smaller
			// period means faster; e.g. maxClk 10 adds 20, 33 and 40 MHz after the fixed entries
			// and stops there.
			int maxClk = realChannel.getMinXferClock();

			if (channelType == TYPE_SCSI || channelType - 64 == TYPE_SCSI /* for
					fixed RCC */ || channelType == TYPE_iSCSI)
			{
				list.addElement(parent.getProperty("hostChannelListPanelCurTxClock_Async")); // Async
				list.addElement("2.5 MHz");
				list.addElement("2.8 MHz");
				list.addElement("3.3 MHz");
				list.addElement("4.0 MHz");
				list.addElement("5.0 MHz");
				list.addElement("5.8 MHz");
				list.addElement("6.7 MHz");
				list.addElement("8.0 MHz");
				list.addElement("10.0 MHz");
				list.addElement("13.8 MHz");
				list.addElement("16.6 MHz");

				if (maxClk <= 12)
					list.addElement("20 MHz");
				if (maxClk <= 11)
					list.addElement("33 MHz");
				if (maxClk <= 10)
					list.addElement("40 MHz");
				if (maxClk <= 9)
					list.addElement("80 MHz");
				if (maxClk <= 8)
					list.addElement("160 MHz");
				if (maxClk <= 7)
					list.addElement("320 MHz");
			}
			else if (channelType == TYPE_FIBRE || channelType - 64 == TYPE_FIBRE /* for
					fixed RCC */)
			{
				// Fibre offers only "1 GHz" for a minimum period of 32 and Auto, 1 GHz and 2 GHz
				// for 16; any other value leaves the list empty.
				if (maxClk == 32)
				{
					list.addElement("1 GHz");
				}
				else if (maxClk == 16)
				{
					list.addElement("Auto");
					list.addElement("1 GHz");
					list.addElement("2 GHz");
				}
			}
			else if (channelType == TYPE_PATA)
			{
				// These " MB" labels are the ones getPeriodFromClockString's PATA branch parses
				// back into periods.
				list.addElement("Auto");
				list.addElement("33 MB");
				list.addElement("44 MB");
				list.addElement("66 MB");
				list.addElement("100 MB");
				list.addElement("133 MB");
			}
			else if (channelType == TYPE_SATA)
			{
				list.addElement("Auto");
				list.addElement("330 MHz");
				list.addElement("440 MHz");
				list.addElement("660 MHz");
				list.addElement("1 GHz");
				list.addElement("1.33 GHz");
				list.addElement("1.5 GHz");
			}
		} // if (parent.dummyMode)

		return list;
	} // getTransferClockList(MainFrame)

	public java.util.Vector getTransferWideList(MainFrame parent)
	{
		java.util.Vector list = new java.util.Vector();

		// SCSI and iSCSI get two entries, narrow then wide; fibre, PATA and SATA get one, and a
		// LAN port gets none.
		if (channelType == TYPE_SCSI || channelType == TYPE_iSCSI)
		{
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_scsi_narrow"));
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_scsi_wide"));
		}
		else if (channelType == TYPE_FIBRE)
		{
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_fibre"));
		}
		else if (channelType == TYPE_PATA)
		{
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_PATA"));
		}
		else if (channelType == TYPE_SATA)
		{
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_SATA"));
		}

		return list;
	} // getTransferWideList(MainFrame)

	public int getTransferWidth()
	{
		return transferWidth;
	}

	public String getTransferWidthString(int width)
	{
		// If channel type is SCSI, return Narrow or Wide
		// If channel type is Fibre and channel is active(clock is non-zero), return Serial
		// If channel type is Fibre and channel is inactive(clock is zero), return ""
		// PATA, SATA and iSCSI return their type name, or "" while the clock string is empty

		String ret = "";

		// Only SCSI reads the width argument; the other types look at the current clock, so
		// getDefTransferWidthString on a fibre channel still depends on the current, not the
		// default, clock.
		if (channelType == TYPE_SCSI)
			if (width == WIDTH_NARROW)
				ret = "Narrow";
			else
				ret = "Wide";
		else if (channelType == TYPE_FIBRE)
			if (getSyncTransferClockString().equals(""))
				ret = "";
			else
				ret = "Serial";
		else if (channelType == TYPE_LAN_PORT)
			ret = "Network I/O";
		else if (channelType == TYPE_PATA)
			if (getSyncTransferClockString().equals(""))
				ret = "";
			else
				ret = "PATA";
		else if (channelType == TYPE_SATA)
			if (getSyncTransferClockString().equals(""))
				ret = "";
			else
				ret = "SATA";
		else if (channelType == TYPE_iSCSI)
			if (getSyncTransferClockString().equals(""))
				ret = "";
			else
				ret = "iSCSI";

		return ret;
	} // getTransferWidthString(int)

	public String getTransferWidthString()
	{
		return getTransferWidthString(transferWidth);
	}

	// isHostChannel
	/**
	 * this method returns a flag whether this is host channel.
	 * 
	 * @return true host channel
	 */
	public boolean isHostChannel()
	{
		// Only the low six bits are compared, so MODE_RCC (0x0201) counts as host and
		// MODE_DriveRCC (0x0200) does not.
		return ((this.modeOfHostOrDrive & 0x003f) == MODE_HOST);
	} // isHostChannel()

	// isSupportRCC
	/**
	 * Returns whether this channel can change to RCC port or not.
	 * if true then possible, false then impossible.
	 *
	 * @return		true(RCC possible), false(RCC impossible)
	 */
	public boolean isSupportRCC()
	{
		if (supportRcc == null)
		{
			return false;
		}
		
		int chlno = getChannelPhysicalNum();
		// Each byte is tested for this channel's bit; e.g. physical channel 3 gives mask 0x08, and
		// any byte with bit 3 set returns true.
		int chlbit = 1 << chlno;
		for (int i = 0 ; i < supportRcc.length ; i++)
		{
			if ((chlbit & supportRcc [i]) == chlbit)
			{
				return true;
			}
		}
		
		return false;
	}

	// isTermEnable
	/**
	 * this method returns a flag whether a termination is enable or not.
	 * 
	 * @return true enable
	 */
	public boolean isTermEnable()
	{
		return enableTerminator;
	} // isTermEnable()

	// mapping
	/**
	 * mapping real value to dummy instance.
	 */
	private void mapping()
	{
		// logicalNum must be set before setPID, setSID and getHostIdentifier below, which all use
		// it.
		physicalNum = realChannel.getPhysicalChannelNumber();
		logicalNum = realChannel.getLogicalChannelNumber();

		// get channel mode of this channel
		int mode = realChannel.getChannelMode();
		modeOfHostOrDrive = (mode & 0x0201);

		// get type of this channel
		channelType = realChannel.getChannelType() & 0x3f;
		
		// get fixed RCC info. if bit is on, then it is fixed RCC
		fixRcc = ((realChannel.getChannelType() & 0x40) > 0) ? 1 : 0;

		// Termination and parity are bits 1 and 2 of the same raw mode word; e.g. raw 0x0207
		// yields mode 0x0201, termination 1 and parity 1.
		termination = (mode & 0x0002) >> 1;

		parity = (mode & 0x0004) >> 2;

		transferWidth = realChannel.getCurrentXferWidth();

		defTransferWidth = realChannel.getDefaultXferWidth();

		syncTransferClock = realChannel.getCurrentXferClock();

		defSyncTransferClock = realChannel.getDefaultXferClock();
		
		// Must follow the syncTransferClock assignment above; the network speed code that replaces
		// it is decoded by the iSCSI branch of getSyncTransferClockString.
		if ((channelType == TYPE_LAN_PORT) && (modeOfHostOrDrive == MODE_HOST)) {
			channelType = TYPE_iSCSI;
			syncTransferClock = realChannel.getCurrentNetXferSpeed();
		}

		// setPID and setSID below overwrite this value whenever they receive a non-empty ID list.
		fibreIdBase = realChannel.getFiberHostIDBase();
		portName = realChannel.getWwpn();
		nodeName = realChannel.getWwnn();
		fibreConnectionMode = realChannel.getFibreConnectionMode();

		supportRcc = device.getSupportRCC();

		// Host channels carry lists of primary and secondary IDs, while drive channels carry one
		// ID of each.
		if ((modeOfHostOrDrive & MODE_HOST) == MODE_HOST)
		{
			setPID(realChannel.getHostIdList(true));
			setSID(realChannel.getHostIdList(false));
		}
		else
		{
			// One-element arrays let drive IDs go through the same setPID and setSID path as host
			// ID lists.
			int[] priDrvId = new int[1];
			int[] secDrvId = new int[1];

			priDrvId[0] = realChannel.getDriveId(true);
			secDrvId[0] = realChannel.getDriveId(false);

			setPID(priDrvId);
			setSID(secDrvId);
		}

		// WWPN
		if (channelType == TYPE_FIBRE) {
			// Either failure is ignored, leaving wwpn as it was (null on the first mapping).
			try {
				String ids[][] = device.realDevice.getHostIdentifier(logicalNum, 0);
				if (ids != null) {
					wwpn = new String[ids.length];
					for (int i = 0; i < ids.length; i++) {
						wwpn[i] = ids[i][2];
					}
				}
			} catch (EIException ex) {
			} catch (AgentException ex) {
			}
		}

		enableTerminator = realChannel.getTerminatorEnable();

		// avoid dupulication
		boolean find = false;

		// mapping also runs from update(), so registration is keyed on physical number; when a
		// matching entry exists, that earlier object stays in the list and this one is not added.
		Enumeration chls = this.device.lstmodChannelList.elements();
		while (chls.hasMoreElements())
		{
			DummyChannel lsChl = (DummyChannel)chls.nextElement();

			if (lsChl.physicalNum == this.physicalNum)
			{
				find = true;
				break;
			}
		}

		if (find == false)
		{
			this.device.lstmodChannelList.addElement(this);
		}

		if (channelType == TYPE_FIBRE)
		{
			find = false;
			Enumeration fibreChls = this.device.lstmodfibreChannelList.elements();
			while (fibreChls.hasMoreElements())
			{
				DummyChannel lsChl = (DummyChannel)fibreChls.nextElement();

				if (lsChl.physicalNum == this.physicalNum)
				{
					find = true;
					break;
				}
			}

			// The duplicate scan runs for every fibre channel, but only a channel whose mode
			// equals MODE_HOST is appended.
			if (find == false && modeOfHostOrDrive == MODE_HOST)
			{
				this.device.lstmodfibreChannelList.addElement(this);
			}
		}
	} // mapping()

	/**
	 * In real mode the mask sent is MODE_RCC when the channel supports RCC and MODE_HOST
	 * otherwise; the cached mode is then updated in both modes, but not if the call throws.
	 */
	public void setChannelMode(int mode) throws AgentException, EIException
	{
		if (dummyMode == false)
		{
			// check to see for fixed RCC
			if (isSupportRCC() == true)
			{
				// for RCC
				realChannel.setChannelParameter(1, MODE_RCC, mode);
			}
			else
			{
				// for original
				realChannel.setChannelParameter(1, MODE_HOST, mode);
			}
		}

		modeOfHostOrDrive = mode;
	} // setChannelMode(int)

	public void setFibreIdBase(int fibreIdBase)
	{
		this.fibreIdBase = fibreIdBase;
	}

	public boolean setPID(int[] PidList)
	{
		// The set is cleared first, so it ends up holding exactly the new IDs; the result is false
		// if any add found a duplicate.
		pscsiid.clear();
		boolean rc = true;
		for (int ii = 0; ii < PidList.length; ii++)
		{
			DummySCSIID dummy = new DummySCSIID(device, logicalNum, PidList[ii]);
			boolean temp = pscsiid.add(dummy);
			rc = rc && temp;
			// The integer division truncates before ceil, so the base is 16 * (id / 16); e.g. ID
			// 37 gives 32. The last ID wins, setSID runs after setPID and decides, and an empty
			// list leaves the base unchanged.
			this.setFibreIdBase((int)(16 * Math.ceil((PidList[ii] / 16))));
		}
		return rc;
	}

	// setParity
	/**
	 * set parity check.
	 * 
	 * @param parity PARITY_CHECK_ENABLE or PARITY_CHECK_DISABLE
	 */
	public void setParity(int parity) throws AgentException, EIException
	{
		// The second argument is the bit mapping reads parity from (0x0004), and the value is
		// shifted into that position.
		if (dummyMode)
			this.parity = parity;
		else
			realChannel.setChannelParameter(1, 4, parity << 2);
	} // setParity(int)

	public boolean setSID(int[] SidList)
	{
		sscsiid.clear();
		boolean rc = true;
		for (int ii = 0; ii < SidList.length; ii++)
		{
			DummySCSIID dummy = new DummySCSIID(device, logicalNum, SidList[ii]);

			boolean temp = sscsiid.add(dummy);
			rc = rc && temp;
			this.setFibreIdBase((int)(16 * Math.ceil((SidList[ii] / 16))));
		}
		return rc;
	} // setSID(int[])

	public void setScsiId(int[] pids, int[] sids) throws AgentException, EIException
	{
		// In real mode only the device is written; pscsiid and sscsiid keep their old contents
		// until update() remaps.
		if (!dummyMode)
		{
			realChannel.setScsiId(pids, sids);
		}
		else
		{
			setPID(pids);
			setSID(sids);
		}
	} // setScsiId(int[], int[])

	// setSyncTransferClock
	/**
	 * set synchronous transfer clock.
	 * 
	 * @param syncTransferClock clock
	 * @throws AgentException
	 * @throws EIException
	 */
	public void setSyncTransferClock(int syncTransferClock) throws AgentException, EIException
	{
		if (dummyMode)
		{
			this.syncTransferClock = syncTransferClock;
		}
		else
		{
			// In real mode the cached clock is left as it was until update() reads it back.
			realChannel.setChannelParameter(15, 0, syncTransferClock);
		}

	} // setSyncTransferClock(int)

	// setTermination
	/**
	 * set termination.
	 * 
	 * @param termination TERMINATION_ENABLE or TERMINATION_DISABLE
	 */
	public void setTermination(int termination) throws AgentException, EIException
	{
		if (dummyMode)
			this.termination = termination;
		else
			realChannel.setChannelParameter(1, 2, termination << 1);
	} // setTermination(int)

	public void setTransferWidth(int transferWidth) throws AgentException, EIException
	{
		if (dummyMode)
		{
			this.transferWidth = transferWidth;
			return;
		}
		else
		{
			// As with the clock, the cached width changes only after update() remaps the channel.
			realChannel.setChannelParameter(17, 0, transferWidth);
		}
	} // setTransferWidth()

	// update
	/**
	 * update to real value.
	 */
	public void update() throws AgentException, EIException
	{
		// The refreshed object must replace realChannel before mapping() runs, because mapping
		// reads every value from it; its duplicate checks prevent a second registration.
		this.realChannel = (Channel)this.realChannel.device.refreshEIObjectData(this.realChannel);
		mapping();
	} // update()

} // DummyChannel
