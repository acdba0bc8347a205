package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsPack;
import jalterix.data.VdsProvider;
import jalterix.data.VdsVolume;
import jalterix.data.VdsVolumePlex;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
 * The host side of VDS: the packs of the software providers, with their
 * disks and volumes.
 */
public class VdsHostSystem {
	Agent agent;
	CreateVdsCmd cmd;
	public ArrayList disks;
	public ArrayList packs;
	/** the software providers (VdsProvider) */
	public ArrayList providers;
	public ArrayList vols;

	public VdsHostSystem(ArrayList allProviders, Agent a)
		throws AgentException, VdsException {
		agent = a;
		cmd = new CreateVdsCmd();
		providers = new ArrayList();
		packs = new ArrayList();
		disks = new ArrayList();
		vols = new ArrayList();
		for (Iterator i = allProviders.iterator(); i.hasNext();) {
			VdsProvider p = (VdsProvider) i.next();
			if (p.getType() == VdsProvider.VDS_PT_SOFTWARE) {
				p.hostSys = this;
				providers.add(p);
			}
		}
		refresh();
	}

	public void addAccessPath(VdsVolume vol, String path)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.addAccessPath(vol, path), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void addVolume(VdsVolume vol, VdsVolume addVol)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.addVolume(vol, addVol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void breakVolume(VdsVolume vol, VdsVolumePlex plex)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.breakVolume(vol, plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void clearVolumeFlag(VdsVolume vol, int flag)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.clearVolumeFlag(vol, flag), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void createVolume(VdsPack pack, int type, byte[][] diskData)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.createVolume(pack, type, diskData), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void delAccessPath(VdsVolume vol, String path, int force)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.delAccessPath(vol, path, force), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void delVolume(VdsVolume vol, int force)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.delVolume(vol, force), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public void extendVolume(VdsVolume vol, byte[][] diskData)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.extendVolume(vol, diskData), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	public VdsDisk getDiskByID(byte[] diskID) {
		for (Iterator i = disks.iterator(); i.hasNext();) {
			VdsDisk d = (VdsDisk) i.next();
			if (Arrays.equals(d.getID(), diskID))
				return d;
		}
		return null;
	}

	//Volume Plex Extent
	public void getAndSetVolumePlexExtent(VdsVolumePlex plex)
		throws AgentException, VdsException {
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.getVolumePlexDiskExtent(plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		plex.extents.clear();
		int index = 12;
		int count = Tool.getInt(out, index, 2);
		index += 2;
		int size = VdsDiskExtent.VDS_DISK_EXTENT_SIZE;
		for (int i = 0; i < count; i++) {
			byte[] buff = new byte[size];
			System.arraycopy(out, index, buff, 0, buff.length);
			VdsDiskExtent found = new VdsDiskExtent(buff, this, null, i);
			VdsDiskExtent ext = null;
			VdsDisk disk = getDiskByID(found.getDiskID());
			if (disk != null) {
				for (Iterator e = disk.extents.iterator(); e.hasNext();) {
					VdsDiskExtent de = (VdsDiskExtent) e.next();
					if (de.getOffset() == found.getOffset()) {
						ext = de;
						break;
					}
				}
			}
			index += size;
			if (ext != null) {
				ext.plex = plex;
				plex.extents.add(ext);
			} else {
				throw new VdsException(VdsCode.CMD_QUERY_VOLUME_PLEX_EXTENT,
						"Can't find match Disk Extent for Volume Plex");
			}
		}
	}

	public void initDisks(VdsPack pack) throws AgentException, VdsException {
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.getDisk(pack), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int offset = 12;
		int total = Tool.getInt(out, offset, 2);
		offset += 2;
		for (int i = 0; i < total; i++) {
			int length = Tool.getInt(out, offset, 4);
			checkRecordBounds(out, offset, length);
			byte[] buff = new byte[length];
			System.arraycopy(out, offset, buff, 0, buff.length);
			VdsDisk disk = new VdsDisk(buff, this, pack, disks.size());
			offset += length;
			disks.add(disk);
			setDiskExtent(disk);
		}
	}

	public void initPacks() throws AgentException, VdsException {
		packs.clear();
		disks.clear();
		vols.clear();
		for (Iterator p = providers.iterator(); p.hasNext();) {
			VdsProvider provider = (VdsProvider) p.next();
			byte[] out = new byte[2048];
			agent.ndPassThrough(cmd.getPack(provider), out, 0);
			CreateVdsCmd.checkVDSStatus(out);
			int offset = 12;
			int total = Tool.getInt(out, offset, 2);
			offset += 2;
			for (int i = 0; i < total; i++) {
				int length = Tool.getInt(out, offset, 4);
				checkRecordBounds(out, offset, length);
				byte[] buff = new byte[length];
				System.arraycopy(out, offset, buff, 0, buff.length);
				VdsPack pack = new VdsPack(buff, this, provider, packs.size());
				offset += length;
				packs.add(pack);
			}
		}
		// disks first: the volume plexes are matched to the disk extents
		for (Iterator p = packs.iterator(); p.hasNext();)
			initDisks((VdsPack) p.next());
		for (Iterator p = packs.iterator(); p.hasNext();)
			initVolumes((VdsPack) p.next());
	}

	public void initVolumes(VdsPack pack) throws AgentException, VdsException {
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.getVolume(pack), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		int offset = 12;
		int total = Tool.getInt(out, offset, 2);
		offset += 2;
		for (int i = 0; i < total; i++) {
			int length = Tool.getInt(out, offset, 4);
			checkRecordBounds(out, offset, length);
			byte[] buff = new byte[length];
			System.arraycopy(out, offset, buff, 0, buff.length);
			VdsVolume vol = new VdsVolume(buff, this, pack, vols.size());
			offset += length;
			vols.add(vol);
			setVolumePlexOfVolume(vol);
		}
	}

	/** the access paths (String) of a volume */
	public Vector queryAccessPath(VdsVolume vol)
		throws AgentException, VdsException {
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.queryAccessPath(vol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		Vector paths = new Vector();
		int offset = 12;
		int count = Tool.getInt(out, offset, 2);
		offset += 2;
		for (int i = 0; i < count; i++) {
			int length = Tool.getInt(out, offset, 4);
			offset += 4;
			checkRecordBounds(out, offset, length);
			paths.add(new String(Tool.getByte(out, offset, length)));
			offset += length;
		}
		return paths;
	}

	public void refresh() throws AgentException, VdsException {
		initPacks();
	}

	public void removeVolume(VdsVolume vol, VdsVolumePlex plex)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.removeVolume(vol, plex), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	//Disk Extent
	public void setDiskExtent(VdsDisk disk)
		throws AgentException, VdsException {
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.getDiskExtent(disk), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		disk.extents.clear();
		int index = 12;
		int count = Tool.getInt(out, index, 2);
		index += 2;
		int size = VdsDiskExtent.VDS_DISK_EXTENT_SIZE;
		for (int i = 0; i < count; i++) {
			byte[] buff = new byte[size];
			System.arraycopy(out, index, buff, 0, buff.length);
			disk.extents.add(new VdsDiskExtent(buff, this, disk, i));
			index += size;
		}
	}

	public void setVolumeFlag(VdsVolume vol, int flag, int revertOn)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.setVolumeFlag(vol, flag, revertOn), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	//Volume Plex
	public void setVolumePlexOfVolume(VdsVolume vol)
		throws AgentException, VdsException {
		byte[] out = new byte[2048];
		agent.ndPassThrough(cmd.getVolumePlex(vol), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
		vol.plexs.clear();
		int index = 12;
		int count = Tool.getInt(out, index, 2);
		index += 2;
		int size = VdsVolumePlex.VDS_VOLUME_PLEX_SIZE;
		for (int i = 0; i < count; i++) {
			byte[] buff = new byte[size];
			System.arraycopy(out, index, buff, 0, buff.length);
			VdsVolumePlex plex = new VdsVolumePlex(buff, this, vol, i);
			index += size;
			getAndSetVolumePlexExtent(plex);
			vol.plexs.add(plex);
		}
	}

	public void shrinkVolume(VdsVolume vol, long size)
		throws AgentException, VdsException {
		byte[] out = new byte[12];
		agent.ndPassThrough(cmd.shrinkVolume(vol, size), out, 0);
		CreateVdsCmd.checkVDSStatus(out);
	}

	private static void checkRecordBounds(byte[] data, int offset, int length) {
		if (length < 0 || offset < 0 || length > data.length - offset) {
			throw new IndexOutOfBoundsException(
				"Record length " + length + " at offset " + offset
					+ " exceeds response size " + data.length);
		}
	}
}
