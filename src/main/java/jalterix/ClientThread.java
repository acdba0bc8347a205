package jalterix;

import jalterix.vds.VdsHostFibrePort;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsMain;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * Serves one host that answered the "get all HBA" notify of
 * Agent.sendGetAllHbaNotify by connecting to HBAListener. The host sends one
 * record or more, then closes the connection; numbers are little-endian,
 * strings are a 2-byte length and the bytes:
 *
 *   0  2  magic FA AE
 *   2  1  1 (answers notify type 1)
 *   3  1  reserved
 *   4     host name (string)
 *         number of fibre channel ports (2 bytes)
 *         the WWN of each port (string)
 *
 * Each host is added to the VDS system with its ports.
 */
public class ClientThread extends Thread
{
  Socket socket;
  VdsMain vds;

  public ClientThread(Socket socket, VdsMain vds)
  {
    super("HBAClient");
    this.socket = socket;
    this.vds = vds;
  }

  public void run()
  {
    try
    {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      while (true)
      {
        int magic;
        try
        {
          magic = in.readUnsignedShort();
        }
        catch (EOFException eof)
        {
          break;
        }
        if (magic != 0xFAAE)
        {
          System.out.println("HBA host: bad record, magic " + Integer.toHexString(magic));
          break;
        }
        in.readUnsignedByte();
        in.readUnsignedByte();
        VdsHostMachine host = new VdsHostMachine(readString(in), vds);
        int count = readShort(in);
        for (int i = 0; i < count; i++)
          host.ports.add(new VdsHostFibrePort(readString(in)));
        System.out.println("HBA host: " + host.getHostName() + ", ports: " + count);
        vds.addHostMachine(host);
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        socket.close();
      }
      catch (IOException ex)
      {
      }
    }
  }

  static int readShort(DataInputStream in) throws IOException
  {
    int lo = in.readUnsignedByte();
    int hi = in.readUnsignedByte();
    return lo | (hi << 8);
  }

  static String readString(DataInputStream in) throws IOException
  {
    byte[] b = new byte[readShort(in)];
    in.readFully(b);
    return new String(b);
  }
}
