package cebl.net.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A request sent from one system to another, expecting a response which is a
 * running commentary about how the machine executed the command. Like a reply
 * from unix...
 */
public class CommandRequest implements Serializable{

	String command_;

	String id_;

	String type_;

	final static long serialVersionUID = 937483862176248170L;

	private void writeObject(ObjectOutputStream out)
			throws IOException
	{
		out.writeByte(1);
		out.writeObject(command_);
		out.writeObject(id_);
		out.writeObject(type_);
	}

	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException
	{
		in.readByte();
		command_ = (String) in.readObject();
		id_ = (String) in.readObject();
		type_ = (String) in.readObject();
	}

	public CommandRequest(String command, String id, String type){
		command_ = command;
		id_ = id;
		type_ = type;
	}

	public boolean isType(String typeComparison){
		return type_.equals(typeComparison);
	}

	public String getCommand(){
		return command_;
	}
	
	public String toString(){
		return "Command Request:\n" + command_ + "\nFor:" + id_;
	}
}
