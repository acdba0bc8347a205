// Stands in for COM.claymoresystems.ptls.SSLSocket of PureTLS: a client
// socket that opens a TLS connection, handshake included, through the JDK's
// javax.net.ssl with the key and roots of an SSLContext.
package COM.claymoresystems.ptls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SSLSocket extends Socket {
  private javax.net.ssl.SSLSocket ssl;

  public SSLSocket(SSLContext ctx, String host, int port) throws IOException {
    ssl = (javax.net.ssl.SSLSocket) ctx.getSocketFactory().createSocket(host, port);
    try {
      ssl.startHandshake();
    } catch (IOException e) {
      ssl.close();
      throw e;
    }
  }

  public InputStream getInputStream() throws IOException {
    return ssl.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return ssl.getOutputStream();
  }

  public synchronized void close() throws IOException {
    ssl.close();
    super.close();
  }
}
