package cebl.ceblet;

import cebl.util.Logger;

import java.io.IOException;

/**
 * An ElementStore of Results, which can be saved to and read from a file.
 */
public interface ResultStore extends ElementStore {

	public void addResult(Result r);

	public void addElement(Result r);

	public void removeResult(Result r);

	/** @return the result of that name, or null */
	public Result getResult(String name);

	public Result[] getAllResults();

	/** @return the results whose output the given input can accept */
	public Result[] getCompatibleResults(ParameterDescriptor requiredInputType);

	/** @return the results whose output can be provided as the given class */
	public Result[] getCompatibleResults(Class requiredClass);

	/**
	 * Like getCompatibleResults, but a result also counts when any of its fundamental results is
	 * accepted.
	 */
	public Result[] getCompatibleResults2(ParameterDescriptor requiredInputType);

	public ResultStore getResultStoreCopy(boolean shallowCopy);

	/** Adds the results saved in the file by saveToFile. */
	public void addResultsFromDisk(String fileName) throws IOException;

	public void addResultsFromDisk(String fileName, Logger log) throws IOException;

	public void saveToFile(String fileName);
}
