/*
 * Keeps a contact search running on two background threads. The outgoing thread repeatedly posts a
 * data packet holding the contact code and the incoming receiver's ConnectionInfo to the registry,
 * then sleeps. The incoming thread blocks on the incoming PacketInterface and turns "WDIRECT" and
 * "FNDW" packets into ConnectionInfo arrays for the Contactee. Both threads read the finder's
 * fields directly, so setContactee should come before beginSearching. The shared volatile kill_
 * flag ends both loops, and close() stops the threads before closing both PacketInterfaces.
 */
package cebl.net.cs;

import cebl.document.DContainer;
import cebl.document.HTMLCreator;
import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.ConnectionInfoUtils;
import cebl.net.communication.Packet;
import cebl.net.communication.PacketInterface;
import cebl.net.contact.ContactFinder;
import cebl.net.contact.Contactee;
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
 * CSContactFinder
 * <p>
 * Periodically posts its connection info to a registry and listens for
 * contacts.  Connections found are handed back through the Contactee interface.
 *
 */


public class CSContactFinder extends AbstractNetObject implements ContactFinder,
        NetObject {
    // Times are in milliseconds
    public static final long DEFAULT_RECONNECT_TIME = 1000 * 60;
    public static final int DEFAULT_RECEIVE_WAIT_TIME = 2000;
    /**
     * 60,000 ms: after a ConnectException the outgoing thread waits a minute before posting again.
     */
    public static final long DEFAULT_CONNECTION_ERROR_WAIT = 1000 * 60;
    /**
     * 20,000 ms: the wait after any other failure to post.
     */
    public static final long DEFAULT_ERROR_WAIT = 1000 * 20;

    // I should be the only one talking to this object
    private Contactee lonely_;

    /**
     * Used only to post this finder's details to the registry; contacts arrive on the separate
     * incoming channel.
     */
    PacketInterface registryTransmitter_;
    PacketInterface incommingMessageReceiver_;
    /**
     * Built once in the constructor and reused in every post, so a change made through
     * setInformationURL reaches the registry on the next post.
     */
    ConnectionInfo incommingMessageReceiverCI_;

    NetEnvironment environment_;
    IncommingHandler incomming_;
    OutgoingHandler outgoing_;
    /**
     * Read by the outgoing thread on each pass, so a change applies from its next sleep; with the
     * default, a successful post repeats every 60,000 ms.
     */
    long reconnectTime_ = DEFAULT_RECONNECT_TIME;
    long connectionErrorWait_ = DEFAULT_CONNECTION_ERROR_WAIT;
    long errorWait_ = DEFAULT_ERROR_WAIT;
    int receiveWaitTime_ = DEFAULT_RECEIVE_WAIT_TIME;
    /**
     * Volatile because it is written on the caller's thread and polled by both handler threads;
     * each loop only checks it between iterations.
     */
    volatile boolean kill_ = false;

    /**
     * This must be the contact code of the agents we are looking for
     */
    String contactCode_;

    /**
     * Fixes the incoming channel's ConnectionInfo here; no thread starts until beginSearching.
     */
    public CSContactFinder(PacketInterface toRegistry,
                           PacketInterface incomming,
                           NetEnvironment environment) throws IOException,
            UnknownHostException {

        environment_ = environment;
        registryTransmitter_ = toRegistry;
        incommingMessageReceiver_ = incomming;
        incommingMessageReceiverCI_ = incomming.generateConnectionInfo();

    }

    public void setInformationURL(String url) {
        incommingMessageReceiverCI_.setDestinationInfoURL(url);
    }

    /**
     * Sets both the receiver of found connections and the code posted to the registry; until this
     * is called both are null, and each contact packet throws a NullPointerException in
     * handleNewConnections, which the incoming loop only logs.
     */
    public void setContactee(Contactee noMates, String contactCode) {
        lonely_ = noMates;
        contactCode_ = contactCode;
    }

    /**
     * Resets kill_ first, so that threads started after an earlier kill() do not exit at once.
     */
    public void beginSearching() {
        kill_ = false;
        incomming_ = new IncommingHandler(this);
        outgoing_ = new OutgoingHandler(this);
        incomming_.start();
        outgoing_.start();
    }

    /**
     * kill_ is set before the interrupts so that the outgoing thread, woken early from its sleep,
     * sees the flag and leaves its loop. The fields are nulled, so a second call leaves the
     * threads alone.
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
     * Runs on the incoming thread, so the Contactee receives connections on that thread.
     */
    private void handleNewConnections(ConnectionInfo[] connections) {
        lonely_.handleNewConnections(connections);
    }

    /**
     * Stops the threads first, then closes both channels and removes this finder from the
     * environment.
     */
    public void close() throws IOException {
        kill();
        registryTransmitter_.close();
        incommingMessageReceiver_.close();
        environment_.disregardObject(this);
    }


    static class IncommingHandler extends Thread implements NetObject {
        private final CSContactFinder finder;

        public IncommingHandler(CSContactFinder finder) {
            this.finder = finder;
        }

        public String getObjectID() {
            return "CSCF Incomming Handler";
        }

        public HTTPMethodHandler getHTMLHandler() {
            return null;
        }

        /**
         * Packets are handled one at a time; any exception is logged and the loop goes straight
         * back to receiving, with no pause.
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
                    } else if (packet.getCode().equals("WDIRECT")) {
                        ConnectionInfo ci[] = new ConnectionInfo[1];
                        ci[0] = packet.getReturnConnectionInfo();
                        finder.handleNewConnections(ci);
                    } else if (packet.getCode().equals("FNDW")) {
                        // A registry answer can list several peers, encoded in the packet data and
                        // decoded into an array.
                        ConnectionInfo ci[] = ConnectionInfoUtils.decodeConnectionInfoArray(packet.getData());
                        finder.handleNewConnections(ci);
                    } else {
                        // Other codes are printed to stderr with a stack trace and dropped; the
                        // loop carries on.
                        System.err.println("Unhandled packet:" + packet);
                        Thread.dumpStack();
                    }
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
     * Posts this finder's details to the registry in a loop and picks the pause by outcome:
     * reconnectTime_ after a success, connectionErrorWait_ after a ConnectException, and
     * errorWait_ after any other failure.
     */
    static class OutgoingHandler extends Thread implements NetObject {
        private final CSContactFinder finder;

        OutgoingHandler(CSContactFinder finder) {
            this.finder = finder;
        }

        public String getObjectID() {
            return "CS PF CH";
        }

        public HTTPMethodHandler getHTMLHandler() {
            return null;
        }

        /**
         * Swallows InterruptedException, so kill()'s interrupt only ends the sleep early and the
         * loop condition decides whether to stop.
         */
        private final void simpleSleep(long time) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException ignore) {
            }
        }

        private final void mainLoop() throws ClassNotFoundException, IOException {

        }

        public void run() {
            while (!finder.kill_) {

                try {

                    // Post our contact code and our ConnectionInfo to the registry
                    Packet packet = Packet.dataPacket(finder.contactCode_,
                            finder.incommingMessageReceiverCI_, finder.incommingMessageReceiverCI_);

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
        return "CS WF";
    }


    /**
     * Answers every request, since canHandleRequest always returns true, with a page that holds
     * only a title, a heading and a rule.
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
         * Builds the page in an HTMLCreator and writes it to the response stream; the request's
         * contents are not read.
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
