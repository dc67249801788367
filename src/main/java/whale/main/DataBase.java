/*
 * Keeps the ordered list of datasets read from an XML description and links each one back to this
 * database. load runs an XMLProcessor over the DataBaseAbsorber factory tree, which builds the
 * DataBase while parsing. doSelfVerification walks the datasets in order, giving each its own
 * sub-directory under a base directory and its own sub-callback for progress, and it stops between
 * datasets when the callback asks. One AlignmentChecker is created per database and shared through
 * getAlignmentChecker.
 */
package whale.main;

import cebl.data.Absorber;
import cebl.data.DataPacket;
import cebl.data.xml.XMLProcessor;
import cebl.util.types.AlgorithmCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import pal.datatype.TransitionPenaltyTable;
import pal.substmodel.SubstitutionModel;

import cebl.util.SimpleVector;
import cebl.util.IOBase;

import whale.analysis.AlignmentChecker;

/*
 * DataBase:
 *
 * Holds description of the input datasets.
 */

public class DataBase implements Serializable
{
    private final SimpleVector       datasets_;      //classType:Dataset
    private final AlignmentChecker   checker_;

    public DataBase()
    {
        datasets_ = new SimpleVector();
        checker_  = new AlignmentChecker();
    }
    
    /**
     * Both add paths set the parent link, so every stored dataset can reach this database.
     */
    public void addDataset(Dataset dataset)
    {
      datasets_.addElement(dataset);
      dataset.setParentDatabase(this);
    }
    
    public AlignmentChecker getAlignmentChecker()
    {
      return checker_;
    }
    
    public void addDatasets(Dataset[] datasets)
    {
        // There is no duplicate check, so the same Dataset passed twice is stored twice.
        datasets_.addElements(datasets);
        
        for (int i = 0; i < datasets.length; ++i)
        	datasets[i].setParentDatabase(this);
    }

    /**
     * Returns the first dataset whose name matches exactly, or null; an earlier dataset hides a
     * later one with the same name.
     */
    public Dataset getDataset(String dataSetName)
    {
        for (int i = 0; i < datasets_.size(); ++i)
        {
            Dataset ds = (Dataset)datasets_.elementAt(i);

            if (ds.getName().equals(dataSetName))
                return ds;
        }

        return null;
    }

    public Dataset[] getAllDatasets()
    {
        return (Dataset[])datasets_.getAsArray(Dataset.class);
    }

    //merge other database into this one
    public final void append(DataBase source)
    {
        // The parent of each source dataset is reset to this database, while source still lists
        // those datasets.
        addDatasets(source.getAllDatasets());
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Data Base:\n");

        for (int i = 0; i < datasets_.size(); ++i)
        {
            sb.append("DS " + i + ":");
            sb.append(datasets_.elementAt(i));
            sb.append("\n");
        }

        return sb.toString();
    }

    public  void      doSelfVerification(int displayWidth, int fontSize, int verticalGap,
                                         double gapCreate, double gapExtend, 
                                         TransitionPenaltyTable penaltyTable,
                                         int numberOfReplicates,
                                         boolean local, boolean fullAlignment, SubstitutionModel model,
                                         File baseDirectory, AlgorithmCallback callback) throws IOException
    {
        // Creates only the final directory (mkdir, not mkdirs), so its parent must already exist;
        // the printed boolean shows whether creation succeeded.
        if (!baseDirectory.exists())
            System.out.println(baseDirectory.mkdir());

        // Progress is reset once before the loop; after that, each dataset reports through its own
        // sub-callback.
        callback.clearProgress();

        for (int i = 0; i < datasets_.size(); ++i)
        {
            // Stop is checked only between datasets, so a running dataset finishes, and the early
            // return raises no exception.
            if (callback.isPleaseStop())
                return;

            Dataset ds    = (Dataset)datasets_.elementAt(i);
            String name = ds.getName();

            // The sub-callback receives the dataset name, the index i and the total count, for
            // example dataset 1 of 4.
            AlgorithmCallback sub = AlgorithmCallback.Utils.getSubCallbackAlt(callback,  name, i, datasets_.size());
            // The directory is named after the dataset, so two datasets with the same name share
            // one directory.
            File  directory = new File(baseDirectory,  name);

             if (!directory.exists())
                 directory.mkdir();

             ds.doSelfVerification(displayWidth, fontSize, verticalGap, gapCreate, gapExtend, penaltyTable,
                                   numberOfReplicates, local, fullAlignment, model, directory, sub); 
        }
    }

    public static final DataBase load(IOBase io, String fileName) throws IOException
    {
        System.out.println("Loading xml from:" + fileName);

        XMLProcessor processor = new XMLProcessor(new Absorber.Factory[]{DataBaseAbsorber.getFactory()});
        DataPacket[] results = processor.getResults(io, fileName);
        // Only the first result produced under the database absorber name is used; a file without
        // one makes load return null.
        Object[] found = DataPacket.getFirstOfType(results, DataBaseAbsorber.ABSORBER_NAME);

        if (found == null || found.length == 0)
            return null;

        return (DataBase)found[0];
    }
}
