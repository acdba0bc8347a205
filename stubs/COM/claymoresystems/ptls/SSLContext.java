// Stands in for COM.claymoresystems.ptls.SSLContext of PureTLS: the trusted
// root certificates and the client key of a TLS connection, read from PEM
// files and handed on to the JDK's javax.net.ssl.
package COM.claymoresystems.ptls;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLContext {
  private KeyStore roots;
  private KeyStore keys;
  private char[] keyPassword;

  public SSLContext() {
  }

  /** Trusts every CERTIFICATE of the PEM stream. */
  public void loadRootCertificates(InputStream in)
      throws IOException, GeneralSecurityException {
    roots = KeyStore.getInstance(KeyStore.getDefaultType());
    roots.load(null, null);
    Vector types = new Vector();
    Vector ders = new Vector();
    readPem(in, types, ders);
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    for (int i = 0; i < types.size(); i++) {
      if (types.get(i).equals("CERTIFICATE"))
        roots.setCertificateEntry("root" + roots.size(),
            cf.generateCertificate(new ByteArrayInputStream((byte[]) ders.get(i))));
    }
  }

  /**
   * Reads the client key from a PEM stream: a PKCS#8 "ENCRYPTED PRIVATE
   * KEY" (PBES2, opened with password), followed or preceded by its
   * certificate chain, the client's own certificate first.
   */
  public void loadEAYKeyFile(InputStream in, String password)
      throws IOException, GeneralSecurityException {
    Vector types = new Vector();
    Vector ders = new Vector();
    readPem(in, types, ders);
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    Vector chain = new Vector();
    PKCS8EncodedKeySpec keySpec = null;
    for (int i = 0; i < types.size(); i++) {
      byte[] der = (byte[]) ders.get(i);
      if (types.get(i).equals("CERTIFICATE"))
        chain.add(cf.generateCertificate(new ByteArrayInputStream(der)));
      else if (types.get(i).equals("ENCRYPTED PRIVATE KEY"))
        keySpec = decrypt(new EncryptedPrivateKeyInfo(der), password);
    }
    // Only PKCS#8 "ENCRYPTED PRIVATE KEY" blocks are opened in this stub. Any other key block,
    // such as a traditional OpenSSL "RSA PRIVATE KEY", is skipped and ends here. PureTLS reads
    // those traditional key files.
    if (keySpec == null || chain.isEmpty())
      throw new IOException("key file holds no private key and certificate");

    Certificate[] certs = (Certificate[]) chain.toArray(new Certificate[chain.size()]);
    PrivateKey key = KeyFactory.getInstance(certs[0].getPublicKey().getAlgorithm())
        .generatePrivate(keySpec);
    keyPassword = password.toCharArray();
    keys = KeyStore.getInstance(KeyStore.getDefaultType());
    keys.load(null, null);
    keys.setKeyEntry("client", key, keyPassword, certs);
  }

  private static PKCS8EncodedKeySpec decrypt(EncryptedPrivateKeyInfo info, String password)
      throws GeneralSecurityException {
    // PBES2 names its key derivation and cipher in its parameters
    String alg = info.getAlgParameters().toString();
    SecretKeyFactory skf = SecretKeyFactory.getInstance(alg);
    Cipher cipher = Cipher.getInstance(alg);
    cipher.init(Cipher.DECRYPT_MODE,
                skf.generateSecret(new PBEKeySpec(password.toCharArray())),
                info.getAlgParameters());
    return info.getKeySpec(cipher);
  }

  /** Adds the type and the decoded body of each PEM block of in. */
  private static void readPem(InputStream in, Vector types, Vector ders)
      throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
    String type = null;
    StringBuffer body = null;
    String line;
    while ((line = reader.readLine()) != null) {
      line = line.trim();
      if (line.startsWith("-----BEGIN ") && line.endsWith("-----")) {
        type = line.substring(11, line.length() - 5);
        body = new StringBuffer();
      } else if (line.startsWith("-----END ") && type != null) {
        types.add(type);
        ders.add(Base64.getMimeDecoder().decode(body.toString()));
        type = null;
      } else if (type != null) {
        body.append(line);
      }
    }
    reader.close();
  }

  /**
   * A JDK socket factory with the key and roots read; the RAID agent
   * stand-in serves TLS with one made from its own key.
   */
  public SSLSocketFactory getSocketFactory() throws IOException {
    try {
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keys, keyPassword);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(roots);
      javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
      return ctx.getSocketFactory();
    } catch (GeneralSecurityException e) {
      IOException io = new IOException(e.toString());
      io.initCause(e);
      throw io;
    }
  }
}
