/*
 * Holds the newest status lines of one source in a fixed-size ring buffer, timestamping each on
 * entry and giving them back oldest first.
 */
package cebl.application;

import java.util.Date;

/**
 * Keeps the most recent status records of one source in a ring buffer.
 */
class StatusInstance {
    String[] records_;
    int firstRecord_;
    int size_;
    
    public StatusInstance (int maxStatusRecords) {
        records_=new String[maxStatusRecords];
        firstRecord_=0;
        size_=0;
    }
    
    public void addStatus(String status) {
        status=new Date()+":"+status;
        // Slot after the newest record. With capacity 3 and three records from slot 0, a fourth
        // add writes slot 0 and firstRecord_ moves to 1, dropping the oldest.
        int newIndex=(firstRecord_+size_)%records_.length;
        records_[newIndex]=status;
        if (size_==records_.length) {
            firstRecord_=(firstRecord_+1)%records_.length;
        }
        else
            size_++;
    }
    
    public int getNumberOfStats() {
        return size_;
    }
    
    public String getStat(int number) {
        // The index counts from the oldest record and is not checked against size_.
        int newIndex=(firstRecord_+number)%records_.length;        
        return records_[newIndex];
    }
    
    public String formStatusString() {
        StringBuffer sb=new StringBuffer(2000);
        sb.append("Status:\n");
        for (int i=0;i<size_;i++)
            sb.append(getStat(i)+"\n");
        return sb.toString();   
    }    
}
