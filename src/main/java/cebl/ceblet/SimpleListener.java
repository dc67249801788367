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
            // Status type 1 clears stoppable and type 0 sets it. Other types leave it unchanged.
            switch(cise.getType()){
              case 1:
                stoppable = false;
                break;
              case 0:
                stoppable = true;
                break;
              default: break;
            }
          }

          public void cebletInstanceStateChanged(CebletInstanceEvent cie){
            switch(cie.getType()){
              // Types 0, 1 and 3 append fixed text, 2 marks the instance finished, and 6 appends
              // the event description. Other types are ignored. finished stays set until reset.
              case 0:
                error += "Illegal waiting event\n"; break;
              case 1:
                error += "Instance has indicated it is occupied\n";
                break;
              case 2:
                finished = true; break;
              case 3:
                error += "Invalid request to revalidate gui\n"; break;
              case 6:
                error += cie.getDescription() + "\n"; break;
              default: break;

            }
          }

        };
