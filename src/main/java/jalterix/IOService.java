/*
 * Runs the agent's link to a device over a plain or SSL socket, sending request packets and
 * splitting incoming bytes into framed packets. The public constructor opens the socket, then
 * starts three threads: a receiver (a second IOService built with the package constructor), a
 * notifier fed by notifyBuf, and an SESPollThread. The receiver's run loop passes each read to
 * handleReadByte, which routes complete packets into recBuf (replies) or notifyBuf
 * (notifications). sendAndReceive writes a request and polls recBuf for the next reply, so replies
 * are paired with requests purely by arrival order. When the stream ends, agent.IO_DOWN is set,
 * and the send methods and the poller then stop.
 */
package jalterix;

import COM.claymoresystems.ptls.SSLContext;
import COM.claymoresystems.ptls.SSLSocket;

import jalterix.message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tool.Tool;


public class IOService implements Runnable
{
  BufferedInputStream in;
  BufferedOutputStream out;
  Thread notifyThread;
  NotifyHandleThread notifyObj;
  SESPollThread sesObj;
  Thread recThread;
  Thread sesThread;

  /**
   * Synchronized lists shared between the receiver thread, which appends packets, and the
   * consumers: sendAndReceive takes from recBuf, and notifyBuf is handed to NotifyHandleThread.
   */
  List recBuf;
  List notifyBuf;

  Socket socket;
  Agent agent;
  /**
   * Builds the receiver instance, which shares the input stream and both packet lists; it has no
   * output stream or socket and only reads.
   */
  public IOService(Agent agent, BufferedInputStream in, List recBuf, List notifyBuf) {
    this.in = in;
    this.agent = agent;
    this.recBuf = recBuf;
    this.notifyBuf = notifyBuf;
  }

  private final String root="rootca.pem";
  private final String random="random.pem";
  private final String keyfile="client.pem";
  private final String password="password";

  /**
   * With SSL, root certificates and the key file are loaded as class resources, and a failure
   * there becomes an IOException. Port 58630 is tried first, and the given port only if that
   * connect throws. The receiver thread must start after in and both lists are set, because it
   * reads them immediately.
   */
  public IOService(Agent agent, String ip, int port) throws IOException{
    if (agent.useSSL) {
      System.out.println("use ssl");
      SSLContext ctx = new SSLContext();
      try {
        ctx.loadRootCertificates((IOService.class).getResource(root).openStream());
        ctx.loadEAYKeyFile (IOService.class.getResource (keyfile).openStream (),
                            password);
      } catch(Exception e) {
        e.printStackTrace();
        throw new IOException();
      }
      try {
        socket = new SSLSocket(ctx,ip,58630);
      } catch (Exception ex) {
        System.out.println("default ssl port failed, try "+port);
        socket = new SSLSocket(ctx,ip,port);
      }
    } else {
      System.out.println("not ssl");
      socket = new Socket(ip, port);
    }
    this.agent = agent;
    this.in = new BufferedInputStream(socket.getInputStream());
    this.out = new BufferedOutputStream(socket.getOutputStream());
    this.recBuf = Collections.synchronizedList(new LinkedList());
    this.notifyBuf = Collections.synchronizedList(new LinkedList());

    recThread = new Thread((Runnable)(new IOService(agent, this.in, recBuf, notifyBuf)), "receiver");
    notifyObj = new NotifyHandleThread(agent, notifyBuf,agent.evtObservable);
    notifyThread = new Thread((Runnable)notifyObj,"notifier");
    sesObj = new SESPollThread(agent);
    sesThread = new Thread((Runnable)sesObj);
    recThread.start();
    notifyThread.start();
    sesThread.start();
  }

  /**
   * The steps share one try block, so an IOException from closing a stream skips the notifier
   * interrupt, the poller stop and the socket close. Closing the input makes the receiver's read
   * end, which then marks IO_DOWN.
   */
  public void  close() {
    try {
      this.out.close();
      this.in.close();
      this.notifyThread.interrupt();
      this.sesObj.setStop();
      socket.close();
    } catch (IOException ie) {
      ie.printStackTrace();
    }
  }

  /**
   * Bytes left from the previous call are prepended, so a packet split across reads is rebuilt.
   * Each packet must start with MAGICCODE; its total size is 44 plus the 4-byte value at offset 20
   * (for example, 100 gives a 144-byte packet). A tail too short to hold the length field (25
   * bytes or fewer), or shorter than the stated size, is kept in leftbyte until the next call.
   */
  public void handleReadByte(byte[] readbyte)
  {
    byte[] allbyte = readbyte;
    if(leftbyte != null)
    {
      allbyte = new byte[readbyte.length + leftbyte.length];
      System.arraycopy(leftbyte, 0, allbyte, 0, leftbyte.length);
      System.arraycopy(readbyte, 0, allbyte, leftbyte.length, readbyte.length);
    }

    byte[] data = null;
    int i = 0;
    while(i < allbyte.length)
    {
      // When only the first marker byte is available at the end of the buffer, it is still treated
      // as a packet start, so it is kept as an incomplete tail.
      if(allbyte[i] == MAGICCODE[0] && (i + 1 >= allbyte.length || allbyte[i+1] == MAGICCODE[1]))
      {
        // packet length: 44 fixed bytes plus the length field at offset 20
        int offset = 0;
        // A negative length field drops every remaining byte; setting i to the buffer length lets
        // the final check clear leftbyte.
        if(allbyte.length > i + 24 && (offset = Tool.getInt(allbyte, i + 20, 4)) < 0)
        {
          Tool.printHexBytes(allbyte, "invalid packet length:");
          i = allbyte.length;
          break;
        }
        if(allbyte.length <= i + 24 || allbyte.length < (long)i + 44 + offset)
        {
          leftbyte = new byte[allbyte.length - i];
          System.arraycopy(allbyte, i, leftbyte, 0, leftbyte.length);
          Tool.printHexBytes(leftbyte, "not complete data:");
          break;
        }
        data = new byte[44 + offset];
        System.arraycopy(allbyte, i, data, 0, data.length);
        if(isNotifyData(data))
          notifyBuf.add(data);
        else
          recBuf.add(data);
        i += data.length;
      }
      else
      {
        break;
      }
    }

    // leftbyte is cleared only when every byte was consumed; after an incomplete tail was saved, i
    // is short of the end and the tail is kept.
    if(i == allbyte.length)
      leftbyte = null;
  }

  /**
   * A zero 4-byte value at offset 12 marks an unsolicited notification rather than a reply.
   */
  public boolean isNotifyData(byte[] data)
  {
    boolean rc = (Tool.getInt(data, 12, 4) == 0);
    return rc;
  }

  /**
   * Shares the instance monitor with sendAndReceive, so a send never interleaves with another
   * request or its wait for a reply. Both a down link and a write failure raise code 902.
   */
  public synchronized void onlySend(byte[] mes) throws AgentException
  {
    if (agent.IO_DOWN)
      throw new AgentException(902, 0);
    try
    {
      out.write(mes);
      out.flush();
    }
    catch(IOException ie)
    {
      throw new AgentException(902, 0);
    }
  }

  /**
   * Each read is copied into an array of exactly the bytes read, because inbyte is reused. End of
   * stream or any exception ends the loop, marks the link down and reports 902 to the handler if
   * one is set.
   */
  public void run()
  {
    byte[] inbyte = new byte[1024 * 4];
    try
    {
      int bytenum = 0;
      while((bytenum = in.read(inbyte)) != -1)
      {
        byte[] readbyte = new byte[bytenum];
        System.arraycopy(inbyte, 0, readbyte, 0, bytenum);
        handleReadByte(readbyte);
      }
    }
    catch(Exception e)
    {
    }
    System.out.println("IOService stop");
    agent.IO_DOWN = true;
    if(agent.handler != null)
      agent.handler.notifyCall(902,0,0);
  }

  /**
   * After writing, the method polls recBuf every 5 ms and takes the oldest packet as the reply.
   * Code 902 is raised if the link goes down while waiting, and 901 if the wait is interrupted.
   */
  public synchronized Message sendAndReceive(byte[] mes) throws AgentException
  {
    if (agent.IO_DOWN)
      throw new AgentException(902, 0);

    byte[] rec = null;
    boolean got = false;
    try
    {
      out.write(mes);
      out.flush();
      while(!got)
      {
        if (agent.IO_DOWN)
          throw new AgentException(902, 0);
        if(recBuf.size() == 0)
        {
          Thread.currentThread().sleep(5);
        }
        else
        {
          rec = (byte[])recBuf.get(0);
          recBuf.remove(rec);
          got = true;
        }
      }
    }
    catch(IOException ie)
    {
      throw new AgentException(902, 0);
    }
    catch(InterruptedException ine)
    {
      throw new AgentException(901, 0);
    }

    return new Message(rec);
  }

  static final byte[] MAGICCODE = { (byte) 0xFA, (byte) 0xAE };

  /**
   * Tail of an incomplete packet carried between reads; only the receiver thread's handleReadByte
   * reads or writes it.
   */
  byte[] leftbyte;
}
