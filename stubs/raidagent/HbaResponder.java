/*
 * Part of the RAID agent stand-in: stands in for the host of the VDS world
 * answering the "get all HBA" notify that jalterix.Agent.sendGetAllHbaNotify
 * multicasts (FA AE 01 00). It joins the group and, for each notify,
 * connects back to the sender's jalterix.HBAListener and sends the host's
 * name and fibre channel ports (VdsWorld.hostRecord). Group, ports and
 * interface are the program's settings, read from the same system
 * properties with the same defaults: jalterix.hba.group (224.224.224.224),
 * jalterix.hba.notifyPort (58631), jalterix.hba.listenerPort (58629),
 * jalterix.hba.interface (this machine's address).
 */
package raidagent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;

class HbaResponder implements Runnable
{
    final VdsWorld vds;
    MulticastSocket socket;

    HbaResponder(VdsWorld vds)
    {
        this.vds = vds;
    }

    void start()
    {
        try
        {
            socket = new MulticastSocket(Integer.getInteger("jalterix.hba.notifyPort", 58631).intValue());
            String nic = System.getProperty("jalterix.hba.interface");
            socket.setInterface(nic == null ? InetAddress.getLocalHost() : InetAddress.getByName(nic));
            socket.joinGroup(InetAddress.getByName(System.getProperty("jalterix.hba.group", "224.224.224.224")));
            new Thread(this, "hba notify").start();
        }
        catch (IOException e)
        {
            System.out.println("RAID agent stand-in: no HBA notify, " + e);
        }
    }

    void stop()
    {
        if (socket != null)
            socket.close();
    }

    public void run()
    {
        byte[] buf = new byte[64];
        while (!socket.isClosed())
        {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try
            {
                socket.receive(packet);
            }
            catch (IOException e)
            {
                break;
            }
            if (packet.getLength() >= 3 && (buf[0] & 0xFF) == 0xFA && (buf[1] & 0xFF) == 0xAE && buf[2] == 1)
                answer(packet.getAddress());
        }
    }

    /** Sends the host's record; the listener may take a moment to open. */
    void answer(InetAddress to)
    {
        int port = Integer.getInteger("jalterix.hba.listenerPort", 58629).intValue();
        for (int i = 0; i < 20; i++)
        {
            try
            {
                Socket s = new Socket(to, port);
                s.getOutputStream().write(vds.hostRecord());
                s.close();
                return;
            }
            catch (IOException e)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie)
                {
                    return;
                }
            }
        }
    }
}
