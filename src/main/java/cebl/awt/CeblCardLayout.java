package cebl.awt;

import java.awt.CardLayout;

/**
 * The card layout of cebl containers (layout type 5). Cebl containers refuse a plain CardLayout
 * and drive this one through their show methods.
 */
public class CeblCardLayout extends CardLayout
{
}
