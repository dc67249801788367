package cebl.net.util;

import java.io.Serializable;

/**
 * A command response consists of object data which is returned from a
 * Remote command.
 * 
 */
public class CommandResponse implements Serializable{

	Object response_;

	String id_;

	public CommandResponse(Object response, String id){
		response_ = response;
		id_ = id;
	}
	
	public String toString(){
		return "Command Response:\n" + response_ + "\nFor:" + id_;
	}
}
