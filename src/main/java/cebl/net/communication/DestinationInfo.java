package cebl.net.communication;

import java.net.InetAddress;

/**
	A destination info object is used to talk about a particular enpoint that we wish to communicate
	with. Since this object is used mostly a "way of talking about" I would prefer that
	this object be fairly human readable (so avoid obscure encoding).
	
	It is somewhat restrcitive to make assumptions about computers being identifiable via MAC,
	IP, names, etc...
*/
public interface DestinationInfo {

	public boolean isSameAs( DestinationInfo other );
	
	public String getInfo();
	
	public static class Utils {
	
		public static final DestinationInfo getIPInfo( InetAddress address, int port ) {
			return new IPAddress( address, port );
		}
	
		public static final DestinationInfo getUnknown( String reason ) {
			return new Unknown( reason );
		}
	
		private static class Unknown implements DestinationInfo {
			String reason_;
	
			public Unknown( String reason ) {
				reason_ = reason;
			}
			
			public boolean isSameAs( DestinationInfo info ) {
				return false;
			}
	
			public String getInfo() {
				return "Unknown:"+reason_;
			}
		}
	
		private static class IPAddress implements DestinationInfo {
	
			int port_;
			InetAddress address_;
	
			public IPAddress( InetAddress address, int port ) {
				port_ = port;
				address_ = address;
			}
	
			public boolean isSameAs( DestinationInfo info ) {
				if( info instanceof IPAddress ) {
					IPAddress ip = (IPAddress)info;
					return (port_ == ip.port_) && address_.equals( ip.address_ );
				}
				return false;
			}
	
			public String getInfo() {
				return "IP:"+address_.getHostName()+":"+port_;
			}
			
		}
	}
}
