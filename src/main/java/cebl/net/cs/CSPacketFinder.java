/*
 * Receives packets from peers while keeping its address posted to a registry, using two background
 * threads. The outgoing thread repeatedly posts a data packet with the contact code and the
 * incoming receiver's ConnectionInfo, sleeping between posts for a time chosen by the outcome. The
 * incoming thread blocks on the incoming PacketInterface and passes each packet other than an
 * acknowledgement to the PacketExaminer, one at a time. setPacketExaminer should come before
 * beginSearching, since both threads read its fields. The volatile kill_ flag ends both loops, and
 * close() stops the threads before closing both PacketInterfaces.
 */
package cebl.net.cs;

import cebl.document.DContainer;
import cebl.document.HTMLCreator;
import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.contact.PacketExaminer;
import cebl.net.contact.PacketFinder;
import cebl.net.http.HTTPMethodHandler;
import cebl.net.http.HttpOutputStream;
import cebl.net.http.Request;
import cebl.net.http.Response;
import cebl.net.util.AbstractNetObject;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * CSPacketFinder
 * <p>
 * Periodically posts its connection info to a registry and listens for
 * packets.  Packets received are handed back through the PacketExaminer interface.
 *
 */


public class CSPacketFinder extends AbstractNetObject implements PacketFinder,
        NetObject {
    // Times are in milliseconds
    public static final long DEFAULT_RECONNECT_TIME = 1000 * 60;
    public static final int DEFAULT_RECEIVE_WAIT_TIME = 2000;
    /**
     * 60,000 ms: the pause after the registry refuses the connection.
     */
    public static final long DEFAULT_CONNECTION_ERROR_WAIT = 1000 * 60;
    /**
     * 20,000 ms: the pause after any other posting failure.
     */
    public static final long DEFAULT_ERROR_WAIT = 1000 * 20;

    // I should be the only one talking to this object
    private PacketExaminer lonely_;

    /**
     * Used only for posting to the registry; packets from peers arrive on the incoming channel.
     */
    PacketInterface registryTransmitter_;
    PacketInterface incommingMessageReceiver_;
    /**
     * One instance serves as both the posted address and the value of getDirectConnectionInfo, so
     * both see edits made through setInformationURL.
     */
    ConnectionInfo incommingMessageReceiverCI_;

    NetEnvironment environment_;
    IncommingHandler incomming_;
    OutgoingHandler outgoing_;
    /**
     * Each loop reads these fields afresh, so a change applies to the next wait; by default a
     * successful post recurs every 60,000 ms.
     */
    long reconnectTime_ = DEFAULT_RECONNECT_TIME;
    long connectionErrorWait_ = DEFAULT_CONNECTION_ERROR_WAIT;
    long errorWait_ = DEFAULT_ERROR_WAIT;
    int receiveWaitTime_ = DEFAULT_RECEIVE_WAIT_TIME;
    /**
     * Volatile because the caller's thread writes it while both handler threads poll it at the top
     * of each iteration.
     */
    volatile boolean kill_ = false;

    /**
     * This must be the contact code of the agents we are looking for
     */
    String contactCode_;

    /**
     * Fixes the incoming ConnectionInfo at construction; no thread runs until beginSearching.
     */
    public CSPacketFinder(PacketInterface toRegistry,
                          PacketInterface incomming,
                          NetEnvironment environment) throws IOException,
            UnknownHostException {

        environment_ = environment;
        registryTransmitter_ = toRegistry;
        incommingMessageReceiver_ = incomming;
        incommingMessageReceiverCI_ = incomming.generateConnectionInfo();

    }

    /**
     * While lonely_ is still null, each received packet throws a NullPointerException that the
     * incoming loop logs and discards.
     */
    public void setPacketExaminer(PacketExaminer noMates, String contactCode) {
        lonely_ = noMates;
        contactCode_ = contactCode;
    }

    public void setInformationURL(String url) {
        incommingMessageReceiverCI_.setDestinationInfoURL(url);
    }

    /**
     * Returns the same object that is posted to the registry, not a copy.
     */
    public ConnectionInfo getDirectConnectionInfo() {
        return incommingMessageReceiverCI_;
    }

    /**
     * kill_ is cleared first, so the new threads do not exit immediately after an earlier kill().
     */
    public void beginSearching() {
        kill_ = false;
        incomming_ = new IncommingHandler(this);
        outgoing_ = new OutgoingHandler(this);
        incomming_.start();
        outgoing_.start();
    }

    /**
     * The flag goes up before the interrupts so that the outgoing thread, woken from its sleep,
     * exits on its next check; nulling the fields makes a repeat call a no-op for the threads.
     */
    protected void kill() {
        kill_ = true;
        if (incomming_ != null) {
            incomming_.interrupt();
            environment_.disregardObject(incomming_);
            incomming_ = null;
        }
        if (outgoing_ != null) {
            outgoing_.interrupt();
            environment_.disregardObject(outgoing_);
            outgoing_ = null;
        }
    }

    /**
     * Threads are stopped first, then both channels are closed and the finder is removed from the
     * environment.
     */
    public void close() throws IOException {
        kill();
        registryTransmitter_.close();
        incommingMessageReceiver_.close();
        environment_.disregardObject(this);
    }


    static class IncommingHandler extends Thread implements NetObject {
        private final CSPacketFinder finder;

        public IncommingHandler(CSPacketFinder finder) {
            this.finder = finder;
        }

        public String getObjectID() {
            return "CSPF Incomming Handler";
        }

        public HTTPMethodHandler getHTMLHandler() {
            return null;
        }

        /**
         * Any exception from receiving or examining is logged, and the loop at once waits for the
         * next packet.
         */
        public void run() {
            while (!finder.kill_) {
                try {
                    finder.environment_.status(this, "Waiting for contact..."+
                                             finder.incommingMessageReceiver_);
                    Packet packet = finder.incommingMessageReceiver_.receivePacket();

                    // An acknowledgement (Packet.ACKNOWLEDGEMENT) only tells us we are connected
                    if (packet.getType() == Packet.ACKNOWLEDGEMENT) {
                        finder.environment_.status(this, "Acknowledgement received");
                        // Acknowledgements only confirm the connection, so they are never passed
                        // to the examiner.
                        continue;
                    }
                    // Each packet is delivered on its own in a one-element array, on this thread.
                    finder.lonely_.handleNewPackets( new Packet[] { packet } );
                } catch (IOException e) {
                    finder.environment_.printStackTrace(e);
                } catch (ClassNotFoundException e) {
                    finder.environment_.printStackTrace(e);
                } catch (Exception e) {
                    finder.environment_.printStackTrace(e);
                }
            }
        }

    }

    /**
     * Repeats the registry post until kill_ is set, choosing the pause by outcome: reconnectTime_
     * on success, connectionErrorWait_ on ConnectException, and errorWait_ otherwise.
     */
    static class OutgoingHandler extends Thread implements NetObject {
        private final CSPacketFinder finder;

        OutgoingHandler(CSPacketFinder finder) {
            this.finder = finder;
        }

        public String getObjectID() {
            return "CS PF CH";
        }

        public HTTPMethodHandler getHTMLHandler() {
            return null;
        }

        /**
         * Ignoring the interrupt lets kill() cut the sleep short without ending the thread
         * abruptly; the while test then stops it.
         */
        private final void simpleSleep(long time) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException ignore) {
            }
        }

        public void run() {
            while (!finder.kill_) {

                try {

                    // Post our contact code and our ConnectionInfo to the registry
                    Packet packet = Packet.dataPacket(finder.contactCode_,
                            finder.incommingMessageReceiverCI_,
                            finder.incommingMessageReceiverCI_);

                    finder.environment_.status(this, "Posting connection info");
                    finder.registryTransmitter_.postPacket(packet);

                    simpleSleep(finder.reconnectTime_);
                } catch (ConnectException ce) {
                    finder.environment_.status(this, "Could not contact dispatcher");
                    simpleSleep(finder.connectionErrorWait_);
                } catch (IOException ioe) {
                    finder.environment_.status(this, "General IO Error contacting dispatcher");
                    finder.environment_.printStackTrace(ioe);
                    simpleSleep(finder.errorWait_);
                } catch (Exception e) {
                    finder.environment_.error(this, "General Exception contacting dispatcher (this ain't good):"+e);
                    finder.environment_.printStackTrace(this, e);
                    simpleSleep(finder.errorWait_);
                }

            } // while
        } // run

    }



    public String getObjectID() {
        return "CS PF";
    }


    /**
     * Accepts every request, as canHandleRequest always returns true, and serves a fixed page with
     * a title, a heading and a rule.
     */
    class MethodHandler implements HTTPMethodHandler {

        public void MethodHandler() {

        }

        public boolean canHandleRequest(Request request) {
            return true;
        }

        private void publishInfomation(HTMLCreator html) {

            html.setTitle("Dispatcher information, helping to build a better world.");

            html.heading(DContainer.HEADING_ONE, "Known Entities Info");
            html.horizontalRule();

        }

        /**
         * The page is built fresh on each call and written straight to the response stream;
         * nothing from the request is used.
         */
        public void handleGetRequest(Request request, Response response)
                throws IOException {
            HttpOutputStream os = response.getOutputStream();
            HTMLCreator html = new HTMLCreator();
            publishInfomation(html);
            html.output(os);
        }

    }



}
