/*
 * Growable registry that gives each distinct content provider a stable integer id equal to its
 * array index; getProvider maps an id back and returns null for any id outside 0 to count - 1.
 */
package cebl.webresult;

public final class ContentProviderManager
{
    private ContentProvider[] providers_ = new ContentProvider[10];
    private int numberOfProviders_ = 0;

    private final void checkSpace()
    {
	if (numberOfProviders_ == providers_.length) {
	    ContentProvider[] newProviders = new ContentProvider[providers_.length * 2];
	    System.arraycopy(providers_, 0, newProviders, 0, numberOfProviders_);
	    providers_ = newProviders;
	}
    }

    public int addProvider(ContentProvider cp)
    {
	int id = -1;
	// Matching is by reference, so adding the same instance again returns its first id instead of
	// a new one.
	for (int i = 0; i < numberOfProviders_; i++) {
	    if (cp == providers_[i]) {
		id = i;
		break;
	    }
	}
	if (id < 0) {
	    checkSpace();
	    id = numberOfProviders_++;
	    providers_[id] = cp;
	}
	return id;
    }

    public ContentProvider getProvider(int id)
    {
	return (id >= 0 && id < numberOfProviders_ ? providers_[id] : null);
    }
}
