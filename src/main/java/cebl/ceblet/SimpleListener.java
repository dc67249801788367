package cebl.ceblet;

import cebl.ceblet.event.CebletInstanceEvent;
import cebl.ceblet.event.CebletInstanceListener;
import cebl.ceblet.event.CebletInstanceStatusEvent;
import cebl.ceblet.event.CebletInstanceStatusListener;
import cebl.ceblet.exceptions.PerformanceException;

// quick and simple implemention. If you need to track cebl ceblet responses,
// build your own EBCI listener

class SimpleListener implements CebletInstanceListener, CebletInstanceStatusListener{

          Object output = null;
          boolean finished;
          EventBasedCebletInstance ebci;
          /**
           * Messages accumulate one per line until reset clears them.
           */
          String error = "";
          boolean stoppable;

          public SimpleListener(EventBasedCebletInstance ebci){
            this.ebci = ebci;
            // reset sets up every state field, so the constructor and any reuse start from the
            // same state.
            reset();
          }

          public void reset(){
            stoppable = false;
            finished = false;
            output = null;
            error = "";
          }

          public Object getOutput() throws PerformanceException{
            return ebci.getOutput();
          }

          public boolean isFinished(){
            return finished;
          }

          public String getError(){
            return error;
          }

          public boolean isStoppable(){
            return stoppable;
          }

          public void cebletInstanceStatusChanged(
            CebletInstanceStatusEvent cise){
            // CAN_NOT_STOP clears stoppable and CAN_STOP sets it. Other types leave it unchanged.
            switch(cise.getType()){
              case CebletInstanceStatusEvent.CAN_NOT_STOP:
                stoppable = false;
                break;
              case CebletInstanceStatusEvent.CAN_STOP:
                stoppable = true;
                break;
              default: break;
            }
          }

          public void cebletInstanceStateChanged(CebletInstanceEvent cie){
            switch(cie.getType()){
              // WAITING, OCCUPIED and REVALIDATE_GUI append fixed text, FINISHED marks the instance
              // finished, and ERROR appends the event description. Other types are ignored.
              // finished stays set until reset.
              case CebletInstanceEvent.WAITING:
                error += "Illegal waiting event\n"; break;
              case CebletInstanceEvent.OCCUPIED:
                error += "Instance has indicated it is occupied\n";
                break;
              case CebletInstanceEvent.FINISHED:
                finished = true; break;
              case CebletInstanceEvent.REVALIDATE_GUI:
                error += "Invalid request to revalidate gui\n"; break;
              case CebletInstanceEvent.ERROR:
                error += cie.getDescription() + "\n"; break;
              default: break;

            }
          }

        };
