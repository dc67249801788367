/*
 * Writes a FrequencyInfoSummary to a Writer as a tab-separated text table and then closes the
 * writer. perform casts its two inputs and hands them to execute. execute writes a heading line,
 * then the array names joined by tabs, then one row per value index until a row finds no values,
 * and finally a separator line. The writer is closed on success and on failure, so callers must
 * not reuse it. Write failures surface as PerformanceException, and wrong input types surface as
 * InputException.
 */
package cebl.ceblet.standard;

import cebl.ceblet.AbstractCeblette;
import cebl.ceblet.exceptions.InputException;
import cebl.ceblet.exceptions.PerformanceException;
import cebl.util.FrequencyInfoSummary;
import cebl.util.ValueArray;

import java.io.IOException;
import java.io.Writer;

public class FrequencyInfoWriter extends AbstractCeblette {

        public static final String NAME = "FrequencyInfoWriter";

        public static final String DESCRIPTION =
                "Write a FrequencyInfo to a text file (as a string)";

        public static final String ICON_FILE_NAME = null;

        /**
         * @ceblet-input    writer>Writer
         * @ceblet-input    frequencyInfo>FrequencyInfoSummary
         */
        static final Class[] INPUTS = new Class[] { Writer.class,
                FrequencyInfoSummary.class };

        /**
         * No outputs are declared; perform always returns null.
         */
        static final Class[] OUTPUTS = null;

        public String getName() {
                return NAME;
        }

        public String getDescription() {
                return DESCRIPTION;
        }

        public String getIconFileName() {
                return ICON_FILE_NAME;
        }

        public Class[] getInputClasses() {
                return INPUTS;
        }

        public Class[] getOutputClasses() {
                return OUTPUTS;
        }

        public Object perform(Object[] inputs) throws InputException,
                PerformanceException {
                try {
                        execute( (Writer) inputs[0], (FrequencyInfoSummary) inputs[1]);
                        return null;
                }
                catch (ClassCastException e) {
                        // Only a wrong input type lands here; problems while writing are reported
                        // by execute as PerformanceException.
                        throw new InputException("Input stuffed");
                }

        }

        public void execute(Writer output, FrequencyInfoSummary toOutput) throws
                PerformanceException {
                try {
                        output.write("Frequency Info Summary...\n");
                        ValueArray[] arrays = toOutput.getValueArrays();
                        String[] names = ValueArray.getAllNames(arrays);
                        for (int i = 0; i < names.length; i++) {
                                output.write(names[i]);
                                if (i != names.length - 1) {
                                        output.write("\t");
                                }
                        }
                        output.write("\n");
                        // line is the value index shared by all columns; a column with fewer
                        // values leaves an empty cell between the tabs.
                        int line = 0;
                        while (true) {
                                // Stays true only if no array had a value at this index, which
                                // ends the table.
                                boolean atEnd = true;
                                for (int i = 0; i < arrays.length; i++) {
                                        if (line < arrays[i].getNumberOfValues()) {
                                                output.write("" + arrays[i].getValue(line));
                                                atEnd = false;
                                        }
                                        if (i != arrays.length - 1) {
                                                output.write("\t");
                                        }
                                }
                                // Arrays of lengths 2 and 1 give the rows "a0\tb0" and "a1\t". A
                                // third row holding only the tab follows, because the row that
                                // detects the end is still written before the separator.
                                output.write("\n");
                                if (atEnd) {
                                        output.write(
                                                "=========================================================\n");
                                        break;
                                }
                                line++;
                        }
                }
                catch (java.io.IOException e) {
                        closeQuietly(output);
                        throw new PerformanceException("Disk error",
                                                       "Problems writing file:" + e);
                }
                catch (Exception e) {
                        // Any other failure, for example from the summary or its value arrays,
                        // also closes the writer before being reported.
                        closeQuietly(output);
                        throw new PerformanceException("Misc error",
                                                       "Non IO based error writinging file:" + e);
                }
                try {
                        // Reached only after every write succeeded. If writing throws, the writer
                        // is closed before the exception is rethrown.
                        output.close();
                }
                catch (java.io.IOException e) {
                        throw new PerformanceException("Disk error",
                                                       "Problems closing writer..." + e);
                }
        }

        /**
         * Closes without letting a second exception replace the one being reported; a null writer
         * is ignored.
         */
        private static void closeQuietly(Writer w) {
                if (w == null) {
                        return;
                }
                try {
                        w.close();
                }
                catch (IOException e) {
                        // The original failure is reported instead.
                }
        }
}
