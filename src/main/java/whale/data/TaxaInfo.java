package whale.data;

import java.io.Serializable;

public class TaxaInfo implements Serializable
{
	private final String baseName_;
	private final String mappedName_;
	
	public TaxaInfo(String baseName, String mappedName)
	{
		baseName_ = baseName;
		mappedName_ = mappedName;
	}
	
	public final String getBaseName()
	{
		return baseName_;
	}
	
	public final String getMappedName()
	{
		return mappedName_;
	}
	
	public final String toString()
	{
		return new String("(TI:" + baseName_ + ", " + mappedName_ + ")");
	}
	
	/**
	 * Takes the first entry whose base name equals exactly. Returns base itself when none match,
	 * so use isMapped to tell the two cases apart. Null infos match nothing.
	 */
	public static final String getMapped(String base, TaxaInfo[] infos)
	{
		if (infos == null)
			return base;
		for (int i = 0; i < infos.length; ++i)
		{
			if (base.equals(infos[i].baseName_))
				return infos[i].mappedName_;
		}
		
		return base;
	}
	
	public static final boolean isMapped(String base, TaxaInfo[] infos)
	{
		if (infos == null)
			return false;
		for (int i = 0; i < infos.length; ++i)
		{
			if (base.equals(infos[i].baseName_))
				return true;
		}
		
		return false;
	}
}
