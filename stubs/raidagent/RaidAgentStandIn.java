/*
 * Stands in for the RAID agent, the server beside the RAID controllers that
 * jalterix.Agent talks to: a plain program listening on 127.0.0.1 that keeps
 * one controller (raidagent.Controller), its event queue, the agent's
 * settings and the sessions of its clients, and answers every command that
 * jalterix.message.CreateAgentCmd builds (packet layout: see there). TLS
 * connections are accepted on the same port, with the client's certificate
 * required. Not the real agent: a stand-in so that RAIDWatch runs.
 *
 *   java -cp target/classes raidagent.RaidAgentStandIn [PORT]
 *        [--password=AGENT_PASSWORD] [--controller-password=PASSWORD]
 *        [--root-port=ROOT_PORT]
 *
 * The agent is also served on the root agent's port (default 58699), where
 * the agent's own event log and the list of agents connect.
 */
package raidagent;

import jalterix.message.CreateAgentCmd;
import COM.claymoresystems.ptls.SSLContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.net.ssl.SSLSocketFactory;

import tool.Tool;

public class RaidAgentStandIn implements Runnable
{
    public static final int DEFAULT_PORT = 58632;
    /** the root agent's port, fixed in RootAgentLogDialog and AgentListDialog */
    public static final int ROOT_PORT = 58699;
    /** the password of the server key in server.pem */
    static final String KEY_PASSWORD = "password";
    /** protocol version served, and the agent's own version (3.1A) */
    static final int PRO_MAJ = 3, PRO_MIN = 4;
    static final int VER_MAJ = 3, VER_MIN = 1, VER_ENG = 1;
    /** device type of a RAID controller in GET_ALL_COMM and GET_ALL_DEVICES */
    static final int TYPE_RAID = 0;
    static final int DEFAULT_PULL = 10;

    int port;
    String agentPassword;
    ServerSocket server;
    /** the second port the same agent is served on (0: none) */
    public int rootPort;
    ServerSocket rootServer;
    SSLSocketFactory tls;
    Vector sessions = new Vector();

    /** the controller's events and the VDS events (device ID 0) */
    EventLog controllerLog = new EventLog();
    EventLog vdsLog = new EventLog();
    /** events the controller logged since it started (head offset 4 of a record) */
    long controllerEvents;
    public Controller controller;
    /** the host's VDS service (device ID 0) and the host answering the HBA notify */
    public VdsWorld vds;
    HbaResponder hbaResponder;

    /** the session that holds the controller's lock, or null */
    Session lockHolder;
    /** keys handed out by GET_AUTHENTICATE_KEY */
    ArrayList keys = new ArrayList();
    SecureRandom random = new SecureRandom();

    /** the agent's settings (GET_CONFIG_INFOR) */
    boolean configSSL;
    int listenPort;
    byte[] notifyIP;
    int notifyPort;
    int pull;
    int devicePull;

    /** the SCSI devices of the agent's host: path, ID, LUN, peripheral type */
    int[][] hostDevices = { { 0, 0, 0, 0x00 }, { 0, 0, 1, 0x00 }, { 0, 15, 0, 0x0D } };
    String[] hostProducts = { "RAID LUN 0", "RAID LUN 1", "SES enclosure" };

    /**
     * @param port the port to listen on (0: any free port, see getPort)
     * @param agentPassword the password of AGENT_AUTHENTICATE
     * @param controllerPassword the controller's password (lock, authenticate)
     */
    public RaidAgentStandIn(int port, String agentPassword, String controllerPassword)
    {
        this.port = port;
        this.agentPassword = agentPassword;
        resetConfig();
        controller = new Controller(this, controllerPassword);
        vds = new VdsWorld(this);
        hbaResponder = new HbaResponder(vds);

        byte[] body = new byte[128];
        body[0] = 18;                      // battery backup unit fully charged (primary)
        body[8] = 8;
        logEvent(1, body);
    }

    public static void main(String[] args) throws IOException
    {
        int port = DEFAULT_PORT;
        String agentPassword = "";
        String controllerPassword = "";
        int rootPort = ROOT_PORT;
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].startsWith("--root-port="))
                rootPort = Integer.parseInt(args[i].substring(12));
            else if (args[i].startsWith("--password="))
                agentPassword = args[i].substring(11);
            else if (args[i].startsWith("--controller-password="))
                controllerPassword = args[i].substring(22);
            else
                port = Integer.parseInt(args[i]);
        }
        RaidAgentStandIn agent = new RaidAgentStandIn(port, agentPassword, controllerPassword);
        agent.rootPort = rootPort;
        agent.start();
        System.out.println("RAID agent stand-in listening on 127.0.0.1:" + agent.getPort());
    }

    public void start() throws IOException
    {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        port = server.getLocalPort();
        listenPort = port;
        try
        {
            tls = tlsFactory();
        }
        catch (Exception e)
        {
            System.out.println("RAID agent stand-in: no TLS, " + e);
        }
        new Thread(this, "raid agent stand-in").start();
        if (rootPort > 0)
        {
            try
            {
                rootServer = new ServerSocket(rootPort, 50, InetAddress.getByName("127.0.0.1"));
                new Thread(new Runnable() {
                    public void run()
                    {
                        accept(rootServer);
                    }
                }, "raid agent stand-in, root port").start();
                System.out.println("RAID agent stand-in: also on the root agent's port 127.0.0.1:" + rootPort);
            }
            catch (IOException e)
            {
                System.out.println("RAID agent stand-in: root agent's port " + rootPort + " not served, " + e);
            }
        }
        hbaResponder.start();
    }

    public void stop()
    {
        try
        {
            server.close();
            if (rootServer != null)
                rootServer.close();
        }
        catch (IOException e)
        {
        }
        hbaResponder.stop();
        Object[] all = sessions.toArray();
        for (int i = 0; i < all.length; i++)
            ((Session) all[i]).close();
    }

    /** the port listened on */
    public int getPort()
    {
        return port;
    }

    public void run()
    {
        accept(server);
    }

    /** Takes the clients of a listening socket, each its own session. */
    void accept(ServerSocket server)
    {
        while (!server.isClosed())
        {
            try
            {
                Socket socket = server.accept();
                Session session = new Session(this, socket);
                sessions.add(session);
                new Thread(session, "raid agent session").start();
            }
            catch (IOException e)
            {
            }
        }
    }

    synchronized void closed(Session session)
    {
        sessions.remove(session);
        if (lockHolder == session)
            lockHolder = null;
    }

    /**
     * Logs an event of the controller: stamps the head (severity 1
     * information, 2 warning, 3 critical; protocol; the controller's count;
     * date and time), appends the record and notifies the sessions that
     * registered for the controller.
     * @param body the record after its 24-byte head, as evtmsg.def reads it
     */
    public synchronized void logEvent(int severity, byte[] body)
    {
        long index = controllerLog.add(record(severity, ++controllerEvents, body));
        if (controller != null)
            notifySessions(controller.deviceId, controllerLog, index);
    }

    /** Logs a VDS event on the device-0 queue and notifies the sessions that registered for it. */
    public synchronized void logVdsEvent(int severity, byte[] body)
    {
        notifySessions(0, vdsLog, vdsLog.add(record(severity, vdsLog.next(), body)));
    }

    /** Sends the record of the log at index to the sessions registered for the device. */
    void notifySessions(int deviceID, EventLog log, long index)
    {
        byte[] events = log.read(index, 8 + EventLog.RECORD_SIZE);
        Object[] all = sessions.toArray();
        for (int i = 0; i < all.length; i++)
            ((Session) all[i]).notifyEvents(deviceID, events);
    }

    /** An event record: the head stamped (severity, protocol, count, date and time), then the body. */
    static byte[] record(int severity, long count, byte[] body)
    {
        byte[] record = new byte[EventLog.RECORD_SIZE];
        Calendar now = Calendar.getInstance();
        record[1] = (byte) severity;
        record[2] = PRO_MAJ;
        record[3] = PRO_MIN;
        Tool.setValue(record, count, 4, 4);
        Tool.setValue(record, now.get(Calendar.YEAR), 16, 2);
        record[18] = (byte) (now.get(Calendar.MONTH) + 1);
        record[19] = (byte) now.get(Calendar.DAY_OF_MONTH);
        record[20] = (byte) now.get(Calendar.HOUR_OF_DAY);
        record[21] = (byte) now.get(Calendar.MINUTE);
        record[22] = (byte) now.get(Calendar.SECOND);
        System.arraycopy(body, 0, record, 24, Math.min(body.length, record.length - 24));
        return record;
    }

    /** The data of the answer to a command; a Refusal gives the status. */
    byte[] answer(Session s, int opcode, int deviceID, byte[] data) throws Refusal
    {
        // the controller answers outside of the agent's lock: it logs events
        if (opcode == CreateAgentCmd.ND_PASS_THROUGH)
        {
            int outSize = Tool.getInt(data, 0, 4);
            if (deviceID == 0)
                return vds.passThrough(Tool.getByte(data, 8, data.length - 8), outSize);
            device(deviceID);
            return controller.passThrough(Tool.getByte(data, 8, data.length - 8), outSize);
        }
        if (opcode == CreateAgentCmd.GET_DEVICE_PAGE)
        {
            uid(Tool.getInt(data, 0, 4));
            byte[] page = controller.page(data[4] & 0xFF, data[5] & 0xFF);
            byte[] out = new byte[8 + page.length];
            System.arraycopy(data, 0, out, 0, 6);
            System.arraycopy(page, 0, out, 8, page.length);
            return out;
        }
        return command(s, opcode, deviceID, data);
    }

    synchronized byte[] command(Session s, int opcode, int deviceID, byte[] data) throws Refusal
    {
        byte[] out = new byte[0];
        switch (opcode)
        {
        case CreateAgentCmd.LOGIN:
            if (data[1] != PRO_MAJ || data[2] != PRO_MIN)
                throw new Refusal(347);
            out = new byte[] { PRO_MAJ, PRO_MIN, 0, 0, VER_MAJ, VER_MIN, VER_ENG, 0 };
            break;
        case CreateAgentCmd.LOGOUT:
            s.registered.clear();
            s.agentAuthenticated = false;
            if (lockHolder == s)
                lockHolder = null;
            break;
        case CreateAgentCmd.GET_ALL_COMM:
            out = new byte[48];
            out[1] = TYPE_RAID;
            Tool.setValue(out, controller.deviceId, 4, 4);
            Tool.setValue(out, controller.uid, 36, 4);
            break;
        case CreateAgentCmd.GET_ALL_DEVICES:
            int type = Tool.getInt(data, 0, 4);
            if (type != 255 && type != TYPE_RAID)
                break;
            out = new byte[16];
            Tool.setValue(out, controller.deviceId, 0, 4);
            Tool.setValue(out, controller.uid, 4, 4);
            System.arraycopy(s.socket.getLocalAddress().getAddress(), 0, out, 8, 4);
            Tool.setValue(out, port, 12, 2);
            out[14] = (byte) (configSSL ? 1 : 0);
            break;
        case CreateAgentCmd.AUTHENTICATE:
            device(deviceID);
            controllerPassword(string(data, 0));
            break;
        case CreateAgentCmd.AGENT_AUTHENTICATE:
            if (!string(data, 0).equals(agentPassword))
                throw new Refusal(345);
            s.agentAuthenticated = true;
            break;
        case CreateAgentCmd.GET_AUTHENTICATE_KEY:
            controllerPassword(string(data, 4));
            byte[] key = new byte[16];
            random.nextBytes(key);
            key[15] = (byte) (1 + (key[15] & 0x7F) % 0x7F);  // positive, no leading zero byte
            keys.add(new BigInteger(Tool.reverse(key)));
            out = new byte[4 + key.length];
            out[0] = (byte) key.length;
            System.arraycopy(key, 0, out, 4, key.length);
            break;
        case CreateAgentCmd.PROXY_KEY_AUTHENTICATE:
            int length = Math.min(Tool.getInt(data, 0, 4), data.length - 4);
            if (length <= 0 || !keys.contains(new BigInteger(Tool.reverse(Tool.getByte(data, 4, length)))))
                throw new Refusal(345);
            break;
        case CreateAgentCmd.LOCK:
            device(deviceID);
            controllerPassword(string(data, 4));
            if (lockHolder != null && lockHolder != s)
                throw new Refusal(354);
            lockHolder = s;
            break;
        case CreateAgentCmd.FORCE_LOCK:
            device(deviceID);
            controllerPassword(string(data, 4));
            lockHolder = s;
            break;
        case CreateAgentCmd.UN_LOCK:
            device(deviceID);
            if (lockHolder == s)
                lockHolder = null;
            break;
        case CreateAgentCmd.SET_AGENT_PASSWD:
            agentAuthenticated(s);
            agentPassword = string(data, 0);
            break;
        case CreateAgentCmd.REGISTER:
            EventLog log = log(deviceID);
            s.registered.add(new Integer(deviceID));
            out = new byte[20];
            Tool.setValue(out, deviceID, 0, 4);
            Tool.setValue(out, log.next(), 4, 4);
            Tool.setValue(out, EventLog.RECORD_SIZE, 8, 4);
            Tool.setValue(out, log.records.size(), 12, 4);
            Tool.setValue(out, log.earliest, 16, 4);
            break;
        case CreateAgentCmd.UN_REGISTER:
            log(deviceID);
            s.registered.remove(new Integer(deviceID));
            break;
        case CreateAgentCmd.GET_EVENT:
            out = log(deviceID).read(Tool.getLong(data, 0, 4), Tool.getInt(data, 4, 4));
            break;
        case CreateAgentCmd.CLEAR_LOG:
            log = log(deviceID);
            log.clear(Tool.getLong(data, 0, 4));
            out = new byte[8];
            Tool.setValue(out, log.earliest, 4, 4);
            break;
        case CreateAgentCmd.PULL_EVENT_PERIOD:
            agentAuthenticated(s);
            uid(Tool.getInt(data, 0, 4));
            devicePull = Tool.getInt(data, 4, 2);
            break;
        case CreateAgentCmd.GET_CONFIG_INFOR:
            out = new byte[20];
            out[0] = (byte) (configSSL ? 1 : 0);
            Tool.setValue(out, listenPort, 2, 2);
            System.arraycopy(notifyIP, 0, out, 4, 4);
            Tool.setValue(out, notifyPort, 8, 2);
            Tool.setValue(out, pull, 10, 2);
            Tool.setValue(out, controller.uid, 12, 4);
            Tool.setValue(out, devicePull, 16, 2);
            break;
        case CreateAgentCmd.SAVE_CONFIG_INFOR:
            agentAuthenticated(s);
            configSSL = data[0] == 1;
            listenPort = Tool.getInt(data, 2, 2);
            notifyIP = Tool.getByte(data, 4, 4);
            notifyPort = Tool.getInt(data, 8, 2);
            pull = Tool.getInt(data, 10, 2);
            break;
        case CreateAgentCmd.ADD_PRIMARY:
            agentAuthenticated(s);
            break;
        case CreateAgentCmd.RESET:
            agentAuthenticated(s);
            resetConfig();
            break;
        case CreateAgentCmd.VDS_SUPPORT:
            break;
        case CreateAgentCmd.GET_HOST_DIR_VIEW:
            out = dirView(string(data, 4), Tool.getInt(data, 0, 4));
            break;
        case CreateAgentCmd.GET_HOST_SCSI_DEVICE_LIST:
            out = new byte[4 + 4 * hostDevices.length];
            Tool.setValue(out, hostDevices.length, 0, 2);
            for (int i = 0; i < hostDevices.length; i++)
                for (int j = 0; j < 3; j++)
                    out[4 + 4 * i + j] = (byte) hostDevices[i][j];
            break;
        case CreateAgentCmd.GET_HOST_SCSI_DEVICE_INFOR:
            out = inquiry(data[0], data[1], data[2]);
            break;
        default:
            throw new Refusal(349);
        }
        return out;
    }

    /** The agent's settings as they are at the start. */
    void resetConfig()
    {
        configSSL = false;
        listenPort = port;
        notifyIP = new byte[4];
        notifyPort = 0;
        pull = DEFAULT_PULL;
        devicePull = DEFAULT_PULL;
    }

    void device(int deviceID) throws Refusal
    {
        if (deviceID != controller.deviceId)
            throw new Refusal(349);
    }

    void uid(int uid) throws Refusal
    {
        if (uid != controller.uid)
            throw new Refusal(349);
    }

    /** the controller's event queue, or the VDS one for device ID 0 */
    EventLog log(int deviceID) throws Refusal
    {
        if (deviceID == 0)
            return vdsLog;
        device(deviceID);
        return controllerLog;
    }

    void controllerPassword(String password) throws Refusal
    {
        if (!password.equals(controller.password))
            throw new Refusal(345);
    }

    void agentAuthenticated(Session s) throws Refusal
    {
        if (!s.agentAuthenticated)
            throw new Refusal(345);
    }

    /** The string at offset: a 2-byte length and the bytes. */
    static String string(byte[] data, int offset)
    {
        int length = Math.min(Tool.getInt(data, offset, 2), Math.max(0, data.length - offset - 2));
        return new String(data, Math.min(offset + 2, data.length), length);
    }

    /**
     * The directories (type 0; other types: all names) in a directory of
     * this machine, its path joined by '\'; the empty path lists the roots.
     */
    static byte[] dirView(String path, int type)
    {
        File[] files;
        if (path.length() == 0)
            files = File.listRoots();
        else
            files = new File(path.replace('\\', File.separatorChar)).listFiles();
        if (files == null)
            files = new File[0];
        Arrays.sort(files);
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        int count = 0;
        for (int i = 0; i < files.length; i++)
        {
            if (type == 0 && !files[i].isDirectory())
                continue;
            VdsWorld.text(names, path.length() == 0 ? files[i].getPath() : files[i].getName());
            count++;
        }
        byte[] out = new byte[4 + names.size()];
        Tool.setValue(out, count, 0, 4);
        System.arraycopy(names.toByteArray(), 0, out, 4, names.size());
        return out;
    }

    /** The 256 bytes of standard inquiry data of a SCSI device of the host. */
    byte[] inquiry(int path, int id, int lun) throws Refusal
    {
        for (int i = 0; i < hostDevices.length; i++)
        {
            if (hostDevices[i][0] == path && hostDevices[i][1] == id && hostDevices[i][2] == lun)
                return inquiry(256, hostDevices[i][3], 2, "IFT", hostProducts[i], VER_MAJ + "." + VER_MIN + "A");
        }
        throw new Refusal(349);
    }

    /**
     * Standard inquiry data (SPC-3) of size bytes: peripheral device type,
     * response data format, vendor, product and revision, blank-padded.
     */
    static byte[] inquiry(int size, int type, int format, String vendor, String product, String revision)
    {
        byte[] out = new byte[size];
        Arrays.fill(out, 8, 36, (byte) ' ');
        out[0] = (byte) type;
        out[2] = 5;                       // SPC-3
        out[3] = (byte) format;
        out[4] = 31;                      // additional length
        byte[] b = vendor.getBytes();
        System.arraycopy(b, 0, out, 8, Math.min(8, b.length));
        b = product.getBytes();
        System.arraycopy(b, 0, out, 16, Math.min(16, b.length));
        b = revision.getBytes();
        System.arraycopy(b, 0, out, 32, Math.min(4, b.length));
        return out;
    }

    /** Server-side TLS with the key of server.pem, trusting the project's root CA. */
    static SSLSocketFactory tlsFactory() throws Exception
    {
        SSLContext ctx = new SSLContext();
        ctx.loadEAYKeyFile(RaidAgentStandIn.class.getResourceAsStream("server.pem"), KEY_PASSWORD);
        ctx.loadRootCertificates(RaidAgentStandIn.class.getResourceAsStream("/jalterix/rootca.pem"));
        return ctx.getSocketFactory();
    }
}
