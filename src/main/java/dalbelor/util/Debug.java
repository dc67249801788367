package dalbelor.util;

/*
 * Replacement for Boolean "debug" with more control on output
 */

public final class Debug {
	/**
	 * Starts at 0, so output gated on a level stays silent until setVal.
	 */
	protected static int val;
	public static boolean isOn = true;	// initialized in clinit
	
	static { isOn = System.getProperty("debug") != null; }
	
	public static final int val() { return val; }
	/**
	 * The only setter of val; any nonzero level also switches output on, and zero switches it off.
	 */
	public static final void setVal(int a) { val = a; isOn = (val != 0); }
		// always resets on/off flag for Debugging
	public static final void setState(boolean a) { isOn = a; } 

	public static final void print(char c) { if (isOn) System.err.print(c); }
	public static final void print(String s) { if (isOn) System.err.print(s); }
	public static final void println(String s) { if (isOn) System.err.println(s); }
	public static final void println() { if (isOn) System.err.println(); }

};
