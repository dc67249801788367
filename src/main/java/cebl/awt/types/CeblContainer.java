package cebl.awt.types;

import cebl.awt.laf.BackgroundStyle;

import java.awt.Color;
import java.awt.Image;

/**
 * A cebl widget that holds other cebl widgets, with layouts given by the cebl layout numbers (see
 * cebl.awt.Util.getLayout).
 */
public interface CeblContainer extends CeblComponent
{
	public CeblComponent add(CeblComponent c);
	public CeblComponent add(CeblComponent c, Object constraints);
	public void setLayout(int layoutType);
	public void setLayout(int layoutType, Object parameters);
	public void show(Object key);
	public void setBackgroundStyle(BackgroundStyle style);
	public void setImageMode(int mode);
	public void setBackground(Image backgroundImage);
	public void setTopLevelBackground(Image image);
	public CeblContainer getTopLevelContainer();
	public void setGradientStartColor(Color c);
	public void setGradientEndColor(Color c);
	public void removeAll();
	public void validate();
}
