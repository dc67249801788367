/*
 * Writes a picture as big-endian words; the constructor emits a 512-byte zero block and a header,
 * then callers append opcodes and rectangles. IOExceptions are caught and only set trouble. Words
 * and ints keep byte parity, so fAlign counts only emitbyte and emitstring bytes for emitop's
 * padding.
 */
package dalbelor.graf;

import dalbelor.util.Debug;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class PictOutputStream extends DataOutputStream {
		int picwidth;	// width & height in pixels
		int picheight;
		int fAlign;

		
	PictOutputStream(OutputStream o, int pw, int ph) {
		super(o);
		picwidth = pw;
		picheight = ph;
		emitHeader(pw, ph);
	}
	
	void emitbyte(int a) {
		try {
			writeByte(a);
			fAlign++;
		} catch (IOException e) { trouble = true; }
	}
	
	void emitword(int a) {
		try {
			writeShort(a);
		} catch (IOException e) { trouble = true; }
	}
	
	void emitint(int a) {
		try {
			writeInt(a);
		} catch (IOException e) { trouble = true; }
	}
	
	void emitstring(String s) {
		try {
			writeBytes(s);
			fAlign += s.length();
		} catch (IOException e) { trouble = true; }
		if (Debug.val() > 1)
			Debug.println(" s:"+s);
	}
	
	final void emitop(int op) {
		// An odd count means an odd offset, so one zero byte aligns the opcode word.
		if ((fAlign & 0x01) == 1)
			emitbyte(0);
		emitword(op);
		if (Debug.val() > 1)
			Debug.print(" op:" + op);
	}
	
	/**
	 * Writes top, left, bottom, right; x=2,y=3,w=10,h=5 gives 3,2,8,12.
	 */
	final void emitrect(int x, int y, int w, int h) {
		emitword (y);
		emitword (x);
		emitword (y + h);
		emitword (x + w);
		if (Debug.val() > 1)
			Debug.print(" r:"+x+","+y+","+w+","+h);
	}
	
	/**
	 * Set by any caught write failure and never cleared here.
	 */
	boolean trouble;
	
	private void emitHeader(int pw, int ph) {
		try {
			byte buf[] = new byte[512];
			write(buf, 0, buf.length);
		} catch (IOException e) { trouble = true; }
		emitword(0); // size 0 till end picture
		emitrect(0, 0, pw, ph);
		// pic rectangle
		emitop(0x11);
		// Version (pict)
		emitword(0x02ff);
		emitop(0x0c00);
		emitint(0xffffffff);
		for(int i=0; i < 4; i++) {
			emitword(0x0000ffff);
			emitword(0);
		}
		emitint(0xffffffff);
		emitop(0x1e);
		// monoHRGN
		emitop(0x01);
	
		// Ten bytes: this size word plus the four-word rectangle below.
		int rgnsize = 10;
		emitword(rgnsize);	// size
	
		emitrect(0, 0, pw, ph);	// picture width and height
	}
	
}
