package cebl.awt.help;

import cebl.awt.event.HelpListener;
import cebl.awt.event.HyperTextListener;

/**
 * The window that shows requested help and follows the links of HTML labels.
 */
public interface HelpWindow extends HelpListener, HyperTextListener
{
}
