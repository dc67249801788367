/*
 * Serves help for one topic by reading the text from a location given to the constructor.
 */
package cebl.awt;

import cebl.awt.help.HelpProvider;
import cebl.util.IOTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/** A very very basic help provider, that gets the details from a file.
	The name of the file must be passed to the constructor*/
public class BasicHelpProvider implements HelpProvider
{
	String topic_;
	String helpLocation_;
	String helpText_=null;
	boolean cache_=false;
	
	public BasicHelpProvider( String topic, String helpLocation)
	{
		helpLocation_=helpLocation; topic_ =topic;	
	}
	
	public String getTopic() { return( topic_); }
	public String getHTMLDetails()
	{
		// helpText_ is set only when cache_ is true; with cache_ false as initialised, the file is
		// read again on every call.
		if ( helpText_==null)
		{
			try{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter( sw);
				BufferedReader pr=new BufferedReader( IOTools.obtainReader( helpLocation_));
				try {
					String line;
					while ( (line=pr.readLine())!=null)
						pw.println( line);
				} finally {
					// Closed in finally so the reader is released even when a read fails.
					pr.close();
				}
				String s=sw.toString();
				if ( cache_) helpText_=s;
				return( s);
			}catch (IOException e) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter( sw);
				pw.println("Error obtaining html file from disk <");
				e.printStackTrace( pw);
				return( sw.toString());
				
			}
		}
		return( helpText_);
		
	}
	

	
	
}
