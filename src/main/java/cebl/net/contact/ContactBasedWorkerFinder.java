/*
 * Turns connections reported by a ContactFinder into worker communicators. The constructor
 * registers this object with the finder as contactee under the "CSRP" identifier; beginSearching
 * then starts the finder and kill closes it. Each batch passed to handleNewConnections is filtered
 * through isNewDestination, and every accepted connection becomes a
 * PacketInterfaceWorkerCommunicator handed up to the worker user.
 */
package cebl.net.contact;

import cebl.net.communication.ConnectionInfo;
import cebl.net.communication.PacketInterface;
import cebl.net.util.NetEnvironment;
import cebl.net.util.NetObject;

import java.io.IOException;

public class ContactBasedWorkerFinder extends AbstractWorkerFinder implements WorkerFinder,Contactee, NetObject{
    ContactFinder contactFinder_;
    NetEnvironment environment_;
    
    static int instance_=0;
    
    int instanceId_;
    
    boolean kill_;
    
    int idCount_=0;
    
    public ContactBasedWorkerFinder(ContactFinder contactFinder, NetEnvironment environment) throws IOException{
        // Static counter shared by all instances, pre-incremented so the first finder gets 1; it
        // appears only in getObjectID.
        instanceId_=++instance_;
        environment_=environment;
        contactFinder_=contactFinder;
        init();
    }

    public void setInformationURL(String url) {
        contactFinder_.setInformationURL(url);
    }

    /**
     * Shutdown communication attempts, currently the contact finder and itself.
     */
    public void kill() {
    	kill_=true;
        System.err.println("*********** CBWF KILLED!");
        try {
            contactFinder_.close();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    private void init(){
        contactFinder_.setContactee(this,"CSRP");
    }

    public void beginSearching() {
        kill_=false;
        contactFinder_.beginSearching();
    }

    private final Object generateID(){
    	return "ID:"+(idCount_++);
    }
    
    public String getObjectID() {
        return "Contact Based Worker Finder:"+instanceId_;
    }

    public void handleNewConnections(ConnectionInfo[] connections) {
        for (int i = 0; i < connections.length; i++){
            try {
                environment_.status(this,"Worker Connection found!");
                // The interface is opened and closed before the communicator is built, so if
                // createInterface or close throws, that connection is logged and skipped and the
                // loop moves on to the next one.
                if (isNewDestination(connections[i])){
                    PacketInterface pi= connections[i].createInterface();
                    System.err.println("&&&& New Destination..."+pi);
                    pi.close();
                    newWorkerUser(new PacketInterfaceWorkerCommunicator(connections[i], environment_));
                }
            } catch (IOException e){
                environment_.printStackTrace(e);
            }
        } 
    }
}
