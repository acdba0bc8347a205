/*
 * Keeps a host-side model of the VDS software providers, the packs they report, and the disks,
 * disk extents, volumes and volume plexes under those packs, built from list commands sent through
 * the agent's pass-through channel. The constructor keeps only software providers and then calls
 * refresh, which reads the packs, then every disk with its extents, then every volume with its
 * plexes. Plex extents are matched against disk extents already read, so disks must load before
 * volumes. The volume-changing methods each send one command and check its status; none of them
 * reloads the model, so callers must call refresh to see the result.
 */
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
	/** the software providers (VdsProvider) */
	public ArrayList providers;
	public ArrayList vols;

	public VdsHostSystem(ArrayList allProviders, Agent a)
		throws AgentException, VdsException {
		agent = a;
		cmd = new CreateVdsCmd();
		providers = new ArrayList();
		disks = new ArrayList();
		vols = new ArrayList();
		// Providers of any other type are ignored; each kept provider gets hostSys pointing back
		// at this object.
		for (Iterator i = allProviders.iterator(); i.hasNext();) {
			VdsProvider p = (VdsProvider) i.next();
			if (p.getType() == VdsProvider.VDS_PT_SOFTWARE) {
				p.hostSys = this;
				providers.add(p);
			}
		}
		// A constructed object therefore already holds disks and volumes; any agent or VDS failure
		// here makes the constructor throw.
		refresh();
	}

	public void addAccessPath(VdsVolume vol, String path)
		throws AgentException, VdsException {
		// Commands that change state read only a 12-byte answer, which is the part send hands to
		// the status check.
		send(cmd.addAccessPath(vol, path), 12);
	}

	public void addVolume(VdsVolume vol, VdsVolume addVol)
		throws AgentException, VdsException {
		send(cmd.addVolume(vol, addVol), 12);
	}

	public void breakVolume(VdsVolume vol, VdsVolumePlex plex)
		throws AgentException, VdsException {
		send(cmd.breakVolume(vol, plex), 12);
	}

	public void clearVolumeFlag(VdsVolume vol, int flag)
		throws AgentException, VdsException {
		send(cmd.clearVolumeFlag(vol, flag), 12);
	}

	public void createVolume(VdsPack pack, int type, byte[][] diskData)
		throws AgentException, VdsException {
		send(cmd.createVolume(pack, type, diskData), 12);
	}

	public void delAccessPath(VdsVolume vol, String path, int force)
		throws AgentException, VdsException {
		send(cmd.delAccessPath(vol, path, force), 12);
	}

	public void delVolume(VdsVolume vol, int force)
		throws AgentException, VdsException {
		send(cmd.delVolume(vol, force), 12);
	}

	public void extendVolume(VdsVolume vol, byte[][] diskData)
		throws AgentException, VdsException {
		send(cmd.extendVolume(vol, diskData), 12);
	}

	/**
	 * Compares IDs by content with Arrays.equals, because equals on byte arrays compares identity.
	 * Returns null when no loaded disk matches, for example before refresh has loaded the disks.
	 */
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
		ArrayList records = records(cmd.getVolumePlexDiskExtent(plex),
				VdsDiskExtent.VDS_DISK_EXTENT_SIZE);
		plex.extents.clear();
		for (int i = 0; i < records.size(); i++) {
			// The record from the answer is parsed only as a key (disk ID and offset). The plex
			// keeps the matching extent object already held in the disk's list, so a disk and a
			// plex share one extent object, and ext.plex links it back.
			VdsDiskExtent found = new VdsDiskExtent((byte[]) records.get(i), this, null);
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
			if (ext != null) {
				ext.plex = plex;
				plex.extents.add(ext);
			} else {
				// Any unmatched record aborts the load; extents added for earlier records stay in
				// plex.extents.
				throw new VdsException(VdsCode.CMD_QUERY_VOLUME_PLEX_EXTENT,
						"Can't find match Disk Extent for Volume Plex");
			}
		}
	}

	public void initDisks(VdsPack pack) throws AgentException, VdsException {
		// A size of 0 means disk records have variable length, each starting with its own 4-byte
		// length.
		ArrayList records = records(cmd.getDisk(pack), 0);
		for (int i = 0; i < records.size(); i++) {
			// The last argument is the disk's position in disks across all packs, taken before the
			// add.
			VdsDisk disk = new VdsDisk((byte[]) records.get(i), this, pack, disks.size());
			disks.add(disk);
			// Extents are read for each disk at once, because initVolumes later matches plex
			// extents against them.
			setDiskExtent(disk);
		}
	}

	public void initVolumes(VdsPack pack) throws AgentException, VdsException {
		ArrayList records = records(cmd.getVolume(pack), 0);
		for (int i = 0; i < records.size(); i++) {
			// The index is the volume's position in vols across all packs; plexes and their
			// extents are loaded right after.
			VdsVolume vol = new VdsVolume((byte[]) records.get(i), this, pack, vols.size());
			vols.add(vol);
			setVolumePlexOfVolume(vol);
		}
	}

	/** the access paths (String) of a volume */
	public Vector queryAccessPath(VdsVolume vol)
		throws AgentException, VdsException {
		// Answer layout: a 12-byte header, a 2-byte count at offset 12, then each path as a 4-byte
		// length followed by that many bytes, decoded in the platform charset. For example, count
		// 1 and length 3 put the path in bytes 18 to 20.
		byte[] out = send(cmd.queryAccessPath(vol), 2048);
		Vector paths = new Vector();
		int offset = 12;
		int count = Tool.getInt(out, offset, 2);
		offset += 2;
		for (int i = 0; i < count; i++) {
			int length = Tool.getInt(out, offset, 4);
			offset += 4;
			// Stops a length read from the answer from running past the 2048-byte buffer.
			checkRecordBounds(out, offset, length);
			paths.add(new String(Tool.getByte(out, offset, length)));
			offset += length;
		}
		return paths;
	}

	public void refresh() throws AgentException, VdsException {
		// Packs live only in this local list; only the disks and volumes built from them stay
		// reachable. The provider list is kept, and the disks and volumes are rebuilt from
		// scratch.
		ArrayList packs = new ArrayList();
		disks.clear();
		vols.clear();
		for (Iterator p = providers.iterator(); p.hasNext();) {
			VdsProvider provider = (VdsProvider) p.next();
			ArrayList records = records(cmd.getPack(provider), 0);
			for (int i = 0; i < records.size(); i++)
				packs.add(new VdsPack((byte[]) records.get(i), this, provider));
		}
		// disks first: the volume plexes are matched to the disk extents
		for (Iterator p = packs.iterator(); p.hasNext();)
			initDisks((VdsPack) p.next());
		for (Iterator p = packs.iterator(); p.hasNext();)
			initVolumes((VdsPack) p.next());
	}

	public void removeVolume(VdsVolume vol, VdsVolumePlex plex)
		throws AgentException, VdsException {
		send(cmd.removeVolume(vol, plex), 12);
	}

	//Disk Extent
	public void setDiskExtent(VdsDisk disk)
		throws AgentException, VdsException {
		ArrayList records = records(cmd.getDiskExtent(disk),
				VdsDiskExtent.VDS_DISK_EXTENT_SIZE);
		disk.extents.clear();
		for (int i = 0; i < records.size(); i++)
			disk.extents.add(new VdsDiskExtent((byte[]) records.get(i), this, disk));
	}

	public void setVolumeFlag(VdsVolume vol, int flag, int revertOn)
		throws AgentException, VdsException {
		send(cmd.setVolumeFlag(vol, flag, revertOn), 12);
	}

	//Volume Plex
	public void setVolumePlexOfVolume(VdsVolume vol)
		throws AgentException, VdsException {
		ArrayList records = records(cmd.getVolumePlex(vol),
				VdsVolumePlex.VDS_VOLUME_PLEX_SIZE);
		vol.plexs.clear();
		for (int i = 0; i < records.size(); i++) {
			VdsVolumePlex plex = new VdsVolumePlex((byte[]) records.get(i), this, vol, i);
			getAndSetVolumePlexExtent(plex);
			vol.plexs.add(plex);
		}
	}

	public void shrinkVolume(VdsVolume vol, long size)
		throws AgentException, VdsException {
		send(cmd.shrinkVolume(vol, size), 12);
	}

	/** sends a VDS command and checks the status of its answer of size bytes */
	byte[] send(byte[] command, int size) throws AgentException, VdsException {
		// The caller picks the answer size; ndPassThrough fills this buffer.
		byte[] out = new byte[size];
		agent.ndPassThrough(command, out, 0);
		// The status is checked before any field of the answer is read.
		CreateVdsCmd.checkVDSStatus(out);
		return out;
	}

	/**
	 * the records (byte[]) of the answer to a list command: a 2-byte count at
	 * 12, then the records, each of size bytes or, when size is 0, as long as
	 * its own 4-byte length says
	 */
	ArrayList records(byte[] command, int size)
		throws AgentException, VdsException {
		// Every list answer goes into a fixed 2048-byte buffer; records that would reach past it
		// trip checkRecordBounds.
		byte[] out = send(command, 2048);
		ArrayList records = new ArrayList();
		int count = Tool.getInt(out, 12, 2);
		int offset = 14;
		for (int i = 0; i < count; i++) {
			// For example, with size 0 and a first record whose length is 100 at offset 14, the
			// next record starts at offset 114.
			int length = size > 0 ? size : Tool.getInt(out, offset, 4);
			checkRecordBounds(out, offset, length);
			records.add(Tool.getByte(out, offset, length));
			offset += length;
		}
		return records;
	}

	private static void checkRecordBounds(byte[] data, int offset, int length) {
		// Testing length > data.length - offset, instead of adding offset and length, avoids int
		// overflow. If the offset is already past the end, the right side is negative and every
		// length fails.
		if (length < 0 || offset < 0 || length > data.length - offset) {
			throw new IndexOutOfBoundsException(
				"Record length " + length + " at offset " + offset
					+ " exceeds response size " + data.length);
		}
	}
}
