/*
 * Base of serializable drawing commands, each replaying one operation onto a CoolGraphics.
 */
package cebl.graphix;

import java.io.Serializable;

abstract class GBCommand implements Serializable {
	abstract public void perform(CoolGraphics g);
};
