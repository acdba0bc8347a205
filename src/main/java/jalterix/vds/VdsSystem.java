/*
 * Mirrors one storage subsystem of a hardware provider in memory as lists of drives, LUNs and
 * controllers, and sends management commands for them through the agent. Each operation builds a
 * request with CreateVdsCmd, passes it to agent.ndPassThrough with a reply buffer, and checks the
 * reply's 12-byte status header with CreateVdsCmd.checkVDSStatus before reading any payload. Query
 * replies carry a 2-byte record count at offset 12, with records starting at offset 14. Loading
 * must run drives, then LUNs, then controllers, because LUN parsing looks up drives and their
 * extents, and controller parsing looks up LUNs by ID.
 */
package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.EIObject;
import jalterix.data.SubSystem;
import jalterix.data.VdsController;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsHint;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsProvider;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

import tool.Tool;

public class VdsSystem {
	/**
	 * Every request in this class goes to the device through this agent.
	 */
	Agent agent;
	/**
	 * One command builder serves every call made on this system.
	 */
	CreateVdsCmd cmd;
	/**
	 * Filled by initControllers, initDrives and initLuns; the ByIndex lookups match the load-order
	 * counters those methods assign.
	 */
	public ArrayList controllers;
	public ArrayList drives;
	public VdsProvider hwProvider;
	public ArrayList luns;
	public JLabel mapIcon;
	public JLabel mapLabel;
	public int rectX;

	public int rectY;

	public SubSystem subs;

	public VdsSystem(VdsProvider provider, SubSystem subs, Agent a)
		throws AgentException, VdsException {
		controllers = new ArrayList();
		drives = new ArrayList();
		luns = new ArrayList();
		mapIcon = null;
		mapLabel = null;
		rectX = -1;
		rectY = -1;
		agent = a;
		hwProvider = provider;
		this.subs = subs;
		// The subsystem and the provider get their back references to this object before the first
		// query runs.
		this.subs.vds = this;
		hwProvider.vds = this;

		cmd = new CreateVdsCmd();
		// Order matters: initLuns links LUNs to drives and plex extents to drive extents, and
		// initControllers resolves associated LUN IDs, so each step needs the lists filled by the
		// one before.
		initDrives();
		initLuns();
		initControllers();
	}

	public void addLunPlex(VdsLun lun, VdsLun addLun)
		throws AgentException, VdsException {
		// Commands that return no payload need only the 12-byte status header, so the buffer is
		// exactly that size; the single-command methods below follow the same pattern.
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.addLunPlex(lun, addLun), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void associateController(
		VdsLun lun,
		List active,
		List inactive)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(
			cmd.associateController(lun, active, inactive),
			outData,
			0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void clearDriveFlag(VdsDrive drive, int flag)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.clearDriveFlag(drive, flag), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void createLun(
		List extents,
		long behavior,
		int type,
		String mask,
		byte[] hint)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(
			cmd.createLun(
				hwProvider,
				subs,
				extents,
				behavior,
				type,
				mask,
				hint),
			outData,
			0);
		CreateVdsCmd.checkVDSStatus(outData);
	}


	public void delLun(VdsLun lun) throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.delLun(lun), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void extendLun(VdsLun lun, long behavior, List extents)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.lunExtend(lun, behavior, extents), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);

	}
	//Controller ConnectedLun
	public void getAndSetControllerAssLun(VdsController con)
		throws AgentException, VdsException {
		// Reply records are variable length: a 4-byte size, then the 16-byte LUN ID. With count 2
		// and sizes 20 and 24, records start at 14 and 34, and parsing ends at 58.
		byte[] outData = new byte[1024];
		agent.ndPassThrough(cmd.getAssocaiteLun(con), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		// The old association list is emptied before parsing, so a failed lookup leaves the
		// controller holding only the LUNs matched up to that point.
		con.luns.clear();
		int offset = 12;
		int count = Tool.getInt(outData, offset, 2);
		offset += 2;
		int size = 0;
		for (int index = 0; index < count; index ++){
			size = Tool.getInt(outData, offset, 4);
			byte[] lunData = new byte[16];
			System.arraycopy(outData, offset + 4, lunData, 0, 16);
			// Matching searches the luns list, so initLuns must have run; an unknown ID aborts the
			// load with code 153.
			VdsLun match = getLunByID(lunData);
			offset += size;
			if (match != null){
				con.luns.add(match);
			}else{
				throw new VdsException(153,
						"Can't find math Lun for Controller");
			}
		}
	}

	//Extent

	public void getAndSetLunPlexExtent(VdsLunPlex plex)
		throws AgentException, VdsException {
		byte[] outData = new byte[1024];
		agent.ndPassThrough(cmd.getLunPlexExtent(plex), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		plex.extents.clear();
		int count = 0;
		int index = 12;
		count = Tool.getInt(outData, index, 2);
		index += 2;
		// Each record has the fixed extent size and begins with the drive ID in bytes 0 to 15,
		// followed by the extent ID in bytes 16 to 31.
		int size = VdsExtent.VDS_EXTENT_SIZE;
		for (int i = 0; i < count; i++){
			byte[] extentID = new byte[16];
			byte[] driveID = new byte[16];
			System.arraycopy(outData, index, driveID, 0, 16);
			System.arraycopy(outData, index + 16 , extentID, 0, 16);
			// The extent comes from the owning drive's list filled by setDriveExtent, so drives
			// must be loaded first; a found extent gets its plex back link, and an unknown one
			// throws code 152.
			VdsExtent ex = getDriveByID(driveID).getExtent(extentID);
			index += size;
			if( ex != null ){ 
				ex.plex = plex;
				plex.extents.add(ex);
			}else{
				throw new VdsException(152,
						"Can't find math Extent for Lun Plex");
			}
		}
	}

	public VdsController getControllerByID(byte[] conID) {
		VdsController tmpCon = null;
		for (Iterator i = controllers.iterator(); i.hasNext();) {
			VdsController c = (VdsController) i.next();
			// IDs are compared by turning both byte arrays into Strings with the platform default
			// charset, as in the other ByID lookups; the first match wins, and null is returned
			// when nothing matches.
			if (new String(c.getID()).equals(new String(conID))) {
				tmpCon = c;
				break;
			}
		}
		return tmpCon;
	}

	public VdsController getControllerByIndex(int conIndex) {
		VdsController tmpController = null;
		for (Iterator i = controllers.iterator(); i.hasNext();) {
			VdsController c = (VdsController) i.next();
			// The index is the load-order counter assigned by initControllers, so it refers to the
			// list as last loaded.
			if (c.index == conIndex) {
				tmpController = c;
				break;
			}
		}
		return tmpController;
	}

	public VdsDrive getDriveByID(byte[] driveID) {
		VdsDrive tmpDrv = null;
		for (Iterator i = drives.iterator(); i.hasNext();) {
			VdsDrive c = (VdsDrive) i.next();
			if (new String(c.getID()).equals(new String(driveID))) {
				tmpDrv = c;
				break;
			}
		}
		return tmpDrv;
	}


	public VdsDrive getDriveByIndex(int driveIndex) {
		VdsDrive tmpDrv = null;
		for (Iterator i = drives.iterator(); i.hasNext();) {
			VdsDrive c = (VdsDrive) i.next();
			if (c.index == driveIndex) {
				tmpDrv = c;
				break;
			}
		}
		return tmpDrv;
	}

	public VdsLun getLunByID(byte[] lunID) {
		VdsLun tmpLun = null;
		for (Iterator i = luns.iterator(); i.hasNext();) {
			VdsLun c = (VdsLun) i.next();
			if (new String(c.getID()).equals(new String(lunID))) {
				tmpLun = c;
				break;
			}
		}
		return tmpLun;
	}

	public VdsLun getLunByIndex(int lunIndex) {
		VdsLun tmpLun = null;
		for (Iterator i = luns.iterator(); i.hasNext();) {
			VdsLun c = (VdsLun) i.next();
			if (c.index == lunIndex) {
				tmpLun = c;
				break;
			}
		}
		return tmpLun;
	}

	public VdsHint getLunHints(VdsLun lun)
		throws AgentException, VdsException {
		// The reply is the status header followed by one hint record; only the record is copied
		// out, wrapped in VdsHint and cached on the LUN before returning.
		byte[] outData = new byte[12 + VdsHint.VDS_HINT_SIZE];
		agent.ndPassThrough(cmd.queryLunHints(lun), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		byte[] buff = new byte[VdsHint.VDS_HINT_SIZE];
		System.arraycopy(outData, 12, buff, 0, buff.length);
		VdsHint hint = new VdsHint(buff, this);
		lun.hint = hint;
		return hint;
	}

	public void initControllers() throws AgentException, VdsException {
		controllers.clear();
		byte[] out = new byte[1024];

		// Controller records are variable length, each led by a 4-byte length that includes
		// itself; the record is copied whole, so VdsController receives its own length field too.
		agent.ndPassThrough(cmd.getController(hwProvider, subs), out, 0);
		CreateVdsCmd.checkVDSStatus(out);

		int total = 0;
		int offset = 12;
		total = Tool.getInt(out, offset, 2);
		offset += 2;
		int conIndex = 0;
		for (int i = 0; i < total; i++) {
			int length = Tool.getInt(out, offset, 4);
			// Rejects a length that would read past the reply buffer before the copy is allocated.
			checkRecordBounds(out, offset, length);
			byte[] buff = new byte[length];
			System.arraycopy(out, offset, buff, 0, buff.length);
			VdsController con = new VdsController(buff, this, conIndex);
			offset += length;
			conIndex++;
			// Each controller triggers its own query for associated LUNs before it joins the list.
			getAndSetControllerAssLun(con);
			controllers.add(con);
		}
	}

	//cmd operation
	public void initDrives() throws AgentException, VdsException {
		drives.clear();
		byte[] out = new byte[2048];

		agent.ndPassThrough(cmd.getDrive(hwProvider, subs), out, 0);
		CreateVdsCmd.checkVDSStatus(out);

		int total = 0;
		int offset = 12;
		total = Tool.getInt(out, offset, 2);
		offset += 2;
		int drvIndex = 0;
		for (int i = 0; i < total; i++) {
			int length = Tool.getInt(out, offset, 4);
			checkRecordBounds(out, offset, length);
			byte[] buff = new byte[length];
			System.arraycopy(out, offset, buff, 0, buff.length);
			VdsDrive drv = new VdsDrive(buff, this, drvIndex);
			offset += length;
			drvIndex++;
			Tool.printHexBytes(drv.getID(), "Drive ID:");
			System.out.println("Drive size:" + drv.getSize());
			
			System.out.println("Drive Name:" + drv.getName());
			drives.add(drv);
			// The drive is added first and its extents are then queried, one extra round trip per
			// drive.
			setDriveExtent(drv);
		}
	}

	public void initLuns() throws AgentException, VdsException {
		luns.clear();
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.getLun(hwProvider, subs), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int total = 0;
		int offset = 12;
		total = Tool.getInt(out, offset, 2);
		offset += 2;
		int lunIndex = 0;
		for (int i = 0; i < total; i++) {
			int length = Tool.getInt(out, offset, 4);
			checkRecordBounds(out, offset, length);
			byte[] buff = new byte[length];
			System.arraycopy(out, offset, buff, 0, buff.length);
			VdsLun lun = new VdsLun(buff, this, lunIndex);
			offset += length;
			lunIndex++;
			// setLunDrive needs the drives list, and setLunPlexOfLun sends a plex query plus one
			// extent query per plex.
			luns.add(lun);
			setLunDrive(lun);
			setLunPlexOfLun(lun);
		}
	}

	public void maintenance(EIObject obj, int plexIndex, int time, int dataBlock)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(
			cmd.maintenance(obj, plexIndex, time, dataBlock),
			outData,
			0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	/**
	 * quick function for Lun -> controller.
	 */

	 //Controller ActiveLun
	public VdsController[] queryActiveController(VdsLun lun)
		throws AgentException, VdsException {
		byte[] outData = new byte[1024];
		agent.ndPassThrough(cmd.queryActiveController(lun), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		int count = 0;
		int index = 12;
		count = Tool.getInt(outData, index, 2);
		index += 2;
		// The result array has exactly count slots. Records use the size-prefixed layout of the
		// associated-LUN reply, with the controller ID at bytes 4 to 19. An unknown ID throws code
		// 521, so initControllers must have run.
		VdsController[] cons = new VdsController[count];
		int size = 0;
		for (int i = 0; i < count; i++) {
			size = Tool.getInt(outData, index, 4);
			byte[] conData = new byte[16];
			System.arraycopy(outData, index + 4, conData, 0, 16);
			VdsController c = getControllerByID(conData);
			index += size;
			if(c != null){
				cons[i] = c;
			}else{
				throw new VdsException(521,
						"Can't find math Controller for this lun");				
			}
		}
		return cons;
	}

	public long queryMaxExtendSize(VdsLun lun, List extents)
		throws AgentException, VdsException {
		// Twelve status bytes plus one 8-byte size, read from offset 12.
		byte[] out = new byte[20];
		agent.ndPassThrough(cmd.queryMaxLunExtendSize(lun, extents), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		return Tool.getLong(out, 12, 8);
	}

	public void recoverLun(VdsLun lun) throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.lunRecover(lun), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void refresh() throws AgentException, VdsException {
		// Each init clears its list first, so every object is rebuilt in the same dependency order
		// as in the constructor, and objects from before the refresh are no longer in the lists.
		initDrives();
		initLuns();
		initControllers();
	}

	public void refreshProvider() throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.refreshProvider(hwProvider), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void removeLunPlex(VdsLun lun, VdsLunPlex removePlex)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.removeLunPlex(lun, removePlex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void replaceDrive(VdsDrive srcDrv, VdsDrive destDrv)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.replaceDrive(srcDrv, destDrv), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void resetController(VdsController con)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.resetController(con), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}
	/**
	 * Get/Set methods.
	 */

	public void setControllerStatus(VdsController con, int status)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.setControllerStatus(con, status), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	//Drive Extent
	public void setDriveExtent(VdsDrive drv)
		throws AgentException, VdsException {
		byte[] outData = new byte[1024];
		agent.ndPassThrough(cmd.getDriveExtent(drv), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		// Extent records have the fixed VDS_EXTENT_SIZE, so record i starts at 14 plus i times
		// that size; each extent is given its drive and its position on that drive.
		drv.extents.clear();
		int count = 0;
		int index = 12;
		count = Tool.getInt(outData, index, 2);
		System.out.println("extent count:" + count);
		index += 2;
		int size = VdsExtent.VDS_EXTENT_SIZE;
		int extentIndex = 0;
		for (int i = 0; i < count; i++) {
			byte[] exData = new byte[size];
			System.arraycopy(outData, index, exData, 0, exData.length);
			VdsExtent ex = new VdsExtent(exData, this, drv, extentIndex);
			System.out.println("extent size:" + ex.getSize());
			index += size;
			extentIndex++;
			drv.extents.add(ex);
		}
	}

	public void setDriveFlag(VdsDrive drive, int newFlag)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.setDriveFlag(drive, newFlag), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void setDriveStatus(VdsDrive drive, int newStatus)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.setDriveStatus(drive, newStatus), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	//Lun Drive
	public void setLunDrive(VdsLun lun) {
		// Membership is decided by each drive's belongToLun check against this LUN's ID; nothing
		// is sent to the device.
		lun.drives.clear();
		List drvs = new ArrayList();
		for (Iterator i = drives.iterator(); i.hasNext();) {
			VdsDrive d = (VdsDrive) i.next();
			if (d.belongToLun(lun.getID())) {
				lun.drives.add(d);
			}
		}
	}

	public void setLunHints(VdsLun lun, VdsHint hints)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.applyLunHints(lun, hints), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		// The cached hint is replaced only after the status check returns.
		lun.hint = hints;
	}

	public void setLunMask(VdsLun lun, String s)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.setLunMask(lun, s), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void setLunName(VdsLun lun, String s)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.setLunName(lun, s), out, 0);
		Tool.printHexBytes(out, "set lun name o");
		CreateVdsCmd.checkVDSStatus(out);
	}

	//Lun Plex
	public void setLunPlexOfLun(VdsLun lun)
		throws AgentException, VdsException {
		byte[] outData = new byte[1024];

		agent.ndPassThrough(cmd.getLunPlex(lun), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
		// Plex records have the fixed VDS_PLEX_SIZE; each plex is numbered in reply order and has
		// its extents resolved before it joins the LUN.
		lun.plexs.clear();
		int count = 0;
		int index = 12;
		count = Tool.getInt(outData, index, 2);
		index += 2;
		int size = VdsLunPlex.VDS_PLEX_SIZE;
		int plexIndex = 0;
		for (int i = 0; i < count; i++){
			byte[] buff = new byte[size];
			System.arraycopy(outData, index, buff, 0, buff.length);
			VdsLunPlex plex = new VdsLunPlex(buff, this, lun, plexIndex);
			index += size;
			plexIndex++;
			getAndSetLunPlexExtent(plex);
			lun.plexs.add(plex);
		}
	}

	public void setLunStatus(VdsLun lun, int newStatus)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.setLunStatus(lun, newStatus), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void setSystemStatus(int newStatus)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		// The whole subsystem is the target, so this object itself is passed to the command
		// builder.
		agent.ndPassThrough(cmd.setSystemStatus(this, newStatus), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public void shrinkLun(VdsLun lun, long behavior)
		throws AgentException, VdsException {
		byte[] outData = new byte[12];
		agent.ndPassThrough(cmd.lunShrink(lun, behavior), outData, 0);
		CreateVdsCmd.checkVDSStatus(outData);
	}

	public String toString() {
		return "SubSystem: " + subs.getName();
	}

	private static void checkRecordBounds(byte[] data, int offset, int length) {
		// Subtracting offset from the buffer length, instead of adding length to offset, keeps the
		// test from overflowing. Example: with a 1024-byte buffer, offset 1000 and length 40 fail
		// because 40 exceeds 24.
		if (length < 0 || offset < 0 || length > data.length - offset) {
			throw new IndexOutOfBoundsException(
				"Record length " + length + " at offset " + offset
					+ " exceeds response size " + data.length);
		}
	}
}
