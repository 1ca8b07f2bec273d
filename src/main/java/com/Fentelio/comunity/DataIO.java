/*
 * A singleton client for a blocking request/response protocol over a TLS socket that presents a
 * client certificate. sendData is synchronized so that one exchange runs at a time. It connects if
 * needed, writes the caller's bytes and calls receiveData. receiveData reads a fixed 22-byte
 * header, stores a one-digit status in result, and reads body bytes until an ESC byte. On a
 * connect, write or read failure the connection is closed, result is set to 8 and the bytes of a
 * user-facing message are returned in place of a reply. So result, not the returned array, tells a
 * reply apart from an error message.
 */
package com.Fentelio.comunity;

import com.Fentelio.FentelioBr.R;
import com.Fentelio.FentelioBr.TesterApplication;
import com.Fentelio.util.CLog;
import com.Fentelio.util.Util;
import com.google.common.primitives.Bytes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DataIO {

    /**
     * The first two bytes carry a big-endian length and the last byte carries the status digit.
     */
    public final int HEADER_LEN = 22;
    /**
     * Ends the body; the terminator itself is not included in the returned data.
     */
    private final static byte ESC = 27;

    private static DataIO _instance;
    public static synchronized DataIO getInstance () {
        if (_instance == null) {
            _instance = new DataIO();
        }
        return _instance;
    }

    private Socket sock = null;

    /**
     * Reused buffer, overwritten on every receiveData call.
     */
    private byte [] header = new byte[HEADER_LEN];
    private int length; // data 길이 정보.

    /**
     * Status of the last exchange: the header's final digit on success, or 8 after a network
     * failure.
     */
    public int result;

    private DataOutputStream output;
    private DataInputStream input;

    private Util util = new Util();

    private DataIO() {
    }

    /**
     * Returns at once if the current socket reports itself connected. Otherwise it closes any old
     * socket and makes up to 6 attempts, pausing 2 seconds after each failure, so six failures add
     * 12 seconds of sleep before it returns false. An interrupt during a pause restores the
     * interrupt flag and gives up immediately.
     */
    public boolean connect(){
        if(sock != null && sock.isConnected())
        {
            return true;
        }
        // 연결 실패 시 2초 대기 후 재시도, 최대 6회
        for (int i = 0; i < 6; i++) {
            try {
                if(sock != null)
                {
                    sock.close();
                    sock = null;
                }

                // Always takes the TLS branch. Key-store errors arrive as IOException, so they are
                // retried like network errors.
                sock = connectSocket(true);
                sock.setSoTimeout(10000); // 읽기 블로킹 방지
                output = new DataOutputStream(sock.getOutputStream());
                input = new DataInputStream(sock.getInputStream());
                return true;
            } catch (IOException e) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }

                e.toString();
                CLog.logMemoryUsage();
            } catch (Exception e){
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
                e.toString();
                CLog.logMemoryUsage();
            }
        }
        return false;
    }

    /**
     * When boolChk is false, opens a plain TCP socket with a 5-second connect timeout. When it is
     * true, builds a TLS 1.2 context from the client key store and the trust store in raw
     * resources, then connects. Host and port come from system properties with defaults.
     */
    public Socket connectSocket(boolean boolChk) throws IOException {
        Socket socket = null;
        String server = System.getProperty("fentelio.gateway.host", "gateway.example");
        int port = Integer.getInteger("fentelio.gateway.port", 18080);
        if(!boolChk)
        {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(server, port);
            socket.connect(socketAddress, 5000);
        }else{
            char[]           password = "KEYSTORE_PASSWORD".toCharArray();
            SSLContext      sslContext = null;
            SSLSocketFactory socketFactory;
            try {
                KeyStore    clientCert  = KeyStore.getInstance("BKS");
                try (InputStream in = TesterApplication.appContext.getResources().openRawResource(R.raw.zookey)) {
                    clientCert.load(in, password);
                }
                KeyStore    trustedCert  = KeyStore.getInstance("BKS");
                try (InputStream in = TesterApplication.appContext.getResources().openRawResource(R.raw.zootrustkey)) {
                    trustedCert.load(in, password);
                }
                KeyManagerFactory
                        keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                TrustManagerFactory
                        trustManagerFactory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientCert, password);
                trustManagerFactory.init(trustedCert);
                sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            socketFactory = sslContext.getSocketFactory();
            socket = socketFactory.createSocket(server, port);
            // SSLSocket does not check host names itself, so the default HTTPS verifier is applied
            // to the handshake session here. On a mismatch the socket is closed before the throw.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(server, ((SSLSocket) socket).getSession())) {
                socket.close();
                throw new SSLPeerUnverifiedException("Host name does not match certificate: " + server);
            }
        }
        return socket;
    }

    /**
     * Closes output, input and socket in that order and ignores close errors. Each field is nulled
     * only after its close succeeds, so connect() opens a new socket next time.
     */
    public void endCon() {
        if(output != null)
        {
            try {
                output.close();
                output = null;
            } catch (Exception e) {}
        }
        if(input != null)
        {
            try {
                input.close();
                input = null;
            } catch (Exception e) {
            }
        }
        if(sock != null)
        {
            try {
                sock.close();
                sock = null;
            } catch (Exception e) {}
        }
    }

    public byte[] receiveData(byte[] bytes, int mode) {
        byte 	buf = 0;
        byte [] data=null;
        ArrayList<Byte> dest = new ArrayList<Byte>();
        try{
            for(int i=0;i<header.length;i++) {
                header[i] = input.readByte();
            }
        }
        catch(IOException e1) {
            e1.printStackTrace();
            result = 8;
            endCon();
            String message = "네트워크가 불안정합니다. 다시 시도하세요.";
            bytes = message.getBytes();
            return bytes;
        }
        // 헤더 앞 2바이트가 데이터 길이
        length = (header[0] & 0xff) << 8 | header[1] & 0xff;

        // For example, the ASCII character '0' gives result 0. A non-digit makes parseInt throw
        // out of this method.
        String strTemp = new String(header, HEADER_LEN-1, 1);


        result = Integer.parseInt(strTemp);
        // ESC가 나올 때까지 본문을 읽음
        while(true) {
            try {
                buf = input.readByte();
            }catch(Exception e){
                result = 8;
                endCon();
                String message = "네트워크가 불안정합니다. 다시 시도하세요.";
                bytes = message.getBytes();
                return bytes;
            }
            if(buf == ESC)
                break;
            // Each byte is boxed into the list. Bytes.toArray unboxes them into the returned
            // array, which is empty when ESC comes first.
            dest.add(buf);
        }
        data = Bytes.toArray(dest);
        return data;
    }

    /**
     * Synchronized, so one caller's write and matching read on the shared streams are not
     * interleaved with another's. retryCount is passed on as receiveData's mode.
     */
    public synchronized byte[] sendData(byte[] bytes, int retryCount) {
        if(connect() == false)
        {
            endCon();
            result = 8;
            String message = "네트워크에 이상이 있습니다.";
            return message.getBytes();
        }
        try {
            output.write(bytes);
            output.flush();
        } catch (IOException e1) {
            endCon();
            result = 8;
            String message = "네트워크가 불안정합니다. 다시 시도하세요.";
            bytes = message.getBytes();
            return bytes;
        }
        return receiveData(bytes, retryCount);
    }
}
