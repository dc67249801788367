/*
 * Growable registry that gives each distinct MimeData instance, compared by reference, a stable
 * integer id equal to its array index; the array starts at 10 slots and doubles when full, and
 * getData returns null for any id not issued.
 */
package cebl.webresult;

public class MimeDataManager
{
    private MimeData[] datas_ = new MimeData[10];
    private int numberOfDatas_ = 0;

    private final void checkSpace()
    {
	if (numberOfDatas_ == datas_.length) {
	    MimeData[] newDatas = new MimeData[datas_.length * 2];
	    System.arraycopy(datas_, 0, newDatas, 0, numberOfDatas_);
	    datas_ = newDatas;
	}
    }

    public int addData(MimeData cp)
    {
	int id = -1;
	for (int i = 0; i < numberOfDatas_; i++) {
	    if (cp == datas_[i]) {
		id = i;
		break;
	    }
	}
	if (id < 0) {
	    checkSpace();
	    id = numberOfDatas_++;
	    datas_[id] = cp;
	}
	return id;
    }

    public MimeData getData(int id)
    {
	return (id >= 0 && id < numberOfDatas_ ? datas_[id] : null);
    }
}
