/*
 * Identifies a job item by host address, client ID, item ID, and either a caller-supplied local ID
 * or a per-instance random number. Serialization, equals and toString all branch on whether the
 * local ID is set.
 */
package cebl.net.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * So each job can be identified. The id from any one net, random double, client,
 * and item id.
 */
public class NetID implements Serializable{

	InetAddress address_;

	/**
	 * Drawn in [0, 1) for each instance; it only tells apart IDs that have no local ID.
	 */
	double randomID_ = Math.random();

	String jobClientID_;

	String itemID_;

	String localID_ = null;

	final static long serialVersionUID = 628536281761117933L;

	private void writeObject(ObjectOutputStream out)
			throws IOException
	{
		// Version byte 2 carries the random number; version 3 carries the local ID instead, and
		// readObject branches on this byte.
		if(localID_ == null){
			out.writeByte(2);
			out.writeObject(address_);
			out.writeDouble(randomID_);
			out.writeObject(jobClientID_);
			out.writeObject(itemID_);
		}
		else{
			out.writeByte(3);
			out.writeObject(address_);
			out.writeObject(localID_);
			out.writeObject(jobClientID_);
			out.writeObject(itemID_);
		}
	}

	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException
	{
		byte version = in.readByte();
		switch(version) {
			case 1 :
				// This isn't ever made anymore.
				address_ = (InetAddress) in.readObject();
				// Version 1 carries no random number, so every such ID reads back with 0.5.
				randomID_ = 0.5;
				jobClientID_ = (String) in.readObject();
				itemID_ = (String) in.readObject();
				break;
			case 2 :
				address_ = (InetAddress) in.readObject();
				randomID_ = in.readDouble();
				jobClientID_ = (String) in.readObject();
				itemID_ = (String) in.readObject();
				break;
			// Handles version 3 and any other byte. randomID_ is not read here and, since
			// deserialization skips field initializers, stays 0.0.
			default :
				address_ = (InetAddress) in.readObject();
				localID_ = (String) in.readObject();
				jobClientID_ = (String) in.readObject();
				itemID_ = (String) in.readObject();
		}
	}

	public NetID(String jobClientID, String itemID){
		this(null, jobClientID, itemID);
	}

	public NetID(String localID, String jobClientID, String itemID){
		try{
			address_ = InetAddress.getLocalHost();
		}
		catch(UnknownHostException nhe){
			System.err
					.println("Warning : Can't obtain local address in NetID()");
			// Null is allowed; equals then matches only IDs whose address is also null.
			address_ = null;
		}
		itemID_ = itemID;
		localID_ = localID;
		jobClientID_ = jobClientID;
	}

	public NetID(InetAddress address, String localID_, String jobClientID,
			String itemID){
		address_ = address;
		itemID_ = itemID;
		this.localID_ = localID_;
		jobClientID_ = jobClientID;
	}

	public boolean equals(Object toCompare){
		if(toCompare instanceof NetID){
			NetID other = (NetID) toCompare;
			boolean main;
			// The key is chosen from this object's local ID. With local ID "a" on both sides and
			// equal item, client and address, two IDs match even if their random numbers differ.
			if(localID_ != null){
				main = localID_.equals(other.localID_);
			}
			else{
				main = randomID_ == other.randomID_;
			}
			main = main && itemID_.equals(other.itemID_)
					&& jobClientID_.equals(other.jobClientID_);
			if(address_ == null){
				return main && (other.address_ == null);
			}
			else{
				return main && (other.address_ != null)
						&& address_.equals(other.address_);
			}
		}
		return false;
	}

	public int hashCode(){
		// Leaves out the local ID and the random number, so IDs that are equal under either key
		// hash alike.
		int h = (itemID_ == null) ? 0 : itemID_.hashCode();
		h = 31 * h + ((jobClientID_ == null) ? 0 : jobClientID_.hashCode());
		h = 31 * h + ((address_ == null) ? 0 : address_.hashCode());
		return h;
	}

	/**
	 * Switches which key equals uses and which serialized version is written; the hash code does
	 * not change.
	 */
	public void setLocalID(String id){
		localID_ = id;
	}

	public String getClientID(){
		return jobClientID_;
	}

	public String getItemID(){
		return itemID_;
	}

	public String toString(){
		if(localID_ != null){
			return "NetID:\n" + address_ + "Client:\n" + jobClientID_
					+ " Item:" + itemID_ + " Local ID:" + localID_;
		}
		else{
			return "NetID:\n" + address_ + "Client:\n" + jobClientID_
					+ " Item:" + itemID_ + " Random ID:" + randomID_;
		}
	}
}
