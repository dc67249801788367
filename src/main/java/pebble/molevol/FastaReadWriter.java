/*
 * Reads and writes FASTA text. Writers emit a '>' header with the identifier's name, then the
 * residues in lines of BLOCK_WIDTH characters. read scans lines, starts a record at each header
 * and concatenates the trimmed lines after it. It hands each finished record to addSequence, which
 * strips whitespace and the given gap characters and builds a SimpleSequence; readSequences and
 * readAlignment call read with gaps "~-_." and repackage the result. The methods that open files,
 * and read, catch exceptions and print them, so callers may get partial results, null or false.
 */
package pebble.molevol;

import cebl.util.Logger;
import cebl.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.Vector;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.DataType;
import pal.misc.Identifier;

public class FastaReadWriter
{
    private static final int BLOCK_WIDTH = 60; // The number of residues per line

    /**
     * Shared instance with no logger, so its log calls do nothing.
     */
    private static final FastaReadWriter DEFAULT_INSTANCE = new FastaReadWriter();

    private Logger logger = null;

    public FastaReadWriter(Logger logger) {
        this.logger = logger;
    }

    public FastaReadWriter() {
    }

    /**
     * Returns the default instance of the FastaReadWriter class.
     *
     * @return the default instance of the FastaReadWriter class.
     */
    public static final FastaReadWriter getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    void log(Object toLog) {
        if (logger != null) logger.log(toLog);
    }

    /**
     * Checks only whether the first line starts with '>'. An empty file (null line), an empty
     * first line or an unreadable file all end in a caught exception and give false, as does
     * leading whitespace before the '>'.
     */
    public boolean isCorrectFormat(String fileName)
    {
        boolean correct = false;
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line;
            try
            {
                line = reader.readLine();
            } finally
            {
                reader.close();
            }
            correct = (line.charAt(0) == '>');
        } catch (Exception e)
        {
            correct = false;
        }
        return correct;
    }

    /**
     * Errors are printed to standard output, not thrown, so the caller cannot tell whether the
     * file was written.
     */
    public void write(String fileName, Sequence[] sequences)
    {
        try
        {
            PrintWriter writer = new PrintWriter(new FileWriter(fileName));
            for (int i = 0; i < sequences.length; i++)
            {
                Sequence seq = sequences[i];
                writeSequence(writer, seq);
            }
            writer.close();
        } catch (Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Example: a 130-residue sequence gives the header and then lines of 60, 60 and 10 residues.
     * An empty sequence gives only the header.
     */
    public void writeSequence(PrintWriter writer,
                              Sequence sequence) throws IOException
    {
        String seq = sequence.getSequenceString();

        writer.println(">" + sequence.getIdentifier().getName());
        for (int i = 0; i < seq.length(); i += BLOCK_WIDTH)
        {
            writer.println(seq.substring(i,
                    Math.min(i
                            + FastaReadWriter.BLOCK_WIDTH,
                            seq.length())));
        }
    }

    /**
     * Creates a fasta formatted String.
     *
     * @return a fasta formatted String.
     */
    public static final String createFastaString(Sequence sequence)
    {
        // Same layout as writeSequence, but always with \n line ends, where println uses the
        // platform separator. The 100 extra capacity leaves room for the header and newlines.
        String seq = sequence.getSequenceString();
        StringBuffer strBuff = new StringBuffer(seq.length() + 100);

        strBuff.append(">" + sequence.getIdentifier().getName() + "\n");

        for (int i = 0; i < seq.length(); i += BLOCK_WIDTH)
        {
            strBuff.append(seq.substring(i,
                    Math.min(i
                            + BLOCK_WIDTH,
                            seq.length()))
                    + "\n");
        }

        return strBuff.toString();
    }

    /**
     * Returns null if opening or parsing throws; the stack trace is printed.
     */
    public Alignment readAlignment(String fileName, DataType dt)
    {
        Alignment sa = null;
        BufferedReader in;

        try
        {
            in = new BufferedReader(new FileReader(fileName));
            sa = readAlignment(in, dt);
            in.close();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return sa;
    }

    /**
     * return an array of sequences, with the gap chars "~-_." stripped out
     *
     * @param reader
     * @param dt
     *
     * @return the sequences read
     */
    public Sequence[] readSequences(Reader reader, DataType dt)
    {
        //force it to read the gaps
        Vector sequences = read(reader, "~-_.", dt);
        Sequence[] ss = new Sequence[sequences.size()];
        sequences.copyInto(ss);
        return ss;
    }

    /**
     * return an alignment,
     *
     * @param reader
     * @param dt
     *
     * @return the alignment read
     */
    public Alignment readAlignment(Reader reader, DataType dt)
    {
        //force it to read the gaps
        Vector sequences = read(reader, "~-_.", dt);
        log(sequences.size() + " FASTA sequences read.");

        Identifier[] ids = new Identifier[sequences.size()];
        String[] sequenceString = new String[sequences.size()];

        for (int i = 0; i < sequences.size(); i++)
        {
            Sequence seq = (Sequence) sequences.elementAt(i);
            ids[i] = seq.getIdentifier();
            sequenceString[i] = seq.getSequenceString();
        }

        // The data type comes from the first sequence, so an empty result throws here. Gap
        // characters were already stripped by read.
        Alignment a = new SimpleAlignment(ids, sequenceString,
                "-_~.",
                ((Sequence)sequences.elementAt(0)).getDataType());
        return a;
    }

    /**
     * default read -- doesn't recognise '-' as a gap
     *
     * @param reader
     * @param dt
     *
     * @return the sequences read
     */
    public Vector read(Reader reader, DataType dt)
    {
        return read(reader, "", dt);
    }

    /**
     * reads in a fasta file, stripping out any chars given in gaps
     */
    public Vector read(Reader rdr, String gaps, DataType dt)
    {
        Vector newSequences = new Vector();

        try
        {
            String line;
            BufferedReader reader = new BufferedReader(rdr);
            line = reader.readLine();
            String currentName = null;
            String currentSequence = null;
            int count = 0;

            while (line != null)
            {
                String trimmedLine = line.trim();
                if (!trimmedLine.equals(""))
                {
                    // The header test uses the untrimmed line, so '>' must be in the first column.
                    // An indented '>' line is appended as sequence data.
                    if (line.charAt(0) == '>') // new sequence
                    {
                        // A header with no sequence lines is dropped, and the next header
                        // supplies its own name.
                        if ((currentName != null) && (currentSequence != null))
                        {
                            addSequence(newSequences, currentName,
                                    currentSequence, gaps, dt);
                            currentName = null;
                            currentSequence = null;
                        }

                        currentSequence = null;
                        currentName = null;
                        if (currentName == null)
                        {
                            StringTokenizer st = new StringTokenizer(line);
                            // The name is the first whitespace-separated token minus its '>', so
                            // ">seq1 human" gives "seq1" and a bare ">" gives an empty name.
                            currentName = (st.nextToken()).substring(1);

                            count++;
                        }
                        // count rises only with headers, so progress is logged every 100th record.
                        if (count % 100 == 0)
                        {
                            log("processing number " + count + ": name is "
                                    + currentName);

                        }
                    } else
                    {
                        if (currentSequence == null)
                        {
                            currentSequence = trimmedLine;
                        } else
                        {
                            // Sequence lines are trimmed and joined with nothing between them.
                            currentSequence += trimmedLine;
                        }
                    }
                }
                line = reader.readLine();
            }
            reader.close();
            // Flushes the last record, which no following header would trigger.
            addSequence(newSequences, currentName, currentSequence, gaps, dt);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return newSequences;
    }

    /**
     * The characters handed to StringUtil.remove are space, CR, LF and tab followed by gaps, so
     * read(reader, dt) passes whitespace alone.
     */
    private void addSequence(Vector newSequences, String currentName,
                             String alignedSequence, String gaps, DataType dt)
    {
        SimpleSequence seq = null;

        //the alignedSequence contains -_~ etc etc..
        alignedSequence = StringUtil.remove(alignedSequence, " \r\n\t" + gaps);
        seq = new SimpleSequence(new Identifier(currentName),
                alignedSequence, dt);
        newSequences.addElement(seq);
    }
}
