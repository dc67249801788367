/*
 * Accepts TCP connections on a server socket and turns each one into at most one incoming packet,
 * while outgoing calls go to an optional post interface. Construction binds the socket and starts
 * the Incomming thread, which accepts connections until close sets killed_, starting a
 * SocketHandler for each connection. Each handler answers pings, skips pongs, queues the first
 * other packet and then closes its socket. receivePacket polls that shared queue, and first
 * rethrows any exception a handler or the accept loop stored in the shared last-exception fields.
 * Without a post interface, ping, postPacket and postPacketAndWaitForResponse throw
 * RuntimeException.
 */
package cebl.net.communication;

import cebl.util.SimpleVector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class IndependentConnectionlessServerSocketPacketInterface extends AbstractPacketInterface implements PacketInterface {
    
    /**
     * Bound in every constructor, so getLocalPort and generateConnectionInfo can report its port
     * as soon as the object exists.
     */
    ServerSocket server_;

    /**
     * Target of all outgoing traffic; when null, this object can only receive.
     */
    PacketInterface postInterface_;

    /**
     * Read timeout in milliseconds that each SocketHandler applies when it starts; 0 skips setting
     * it.
     */
    int receiveTimeout_ = 0;

    /**
     * Filled by SocketHandler threads and drained by receivePacket, first in first out; every
     * access locks the vector itself.
     */
    SimpleVector packetQueue_ = new SimpleVector(3);

    Object packetWaitLock_ = new Object();

    boolean killed_;

    Incomming incomming_;

    /**
     * Set by a handler or the accept loop on failure and rethrown once by the next receivePacket;
     * a newer error of the same kind replaces an older unreported one.
     */
    IOException lastReceiveIOException_ = null;
    ClassNotFoundException lastReceiveClassNotFoundException_ = null;

    /**
     * Passes a null post interface and port 0, so the system picks a free port.
     */
    public IndependentConnectionlessServerSocketPacketInterface() throws IOException {
      this(null, 0);
    }

    public IndependentConnectionlessServerSocketPacketInterface(int localPort) throws IOException {
        this(null, localPort);
    }
    /**
     * Binds port 0, so the system chooses a free port, which getLocalPort then reports; the accept
     * thread is running before the constructor returns.
     */
    public IndependentConnectionlessServerSocketPacketInterface(PacketInterface postInterface) throws IOException{
        postInterface_ = postInterface;
        server_ = new ServerSocket(0);
        incomming_ = new Incomming();
        incomming_.start();
        System.err.println("ASCSSPI constructed:" + this);
        Thread.dumpStack();
    }
    public IndependentConnectionlessServerSocketPacketInterface(PacketInterface postInterface, int localPort) throws IOException {
        postInterface_ = postInterface;
        server_ = new ServerSocket(localPort);
        incomming_ = new Incomming();
        incomming_.start();
        System.err.println("CSSPI constructed(" + localPort + "):" + this);
        Thread.dumpStack();
    }
    public void outputDebugInfo() {
      System.err.println("ASCSSPI Server:" + server_ + "(" + packetQueue_.size() + ")");
      System.err.println("ASCSSPI Post Interface:" + postInterface_);
  }
    /**
     * Returns null on an empty queue rather than blocking, so receivePacket can poll.
     */
    private final Packet getNextQueuedPacket() {
        synchronized(packetQueue_) {
            if (packetQueue_.size() == 0) return null;
            return (Packet)packetQueue_.extractFirstElement();
        }
    }
    private final void addPacketToQueue(Packet p) {
        synchronized(packetQueue_) {
            packetQueue_.addElement(p);
        }
    }

    private static final long RECEIVE_PACKET_IDLE_TIME = 300;

    /**
     * Waits until a packet is queued, checking every RECEIVE_PACKET_IDLE_TIME ms. A stored
     * ClassNotFoundException is reported before a stored IOException, and each is cleared as it is
     * thrown, so it surfaces only once. receiveTimeout_ does not bound this wait; it only applies
     * to reads on accepted sockets.
     */
    public Packet receivePacket() throws ClassNotFoundException, IOException {
        if (lastReceiveClassNotFoundException_ != null) {
            ClassNotFoundException e = lastReceiveClassNotFoundException_;
            lastReceiveClassNotFoundException_ = null;
            throw e;
        }
        if (lastReceiveIOException_ != null) {
            IOException e = lastReceiveIOException_;
            lastReceiveIOException_ = null;
            throw e;
        }
        Packet p;

        while((p = getNextQueuedPacket()) == null) {
            synchronized(packetWaitLock_) {
            }
            // An error stored during the wait is delivered by recursing, because the checks at
            // entry throw and clear it.
            if (lastReceiveClassNotFoundException_ != null || lastReceiveIOException_ != null) {
                return receivePacket();
            }
            // Wait a while
            try {
                Thread.sleep(RECEIVE_PACKET_IDLE_TIME);
            }
            catch(InterruptedException ignored) {
            }
        }

        return p;
    }

    public boolean ping() throws IOException {
        if (postInterface_ != null) {
            return postInterface_.ping();
        }
        throw new RuntimeException("Not implemented yet!");

    }
    public Packet postPacketAndWaitForResponse(Packet m) throws ClassNotFoundException, IOException {
        if (postInterface_ != null) {
            return postInterface_.postPacketAndWaitForResponse(m);
        }
        throw new RuntimeException("Not implemented yet!");
    }
    public void receivePacket(Responder r) throws ClassNotFoundException, IOException {
        throw new RuntimeException("Not implemented yet!");
    }

    /**
     * Advertises the local host address and the listening port so that other ends can connect
     * here.
     */
    public ConnectionInfo generateConnectionInfo() throws UnknownHostException {
      return new SimpleConnectionInfo(SimpleConnectionInfo.CONNECTIONLESS_SOCKET, InetAddress.getLocalHost(), server_.getLocalPort());
    }

    /**
     * Might throw an exception if there is no destination machine info!
     */
    public void postPacket(Packet m) throws IOException {
        if (postInterface_ != null) {
            postInterface_.postPacket(m);
            updateLastPostTime();
            return;
        }
        System.err.println("Dodgey Posting!:" + this);
        System.err.println("----------------------");
        throw new RuntimeException("Not implemented yet!");
    }
    /**
     * killed_ is set before the socket closes, so the accept thread, woken when its pending accept
     * fails, sees the flag and exits instead of looping. That failure is still stored in
     * lastReceiveIOException_.
     */
    public void close() throws IOException {
        System.out.println("Closing server socket");
        System.err.println("Closing server socket:" + this);
        killed_ = true;
        Thread.dumpStack();
        server_.close();
        server_ = null;
    }
    public int getLocalPort() {
        return server_.getLocalPort();

    }
    public InetAddress getLocalAddress() throws IOException {
        InetAddress ia = server_.getInetAddress();
        if (ia == null) {
            try {
                return InetAddress.getLocalHost();
            }

            catch(UnknownHostException uhe) {
                throw new IOException("Can't get local host!");
            }
        }
        return ia;
    }
    public void setReceiveTimeout(int timeout) throws IOException {
        receiveTimeout_ = timeout;
    }
    /**
     * Describes this end, the local host and the listening port, the same as
     * generateConnectionInfo.
     */
    public ConnectionInfo getOtherEndConnectionInfo() throws UnknownHostException, IOException {
        InetAddress ia = InetAddress.getLocalHost();

        return new SimpleConnectionInfo(SimpleConnectionInfo.CONNECTIONLESS_SOCKET, ia, getLocalPort());
    }
    /**
     * Serves one accepted connection on its own thread. Example: a peer sends ping, ping, then a
     * data packet. Two pongs are written back, the data packet is queued and the socket closes, so
     * each connection yields at most one queued packet. A read error or timeout is stored for
     * receivePacket instead, and the socket is closed in every case.
     */
    class SocketHandler extends Thread {
      Socket socket_;
      public SocketHandler(Socket socket) {
        socket_ = socket;
      }
      public void run() {
        counts_++;
        try {
            if (receiveTimeout_ != 0) socket_.setSoTimeout(receiveTimeout_);
            do {
              Packet p = Packet.read(socket_.getInputStream());
              updateLastReceiveTime();
              if (p.isSimplePing() || p.isPing()) {
                  Packet.writePong(socket_.getOutputStream());
                  updateLastPostTime();
              }
              else if (p.isPong());
              else {
                  addPacketToQueue(p);
                  break;
              }
            } while(true);
        }

        catch(IOException ioe) {
            lastReceiveIOException_ = ioe;
        }
        catch(ClassNotFoundException cnfe) {
            lastReceiveClassNotFoundException_ = cnfe;

        }
        finally {
            try {
                socket_.close();
            }
            catch(IOException ignored) {
            }
        }
      }
    }

    /**
     * Returns the post interface, or this interface if there is none.
     */
    public PacketInterface getReverseCommunicationInterface() {
      if (postInterface_ != null) return postInterface_;
      return this;

    }
    public String toString() {
        return "Connectionless Server Socket PI (" + server_.getLocalPort() + ")"
        + ((postInterface_ == null)?"":(" - " + postInterface_ + " RT:" + receiveTimeout_
        + "(" + server_ + ")"));
    }
    public DestinationInfo getDestinationComputer() {
      if (postInterface_ != null) return postInterface_.getDestinationComputer();
      // If there is no post interface, can't know the destination of the post
      return DestinationInfo.Utils.getUnknown("May transmit to multiple");
    }
    public String getUniqueID() {
        return "CSSPI:" + server_.getLocalPort();
    }
    static int counts_ = 0;
    /**
     * Accept loop that gives each connection its own SocketHandler thread, so a slow peer does not
     * hold up others. After an accept failure the error is stored, and the loop tries again unless
     * killed_ is set.
     */
    class Incomming extends Thread {
        public void run() {
            while(!killed_) {
                try {
                        Socket sock = server_.accept();
                        SocketHandler sh = new SocketHandler(sock);
                        sh.start();
                }
                catch(IOException ioe) {
                    lastReceiveIOException_ = ioe;
                }

            }
            System.out.println("Asycn CSSPI Incomming finishing...");
        }

    }
}
