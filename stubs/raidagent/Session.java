/*
 * Part of the stand-in for the RAID agent: one client connection. The first
 * byte tells TLS (a ClientHello starts with 0x16) from the agent's own
 * packets (magic FA AE); then it reads command packets (layout: see
 * jalterix.message.CreateAgentCmd), has the agent answer them and writes
 * the answers and the event notifications.
 */
package raidagent;

import jalterix.message.CreateAgentCmd;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.util.HashSet;

import javax.net.ssl.SSLSocket;

import tool.Tool;

class Session implements Runnable
{
    static final int HEADLEN = 40;

    final RaidAgentStandIn agent;
    Socket socket;
    DataInputStream in;
    OutputStream out;
    boolean ssl;

    /** device IDs whose events this session is notified of */
    HashSet registered = new HashSet();
    /** the agent password was given */
    boolean agentAuthenticated;

    Session(RaidAgentStandIn agent, Socket socket)
    {
        this.agent = agent;
        this.socket = socket;
    }

    public void run()
    {
        try
        {
            InputStream raw = socket.getInputStream();
            int first = raw.read();
            if (first == 0x16 && agent.tls != null)
            {
                SSLSocket tls = (SSLSocket) agent.tls.createSocket(socket,
                    new ByteArrayInputStream(new byte[] { (byte) first }), true);
                tls.setNeedClientAuth(true);
                tls.startHandshake();
                socket = tls;
                ssl = true;
                raw = tls.getInputStream();
            }
            else if (first == 0xFA)
            {
                PushbackInputStream back = new PushbackInputStream(raw);
                back.unread(first);
                raw = back;
            }
            else
                return;
            in = new DataInputStream(new BufferedInputStream(raw));
            out = socket.getOutputStream();

            while (true)
            {
                byte[] head = new byte[HEADLEN];
                in.readFully(head);
                int size = Tool.getInt(head, 20, 4);
                if ((head[0] & 0xFF) != 0xFA || (head[1] & 0xFF) != 0xAE || size < 0 || size > (1 << 24))
                    break;
                byte[] data = new byte[size];
                in.readFully(data);
                in.readFully(new byte[4]);

                int opcode = Tool.getInt(head, 4, 4);
                if (opcode == CreateAgentCmd.ALIVE)
                    continue;
                int status = 0;
                byte[] answer;
                try
                {
                    answer = agent.answer(this, opcode, Tool.getInt(head, 8, 4), data);
                }
                catch (Refusal r)
                {
                    status = r.status;
                    answer = new byte[0];
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                    status = 354;
                    answer = new byte[0];
                }
                send(opcode, Tool.getInt(head, 8, 4), Tool.getInt(head, 12, 4), status, answer);
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            close();
        }
    }

    /** Writes one packet: header, data and trailer. */
    synchronized void send(int opcode, int deviceID, int sequence, int status, byte[] data) throws IOException
    {
        byte[] p = new byte[HEADLEN + data.length + 4];
        p[0] = (byte) 0xFA;
        p[1] = (byte) 0xAE;
        Tool.setValue(p, opcode, 4, 4);
        Tool.setValue(p, deviceID, 8, 4);
        Tool.setValue(p, sequence, 12, 4);
        Tool.setValue(p, status, 16, 4);
        Tool.setValue(p, data.length, 20, 4);
        p[24] = (byte) (ssl ? 1 : 0);
        System.arraycopy(data, 0, p, HEADLEN, data.length);
        out.write(p);
        out.flush();
    }

    /** Sends an EVENT_NOTIFY (sequence 0) if the session registered for the device. */
    void notifyEvents(int deviceID, byte[] events)
    {
        if (out == null || !registered.contains(new Integer(deviceID)))
            return;
        try
        {
            send(CreateAgentCmd.EVENT_NOTIFY, deviceID, 0, 0, events);
        }
        catch (IOException e)
        {
            close();
        }
    }

    void close()
    {
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
        agent.closed(this);
    }
}
