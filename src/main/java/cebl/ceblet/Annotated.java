/*
 * Declares read-only access to a name and to brief and verbose descriptions, with int codes 0 to 2
 * and string keys that list those three in the same order. The nested AbstractAnnotated stores the
 * three strings and adds setters, lookup by code, copying from another Annotated and versioned
 * serialization.
 */
package cebl.ceblet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Humans notice names a lot more than numbers.
  * Why say what the thing does when a name can do it.
  * Put a brief description here to clue people in to whats going on.
  */

public interface Annotated {
	public final static int NAME = 0;
	public final static int BRIEF_DESRIPTION = 1;
	public final static int VERBOSE_DESCRIPTION = 2;
	public final static String NAME_STRING = "name";
	public final static String BRIEF_DESCRIPTION_STRING = "brief";
	public final static String VERBOSE_DESCRIPTION_STRING = "verbose";
	public final static String[] ALL_TYPES_NAMES =
	{
		NAME_STRING, BRIEF_DESCRIPTION_STRING, VERBOSE_DESCRIPTION_STRING
	};
	// No setters here. Those come from the backing classes.
	public String getName();
	public String getBriefDescription();
	public String getVerboseDescription();
	

	
	/**
	 * Declares only Serializable, but its getters match those of Annotated, so subclasses can
	 * satisfy that interface through them.
	 */
	abstract class AbstractAnnotated implements Serializable {
		static final long serialVersionUID = 2634345343227061794L;

		private void writeObject(ObjectOutputStream out) throws IOException {
		    // Writes version 1, then name, brief and verbose; readObject must read them back in
		    // exactly this order.
		    out.writeByte(1);
		    out.writeObject(name_);
		    out.writeObject(briefDescription_);
			out.writeObject(verboseDescription_);
		}
		private void readObject(ObjectInputStream in) 
			throws ClassNotFoundException, IOException {
		    
		    in.readByte(); // version byte, not checked
		    name_ = (String) in.readObject();
		    briefDescription_ = (String) in.readObject();
		    verboseDescription_ = (String) in.readObject();
		}
		private String briefDescription_ = null;
		private String verboseDescription_ = null;
		private String name_ = null;

		public AbstractAnnotated()
		{
			// None of the constructors sets the name, so getName returns null until setName is
			// called.
			this(null, null);
		}
		public AbstractAnnotated(String theBriefDescription_)
		{
			this(theBriefDescription_,null);
		}
		public AbstractAnnotated(String theBriefDescription_, String theVerboseDescription_)
		{
			super();
			briefDescription_ = theBriefDescription_;
			verboseDescription_ = theVerboseDescription_;
		}

		public String getBriefDescription() { return briefDescription_; }
		public String getVerboseDescription() { return verboseDescription_; }
		public void setBriefDescription(String s) { briefDescription_ = s;}
		public void setVerboseDescription(String s) { verboseDescription_ = s;}
		public final void setName(String s) { name_ = s;}
		public final String getName() { return name_; }
		
		public String getAnnotation(int type)
		{
			switch (type)
			{
				case NAME: return name_;
				case BRIEF_DESRIPTION: return briefDescription_;
				case VERBOSE_DESCRIPTION: return verboseDescription_;
				// Codes outside 0 to 2 throw, so callers must pass the NAME, BRIEF_DESRIPTION or
				// VERBOSE_DESCRIPTION constants.
				default: throw new RuntimeException("Unknown type:"+type);
			}
		}
		
		public void absorbeAnnotation(Annotated suckee)
		{
			// All three fields are replaced, including with null when the source has no value.
			name_ = suckee.getName();
			verboseDescription_ = suckee.getVerboseDescription();
			briefDescription_ = suckee.getBriefDescription();
		}
	}
}
