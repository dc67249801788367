package cebl.net.util;

/**
 * A collection of information about an information item.  Informs about the information - great eh?
 * More details?  Note that link must not contain whitespace and should represent an identifier for the
 * displayed information.
 */
public class ItemInfo{

	/**
	 * An identifier link for the displayed information
	 */
	String link_;
	
	/**
	 * A display name
	 */
	String name_;
	
	/**
	 * A description of what this information is about.
	 */
	String description_;
	
	/**
	 * A link to a help page
	 */
	String helpLink_;
	
	public ItemInfo(String link, String name, String description, String helpLink){
		description_ = description;
		link_ = link;
		name_=name;
		helpLink_=helpLink;
	}
	
	public ItemInfo(String link, String name, String description){
		this(link, name, description, null);
	}
	
	public ItemInfo(String link, String name){
		this(link, name, null, null);
	}
	
	public String getLink(){
		return link_;
	}
	
	public String getName(){
		return name_;
	}
	
	public String getDescription(){
		return description_;
	}
	
	public String getHelpLink(){
		return helpLink_;
	}
}
