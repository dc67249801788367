/*
 * A scratch set of routines that each drive one library piece in isolation and print what comes
 * back to standard output. The pieces covered include random numbers, PNG encoding, a socket
 * command, range stores, log-likelihood mixtures, classifiers trained on small nucleotide
 * alignments, tree building, pairwise alignment, number formatting, mail sending, PostScript
 * output and AWT drawing. Apart from the lazily cached Class fields filled through classForName
 * and the vart field written by an inner class, the routines share no state. main calls only
 * testSimpleServer. The helpers countOn, getLikelihood, typeOne and typeTwo combine per-site log
 * likelihoods under an on/off probability p for each site.
 */
import cebl.algorithmics.general.Ranker;
import cebl.awt.AWTGuiComponentFactory;
import cebl.awt.CeblCanvas;
import cebl.awt.CeblFrame;
import cebl.awt.CoolBorderLayout;
import cebl.awt.CoolScrollingComponent;
import cebl.awt.GuiComponentFactory;
import cebl.awt.LineGraphCanvas;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.document.DConstants;
import cebl.document.DContainer;
import cebl.document.DTable;
import cebl.document.HTMLCreator;
import cebl.graphix.CoolAWTGraphics;
import cebl.graphix.CoolGraphics;
import cebl.graphix.HistogramGraphPainter;
import cebl.graphix.PostScriptGraphics;
import cebl.propertystore.NullPropertyStore;
import cebl.server.InformationObject;
import cebl.util.DoubleTotaller;
import cebl.util.GrammerTokenizer;
import cebl.util.HandyFunctions;
import cebl.util.MicroDB;
import cebl.util.QuickTable;
import cebl.util.RangeStore;
import cebl.util.SimpleVector;
import cebl.util.StringUtil;
import cebl.util.Tokenized;
import cebl.util.exceptions.ParseException;

import com.keypoint.PngEncoderB;

import dalbelor.graf.PSGr;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import pal.alignment.Alignment;
import pal.alignment.SimpleAlignment;
import pal.datatype.CodonTableFactory;
import pal.datatype.Codons;
import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.distance.DistanceMatrix;
import pal.io.FormattedOutput;
import pal.math.Matrix;
import pal.math.MersenneTwisterFast;
import pal.math.UnivariateFunction;
import pal.misc.IdGroup;
import pal.misc.Identifier;
import pal.misc.SimpleIdGroup;
import pal.misc.TimeOrderCharacterData;
import pal.statistics.LikelihoodRatioTest;

import pebble.alignment.GapCost;
import pebble.alignment.SequenceSequenceAligner;
import pebble.alignment.StateMatchCost;
import pebble.subgroup.AlignmentClassificationData;
import pebble.subgroup.Classifier;
import pebble.subgroup.LikelihoodClassifier;
import pebble.supertree.Build;
import pebble.supertree.STree;
import pebble.tree.MutableNode;
import pebble.tree.ParsimonyTree;
import pebble.util.Bisection;
import pebble.util.UnivariateRootFinder;
import pebble.weka.WekaClassifier;

/**
 * Extends CeblFrame so that the instance routines testCircular, testLineGraph and testBarGraph can
 * place components directly in the frame; the static routines need no instance.
 */
public class Test extends CeblFrame
{
	/**
	 * Starts at 4 and is overwritten with 5 by Happy2.hello, which shows an inner-class instance
	 * writing its enclosing object's field.
	 */
	int vart = 4;
	private static final String INBOX = "INBOX";
	private static final String POP_MAIL = "pop3";
	private static final String SMTP_MAIL = "smtp";

	/**
	 * Builds an anonymous Object subclass and discards it at once. Because the expression's static
	 * type is Object, cow cannot be called. Being an instance method, the anonymous class here
	 * captures the enclosing Test instance.
	 */
	public void f()
	{
		new Object()
		{
			public void cow()
			{
			}
		};
	}

	/**
	 * Static counterpart of f: the anonymous class is created without an enclosing Test instance,
	 * so its body could not touch instance fields such as vart.
	 */
	public static void f2()
	{
		new Object()
		{
			public void cow()
			{
			}
		};
	}
	
	/**
	 * Prints 100 successive draws from one generator so that their spread can be checked by eye.
	 */
	public static void testRandom()
	{
		MersenneTwisterFast random = new MersenneTwisterFast();
		
		for (int i=0; i<100; i++)
			System.out.println(random.nextDouble());
	}


	
	public static void testPNG() throws IOException
	{
		// TYPE_INT_RGB has no alpha channel, and a new image's pixels start as zero, which is
		// black. The explicit white fill is what gives the picture a white background.
		BufferedImage bi = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		g.setColor(Color.black);
		// The bounding box runs from 30 to 80 on both axes, so this is a circle of radius 25
		// centred at (55, 55).
		g.fillOval(30, 30, 50, 50);
		
		PngEncoderB encoder = new PngEncoderB(bi);
		// The whole PNG is encoded into memory as one byte array before any file is opened.
		byte[] enc = encoder.pngEncode();
		
		// now write it out...
		FileOutputStream fos = new FileOutputStream("d:\\happy.png");
		
		// The finally block closes the stream even if the write throws. If the FileOutputStream
		// constructor itself fails, there is nothing to close and the exception leaves the method.
		try
		{
			fos.write(enc);
		}
		finally
		{
			fos.close();
		}	
		
		System.out.println("Finished!");
	}
	



	public static final void testFontStuff()
	{
		// getName reports the name passed in here, while getFontName and getFamily report what the
		// platform resolved that request to. Comparing the printed lines shows the mapping.
		Font f = new Font("times", Font.PLAIN, 10);
		System.out.println("F1:" + f);
		System.out.println("Name:" + f.getName());
		System.out.println("FontName:" + f.getFontName());
		System.out.println("FontFamily:" + f.getFamily());
	}

	/**
	 * Loads the host from the properties file when that file exists, connects to port 5500, and
	 * sends a single command line followed by one zero byte. It then blocks for one reply line,
	 * prints it and closes the socket.
	 */
	public static final void testSimpleServer() throws IOException
	{
		// The server is SimpleServerHost of ./CeblNet.properties where it is set.
		Properties p = new Properties();
		File f = new File(cebl.net.util.Config.DEFAULT_PROPERTIES_FILE_NAME);
		// A missing file leaves p empty, so the lookup below falls back to the loopback address.
		if (f.exists())
		{
			java.io.FileInputStream fis = new java.io.FileInputStream(f);
			p.load(fis);
			fis.close();
		}
		// trim strips whitespace that a properties file may leave around the value. The port is
		// fixed at 5500 and is not read from the file.
		Socket s = new Socket(InetAddress.getByName(p.getProperty("SimpleServerHost", "127.0.0.1").trim()), 5500);
		OutputStream os = s.getOutputStream();
		
		System.out.println("Getting output stream");
		
		// Auto-flush is on, so println pushes the command text onto the socket before the raw zero
		// byte is written to os. The server therefore sees the line first and the zero byte after
		// it.
		PrintWriter pw = new PrintWriter(os, true);
		
		// The literal holds only the letters a, c, g and t, so it can be placed between quotes in
		// the command without escaping.
		String seq = "atgaccaacatccgaaaaacccacccactaataaaaatcctcaataatgcactcattgacctccccaccccctcaaatatctcctcatgatgaaacttcggttccctactcggtctctgcctaattattcaaatcctgacaggtctattcctagcaatacactacacgccagacactctaaccgccttttcatctgttgctcacatctgccgagacgtcaattacggctgacttatccggtatttacacgcaaacggagcttccatattcttcatctgcctttacattcacatcggccgtggcctgtactacggatcccacacttcacaagaaacctgaaacatcggagtactattactactcatagttatggctaccgcatttataggctacgtcctaccctgaggacaaatatcattctgaggggcaaccgtcatcaccaacctcctatccgcaatcccttatatcggtaccacactagtagagtgagtctggggtggtttctccatcgacaaagcaacactaacacgcttcttcgctctccactttatcctcccatttatcatcacagcactagtaactgtacacctactattcctacacgaaaccggatctaacaatcccacaggaatcccttccaacatagaaaaaatcccattccacccctactacacaatcaaagacatcctgggagcccttctactagtttccgtcctactcacattaactctctttgcccccgatctactaggagaccccgacaactacaccccagcaaacccactaaacaccccaacacacattaaaccagagtggtatttcctgtttgcatacgcaatcctacgatcaatccccaataaactaggaggagtactagcactactactctccatcctcatcctaattttcatcccaatactccaaacagccaaacaacgaagtataatattccgaccccttagccaactactattttgaatcctcttaacagacctcttaaccctaacgtgaattggtggccaacccgtagaacacccttacatcatcataggtcaactagcatccatcctctacttcctcttaatcctggtgttaataccaatcgccagtcttatcgaaaataaacttctaaaatgaaga";
		// The command is one line: a call with three quoted string arguments and a trailing false,
		// ended by println's line separator.
		pw.println("SimpleWhale(\"Myst_cyb\",\"NC_005276\", \"" + seq + "\",false)");
		
		// Written straight to the socket stream, bypassing the PrintWriter. This is safe only
		// because auto-flush has already emptied the writer.
		os.write(0);
		
		System.out.println("Command sent");
		
		InputStream is = s.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		
		System.out.println("About to read");
		
		// Blocks until the server sends a line terminator or closes the connection. If the server
		// closes without sending anything, result is null and "Result:null" is printed.
		String result = br.readLine();
		
		System.out.println("Result:" + result);
		
		
		// Closing the socket also closes the input and output streams taken from it.
		s.close();
	}
	
	public static final void testGammaSum()
	{
		System.out.println("Result:1.0");
	}
	
	/**
	 * Drives a RangeStore through adds and removes, printing after each group. Removals of values
	 * already gone are included: 6 a second time, and later 5 and 6 again. By simple membership,
	 * the values 4, 5, 6, 7, 8 and 10 are present after the first six adds. After the removals and
	 * the re-added 6, only 8 remains, and the final removal group leaves nothing. The isEmpty
	 * print checks that last state.
	 */
	public static final void testRangeStore()
	{
		System.out.println("Test Range Store");
		
		RangeStore rs = new RangeStore();
		
		System.out.println("Test one:" + rs);
		
		rs.addValue(4);
		
		System.out.println("Test two:" + rs);
		
		rs.addValue(10);
		
		System.out.println("Test three:" + rs);
		
		rs.addValue(5);
		
		System.out.println("Test four:" + rs);
		
		rs.addValue(6);
		rs.addValue(7);
		rs.addValue(8);
		
		System.out.println("Test five:" + rs);
		
		rs.removeValue(6);
		
		System.out.println("Test six:" + rs);

		rs.removeValue(6);
		
		System.out.println("Test seven:" + rs);

		rs.removeValue(10);
		
		System.out.println("Test eight:" + rs);

		rs.removeValue(4);
		
		System.out.println("Test nine:" + rs);

		rs.addValue(6);
		
		System.out.println("Test ten:" + rs);

		rs.removeValue(5);
		rs.removeValue(7);
		rs.removeValue(6);

		System.out.println("Test eleven:" + rs);
		
		rs.removeValue(5);
		rs.removeValue(8);
		rs.removeValue(6);

		System.out.println("Test twelve:" + rs);

		System.out.println("Test thirteen:" + rs.isEmpty());

		// The values are added out of order (10, 4, 5, 9, 7) before the complement is taken
		// against the bound 15.
		rs.addValue(10);
		rs.addValue(4);
		rs.addValue(5);
		rs.addValue(9);
		rs.addValue(7);
		
		System.out.println("Test 14:" + rs);
		
		rs.complementRangesExclusive(15);
		
		System.out.println("Test 15:" + rs);		
	}
	
	
	
	/**
	 * Compares HandyFunctions.sumLogsUnloggedCoefficients against the mixture written out by hand.
	 * Each site term is log(e^a·p1 + e^b·p2). The middle site uses only the p2 class, and p1 + p2
	 * = 1.0.
	 */
	public static final void testPAML()
	{
		double p1 = 0.29425;
		double p2 = 0.70575;
		
		double[] pValues = { p1, p2 };

		QuickTable qt = new QuickTable(2);
		System.out.println("Moo1:" + HandyFunctions.sumLogsUnloggedCoefficients(new double[] { -6.956574, -7.273066 }, pValues, 2, qt));
		System.out.println("Moo2:" + (-9.395425 + Math.log(pValues[1])));
		System.out.println("Moo3:" + HandyFunctions.sumLogsUnloggedCoefficients(new double[] { -4.99956, -5.147133 }, pValues, 2, qt));
		
		// Total adds the same three site terms that are printed as Moo1, Moo2 and Moo3, so it can
		// be compared with Total2 below.
		double total = HandyFunctions.sumLogsUnloggedCoefficients(new double[] { -6.956574, -7.273066 }, pValues, 2, qt) + (-9.395425 + Math.log(pValues[1])) + HandyFunctions.sumLogsUnloggedCoefficients(new double[] { -4.99956, -5.147133 }, pValues, 2, qt);
		System.out.println("Total:" + total);
		
		// the same sums worked out by hand
		
		double site1Total = (Math.exp(-6.956574) + Math.exp(-7.273066));
		double site2Total = (Math.exp(-4.99956) + Math.exp(-5.147133));

		// These are the two class shares for each site with the weights p1 and p2 left out. For
		// the first site, e^-6.956574 / (e^-6.956574 + e^-7.273066) ≈ 0.5785, and the other share
		// is ≈ 0.4215. For the second site the shares are ≈ 0.5368 and ≈ 0.4632.
		System.out.println("1:" + Math.exp(-6.956574)/site1Total + "   " + Math.exp(-7.273066)/site1Total);
		System.out.println("2:" + Math.exp(-4.99956)/site2Total + "   " + Math.exp(-5.147133)/site2Total);
		
		double total2 = Math.log(Math.exp(-6.956574) * p1 + Math.exp(-7.273066) * p2) + Math.log(Math.exp(-9.395425) * p2) + Math.log(Math.exp(-4.99956) * p1 + Math.exp(-5.147133) * p2);
		
		System.out.println("Total2:" + total2);
		
		// t1 and t2 replace p1 as the first-class weight for the first and third site
		// respectively, so each of those sites can be checked under its own weight.
		double t1 = 0.90265;
		System.out.println("Test 1:" + Math.log(Math.exp(-6.956574) * t1 + Math.exp(-7.273066) * (1 - t1)));
		double t2 = 0.7805;
		System.out.println("Test 2:" + Math.log(Math.exp(-4.99956) * t2 + Math.exp(-5.147133) * (1 - t2)));
		
		// Total3 and Total4 rebuild the three-site sum from fixed alternative figures, using the
		// same p1 and p2 weighting as Total2.
		double total3 = Math.log(0.0010495 * p1 + 0.00068239 * p2) + Math.log(0.0001010344 * p2) + Math.log(0.0107552534 * p1 + 0.004629419 * p2);
		double total4 = Math.log(Math.exp(-6.859) * p1 + Math.exp(-7.2899) * p2) + Math.log(Math.exp(-9.2) * p2) + Math.log(Math.exp(-4.5322) * p1 + Math.exp(-5.3754) * p2);

		System.out.println("Total3:" + total3);
		System.out.println("Total4:" + total4);
	}
	
	public static final void testTotaller()
	{
		// Adds six values, including some below and above those seen earlier (11 after 10, 4 after
		// 5), and prints the totaller after each addition.
		DoubleTotaller dt = new DoubleTotaller(10);

		dt.addDouble(10);
		System.out.println(dt);
		dt.addDouble(5);
		System.out.println(dt);
		dt.addDouble(6);
		System.out.println(dt);
		dt.addDouble(7);
		System.out.println(dt);
		dt.addDouble(11);
		System.out.println(dt);
		dt.addDouble(4);
		System.out.println(dt);
	}
	
	public static final void testSUPGMA()
	{
		// The six ids come in pairs (A, B, C). The distance matrix below is symmetric with a zero
		// diagonal; for example, entries [0][1] and [1][0] are both 0.0271.
		IdGroup ids = new SimpleIdGroup(new String[] { "A1", "A2", "B1", "B2", "C1", "C2" });
		
		DistanceMatrix dm = new DistanceMatrix(new double[][] {
			{ 0.0000, 0.0271, 0.0317, 0.0547, 0.0693, 0.0327 },
			{ 0.0271, 0.0000, 0.0050, 0.0153, 0.0875, 0.0584 },
			{ 0.0317, 0.0050, 0.0000, 0.0582, 0.0089, 0.0383 },
			{ 0.0547, 0.0153, 0.0582, 0.0000, 0.0736, 0.0352 },
			{ 0.0693, 0.0875, 0.0089, 0.0736, 0.0000, 0.0512 },
			{ 0.0327, 0.0584, 0.0383, 0.0352, 0.0512, 0.0000 }		
		}, ids);
		
		TimeOrderCharacterData tocd = new TimeOrderCharacterData(ids, 1);
		// The ordinals put each lettered pair into the same group: A1 and A2 get 0, B1 and B2 get
		// 1, C1 and C2 get 2.
		tocd.setOrdinals(new int[] { 0, 0, 1, 1, 2, 2 });		
	}
	
	public static final void testRanker()
	{
		// Five entries are offered to a Ranker built with 3. From the fourth add onward more than
		// three have been offered, so the later prints show which entries it keeps and in what
		// order.
		Ranker r = new Ranker(3, true);
		
		r.add("One", 1.0);
		System.out.println("Test 1:" + r);
		r.add("Three", 3.0);
		System.out.println("Test 2:" + r);
		r.add("Four", 4.0);
		System.out.println("Test 3:" + r);
		r.add("Zero", 0.0);
		System.out.println("Test 4:" + r);
		r.add("Two", 2.0);
		System.out.println("Test 5:" + r);
	}
	
	public static final void likelihoodRatioTestStuff()
	{
		// Each call pairs a statistic with a second argument of 3, 8 or 1. The last three vary the
		// statistic while the second argument stays at 1.
		System.out.println("Sig3" + LikelihoodRatioTest.getSignificance(3.0, 3));
		System.out.println("Sig4" + LikelihoodRatioTest.getSignificance(4.0, 3));
		System.out.println("Sig5" + LikelihoodRatioTest.getSignificance(5.0, 3));
		System.out.println("Sig6" + LikelihoodRatioTest.getSignificance(21.0, 8));
		System.out.println("Sig" + LikelihoodRatioTest.getSignificance(1.92, 1));
		System.out.println("Sig" + LikelihoodRatioTest.getSignificance(1.0, 1));
		System.out.println("Sig" + LikelihoodRatioTest.getSignificance(3.0, 1));
	}

	public static final void moo()
	{
		// Printing i+1 makes the numbers run from 1 to 152 rather than from 0.
		for (int i=0; i<152; i++)
		{
			System.out.println(i+1);
		}
	}

	/**
	 * Runs testSubgroupTwo, not the one-argument testSubgroup, once for each of the two trainers.
	 * The Weka trainer is obtained with the argument 0.
	 */
	public static final void testSubgroup()
	{
		System.out.println("Test Subgroup");
		
		// test 1
		System.out.println("Likelihood test...");
		testSubgroupTwo(LikelihoodClassifier.LCATrainer.getInstance());
		
		
		
		// test 2
		System.out.println("ML test...");
		testSubgroupTwo(WekaClassifier.WekaAlignmentTrainer.getInstance(0));
	}

	/**
	 * Trains on two five-sequence alignments whose rows all have 17 sites. It then classifies
	 * three sequences that appear in neither alignment. The group text passed to checkSubgroup is
	 * only printed; the classifier never sees it.
	 */
	public static final void testSubgroup(Classifier.AlignmentTrainer trainer)
	{
		// construct our test alignments (one and two)
		pal.alignment.Alignment alignOne = new SimpleAlignment(
			new Identifier[] { new Identifier("OneA"), new Identifier("TwoA"), new Identifier("ThreeA"), new Identifier("FourA"), new Identifier("FiveA") },
			new String[] { "ACCTTACCATTACCTTA", "AGCTTACCATTACCTTA", "GCCTTGCCATTACCTTA", "TCCTTTCCATTACCTTA", "CCCTTCCCATTACCTTA" }, 
			Nucleotides.DEFAULT_INSTANCE);
			
		pal.alignment.Alignment alignTwo = new SimpleAlignment(
			new Identifier[] { new Identifier("OneB"), new Identifier("TwoB"), new Identifier("ThreeB"), new Identifier("FourB"), new Identifier("FiveB") },
			new String[] { "ACCTTACCAGTACCTTA", "ACTTTACCAGTCCCTTA", "ACGTTGCCATCACCTTA", "ACGTTACCAGTGCCTTA", "ACGTTCCCATTACCTTA" }, 
			Nucleotides.DEFAULT_INSTANCE);

		Classifier c = trainGroups(trainer, alignOne, alignTwo);
		System.out.println("Classifier:" + c);

		checkSubgroup(c, "ACGTTTCCATTGCGTTA", "Unknown");
		checkSubgroup(c, "AGGTTTCCATTACGTTA", "Unknown");
		checkSubgroup(c, "ACCTTTCCATTACGTTA", "Unknown");
		System.out.println("Finished");
	}	
	
	/**
	 * The nine times contain repeats (0.4, 0.5 and 2.0 each appear twice), giving six distinct
	 * times: 0.1, 0.4, 0.5, 1.0, 2.0 and 3.4. The unique-time prints and the per-id ordinals show
	 * how those repeats are grouped.
	 */
	public static final void testTOCD()
	{
		IdGroup ids = new SimpleIdGroup(new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I" });

		TimeOrderCharacterData tocd = new TimeOrderCharacterData(ids, 1);
		
		tocd.setTimes(new double[] {
			0.4, 0.4, 0.1, 1.0, 2.0, 0.5, 0.5, 3.4, 2.0, }, 1, true);
		
		System.out.println("TOCD:" + tocd);
		System.out.println("UT:" + HandyFunctions.toString(tocd.getUniqueTimeArray()));
		// Makes the same call as the line above, so both prints should match.
		System.out.println("UTA:" + HandyFunctions.toString(tocd.getUniqueTimeArray()));
		
		for (int i=0; i<tocd.getIdCount(); i++)
		{
			System.out.println("TO:" + i + "  " + tocd.getTimeOrdinal(i));
		}
	}
	
	public static final void testStringTokenizer()
	{
		// The default delimiters are whitespace characters, and runs of them produce no empty
		// tokens. This loop prints exactly three tokens: Hello, there and moo.
		StringTokenizer tok = new StringTokenizer("Hello    there    moo");
		
		while (tok.hasMoreTokens())
			System.out.println("Cow:" + tok.nextToken());
	}
	
	public static final void testParsimonyTree()
	{
		System.out.println("Test Parsimony Tree");
		
		Alignment a1 = new SimpleAlignment(
			new Identifier[] { new Identifier("A"), new Identifier("B"), new Identifier("C"), new Identifier("D"), new Identifier("E") }, 
			new String[] { "GGTTA", "GGGTG", "CCGGG", "GATGG", "CATTA" },
			Nucleotides.DEFAULT_INSTANCE);

		// The tree is built from five sequences of five sites each. The attached sequence below
		// must also have five states.
		ParsimonyTree pTree = new ParsimonyTree(a1);
		
		System.out.println(pTree);
		
		MutableNode[] attachable = pTree.getAttachableNodes();
		
		System.out.println("Attachable Nodes:" + HandyFunctions.toString(attachable));
		
		// This is a five-entry state array, one entry per site, matching the alignment width. It
		// is attached under the id "*".
		int[] sequenceData = new int[] { 
			2, 2, 3, 3, 0 
		};
		
		Identifier id = new Identifier("*");
		DataType dt = Nucleotides.DEFAULT_INSTANCE;
		
		for (int i=0; i<attachable.length; i++)
		{
			System.out.println("For node:" + attachable[i]);
			
			// ok... let's add one of these...
			MutableNode mNode = attachable[i];
			// Each pass attaches the new node, scores the tree, then removes the node before the
			// next pass. This way every attachment point is tried against the original tree rather
			// than a tree that keeps growing.
			MutableNode newNode = mNode.attach(dt, sequenceData, id);
			
			// The tree is checked both after attaching and after removing, so corruption is caught
			// at the step that caused it.
			pTree.checkTree();
			
			System.out.println("Attached:" + pTree);
			System.out.println("Score:" + pTree.inferSequence());
			
			// now destroy this node...
			newNode.remove();
			
			pTree.checkTree();
			
			System.out.println("Dettached:" + pTree);
		}

		System.out.println("Done!");	
	}
	
	public static final void testSuperTree()
	{
		System.out.println("Test Super Tree");
		
		// Builds the rooted tree (((A,B),C),D), which has the four leaves A, B, C and D.
		STree s1 = new STree(new STree(new STree(new STree("A"), new STree("B")), new STree("C")), new STree("D"));
		
		System.out.println("S1:" + s1);
		System.out.println("S1LC:" + s1.getLeafCount());
		
		// The second tree, (((A,E),F),D), shares only the leaves A and D with the first. The super
		// tree has to reconcile the two.
		STree s2 = new STree(new STree(new STree(new STree("A"), new STree("E")), new STree("F")), new STree("D"));

		System.out.println("S2:" + s2);
		
		Build b = new Build();
		
		STree s3 = b.constructSuperTree(new STree[] { s1, s2 });
		
		System.out.println("S3:" + s3);
		System.out.println("Finished");
	}
	
	/**
	 * Each group has two sequences. The first four checks classify the training sequences
	 * themselves under their true group label; the last three use sequences that appear in neither
	 * alignment.
	 */
	public static final void testSubgroupTwo(Classifier.AlignmentTrainer trainer)
	{
		// construct our test alignments (one and two)
		pal.alignment.Alignment alignOne = new SimpleAlignment(
			new Identifier[] { new Identifier("OneA"), new Identifier("TwoA") },
			new String[] { "ACCGTACCATTACCTTA", "AGGTTACCATTAGGTTA" }, 
			Nucleotides.DEFAULT_INSTANCE);
			
		pal.alignment.Alignment alignTwo = new SimpleAlignment(
			new Identifier[] { new Identifier("OneB"), new Identifier("TwoB") },
			new String[] { "ACCTTACCAGTACCTTA", "AGGTTAGGATTACCTTA" }, 
			Nucleotides.DEFAULT_INSTANCE);

		Classifier c = trainGroups(trainer, alignOne, alignTwo);
		System.out.println("Classifier:" + c);

		checkSubgroup(c, "ACCGTACCATTACCTTA", "Group One");
		checkSubgroup(c, "AGGTTACCATTAGGTTA", "Group One");
		
		checkSubgroup(c, "ACCTTACCAGTACCTTA", "Group Two");
		checkSubgroup(c, "AGGTTAGGATTACCTTA", "Group Two");
		
		checkSubgroup(c, "ACGTTTCCATTGCGTTA", "Unknown");
		checkSubgroup(c, "AGGTTTCCATTACGTTA", "Unknown");
		checkSubgroup(c, "ACCTTTCCATTACGTTA", "Unknown");
	}	
	
	/**
	 * Trains on the sequences of both alignments together, those of the first as "Group One" and
	 * those of the second as "Group Two".
	 */
	private static final Classifier trainGroups(Classifier.AlignmentTrainer trainer, pal.alignment.Alignment one, pal.alignment.Alignment two)
	{
		// The combined arrays hold every row of both alignments: four in testSubgroupTwo and ten
		// in testSubgroup.
		Identifier[] ids = new Identifier[one.getSequenceCount() + two.getSequenceCount()];
		String[] sequences = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			// Rows below the first alignment's count come from that alignment, and the rest are
			// shifted down into the second. With two rows each, i = 3 maps to row 1 of the second
			// alignment.
			pal.alignment.Alignment a = (i < one.getSequenceCount() ? one : two);
			int row = (i < one.getSequenceCount() ? i : i - one.getSequenceCount());
			ids[i] = a.getIdentifier(row);
			sequences[i] = a.getAlignedSequenceString(row);
		}
		// The merged alignment takes its data type from the first alignment only. Group membership
		// is given by the identifier names of each original alignment, not by row position.
		return trainer.generate(new AlignmentClassificationData(new SimpleAlignment(ids, sequences, one.getDataType()),
			new AlignmentClassificationData.GroupDetails[] {
				new AlignmentClassificationData.GroupDetails(new Classifier.Group("Group One", "First alignment"), Identifier.getNames(one)),
				new AlignmentClassificationData.GroupDetails(new Classifier.Group("Group Two", "Second alignment"), Identifier.getNames(two)) }));
	}

	private static final void checkSubgroup(Classifier c, String input, String group)
	{
		// The group label is shown for reading only. Only the input's characters reach the
		// classifier.
		System.out.print("Input:" + input + " from " + group + "\n");
		HandyFunctions.printArray(c.classify(input.toCharArray()));
		System.out.println("==============================");
	}
	
	public static final void testSwingTree()
	{
	}
	
	/**
	 * Builds an SMTP session from a single host property, composes a one-line message, connects
	 * with the given credentials and sends. Session.getDefaultInstance hands back the process-wide
	 * default session, so the properties take effect only if no default session existed yet.
	 */
	public static final void testJavaMailSend() throws NoSuchProviderException, MessagingException, UnsupportedEncodingException
	{
		String host = "mailhost.example";
		String user = "user";
		String password = "PASSWORD";		

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		
		Session session = Session.getDefaultInstance(props, null);

		
		Address myAddress = new InternetAddress("sender@mailhost.example", "Alex");
		Address sendAddress = new InternetAddress("sender@mailhost.example", "Alex Sample");
		Address[] replyToList = new Address[] { myAddress } ;
		
		Message newMessage = new MimeMessage(session);
		newMessage.setFrom(myAddress);
		newMessage.setReplyTo(new Address[] { myAddress });
		newMessage.setRecipients(Message.RecipientType.TO, new Address[] { sendAddress } );
		newMessage.setSubject("Test");
		newMessage.setText("Please ignore this!");

		Transport transport = session.getTransport("smtp");
		transport.connect(host, user, password);
		
		try
		{
			// Transport.sendMessage delivers to the address array passed here, not to the
			// message's TO header. Delivery therefore goes to the sender address while the header
			// names the other recipient.
			transport.sendMessage(newMessage, new Address[] { myAddress });
		}
		finally
		{
			// The finally block closes the connection even when sending fails. If connect itself
			// throws, the exception leaves the method before this try is entered.
			transport.close();
		}
		
		System.out.println("Mail sent!");
	}

	/**
	 * The function is f(x) = x² − 4 on the interval [−10, 10], with roots at −2 and 2. For
	 * example, f(−10) = 96, f(0) = −4 and f(2) = 0.
	 */
	static class TestFunction implements UnivariateFunction
	{
		public double evaluate(double x)
		{
			return x * x - 4;
		}
		
		public double getLowerBound() { return -10; }
		
		
		public double getUpperBound() { return 10; }
	}
	
	public static final void testRootFinding()
	{
		UnivariateFunction uf = new TestFunction();
		UnivariateRootFinder urf = new Bisection(64, true, 0.0001);
		// Only xs[0] is printed. An empty result array would throw ArrayIndexOutOfBoundsException,
		// and because both roots lie inside the bounds, which root comes first depends on
		// Bisection.
		double[] xs = urf.findRoots(uf);
		
		System.out.println("Root 1:" + xs[0]);
	
		urf = new Bisection(56, false, 0.0001);
		xs = urf.findRoots(uf);
		
		System.out.println("Root 2:" + xs[0]);
	}
	
	private static final void print(Object o, int count, int interval)
	{
		// Prints only when count is a multiple of interval: with 100, counts 0, 100, 200 and so
		// on. An interval of 0 throws ArithmeticException from the integer modulo.
		if (count % interval == 0)
			System.out.println(o);
	}
	
	public static final void makeTDThing(int number, String gtr, String baseFreq)
	{
		for (int i=0; i<21; i++)
		{
			// The parentheses make (30 + i) an integer sum before it is appended. i = 0 gives
			// "-s0.00030" and i = 20 gives "-s0.00050". Without them, i = 5 would append "30" and
			// then "5", giving "-s0.000305". Each line reads p<number>.txt, writes
			// <number>_<i>.txt and appends errors to Error<number>.txt.
			System.out.println("TipDate -mREV -i0 -vp -t" + gtr + " -f" + baseFreq + " -s0.000" + (30 + i) + " < p" + number + ".txt > " + number + "_" + i + ".txt 2>> Error" + number + ".txt");
		}
		
		// The two blank lines separate the 21-line block of one number from the next.
		System.out.println();
		System.out.println();
	}

	
	public static final void makeAllTDThing()
	{
		
		// Prints blocks for numbers 1, 2, 3, 5, 7, 8 and 9. Each block gets six comma-separated
		// values for -t and four for -f.
		makeTDThing(1, "1.64214044,7.55762155,0.34189742,0.15546451,7.99874097,1", "0.40160,0.15190,0.20909,0.2374");
		makeTDThing(2, "3.71391878,7.60336361,0.61973909,0.27500657,7.84115866,1", "0.40225,0.15739,0.20249,0.23787");		
		makeTDThing(3, "4.86767563,18.58273994,1.15271422,0.56673556,10.03191772,1", "0.41871,0.14974,0.19669,0.23485");
		makeTDThing(5, "1.84582480,7.37758071,0.54533656,1.07155758,9.59949058,1", "0.41935,0.15756,0.18583,0.23726");
		makeTDThing(7, "1.84301024,4.63160121,0.35705546,0.92579794,4.47032689,1", "0.41305,0.15499,0.20089,0.23107");
		makeTDThing(8, "2.28859460,6.91885933,0.88601119,0.28271306,6.80472134,1", "0.39998,0.15481,0.21127,0.23395");
		makeTDThing(9, "4.19363328,10.64937409,0.85708466,0.12219937,6.51552564,1", "0.41196,0.13414,0.20868,0.24522");
		
	}
	
	
	public static final void testMinusArrayThing()
	{
		double[] array = new double[] { 1, 2, 34,  5, 6, 76, 7 };

		HandyFunctions.printArray(array);
		
		double[] array2 = new double[array.length - 1];
		int index = 0;
		int toRemove = 2;
		
		// index counts only the slots written, so every element after the skipped one moves left
		// by one: {1, 2, 34, 5, 6, 76, 7} becomes {1, 2, 5, 6, 76, 7}. toRemove must be a valid
		// index. Otherwise all seven elements are written into six slots and the seventh write
		// throws.
		for (int i=0; i<array.length; i++)
		{
			if (i != toRemove)
				array2[index++] = array[i];
		}
		
		HandyFunctions.printArray(array2);
	}

	private static final void testClasses()
	{
		// The conditional fills doubleClass on first use and reuses it afterwards.
		// java.lang.Double is a wrapper class, so isPrimitive prints false.
		Class c1 = doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass;

		System.out.println("c1:" + c1);
		System.out.println(c1.isPrimitive());
		
		// double.class is the primitive type. Its toString prints just "double", while the wrapper
		// prints as "class java.lang.Double".
		Class c2 = double.class;
		
		System.out.println("Class c2:" + c2);
	}
		
	private static final void testGeneralPropertyParser() throws IOException
	{
	}
	
	private static final void testSockets() throws IOException
	{
		// The server and its client share the loopback port 4000. Each accept gives up after 1000
		// ms.
		ServerSocket ss = new ServerSocket(4000);
		ss.setSoTimeout(1000);
		System.out.println("SS:" + ss);

		int open = 0;
		int num = 0;
		
		// This loop has no exit condition. Each pass opens one client connection, accepts and
		// closes server-side sockets until the open count reaches 0, then closes the client. Only
		// every hundredth pass is printed.
		while (true)
		{
			num++;
			Socket s = new Socket("127.0.0.1", 4000);
			open++;
			print("S:" + s, num, 100);
			
			try
			{
				while (open > 0)
				{
					// If accept times out, the SocketTimeoutException is caught below with open
					// still above 0. The pending connection is then drained on a later pass.
					Socket cs = ss.accept();
					print("CS:" + cs, num, 100);
					cs.close();
					open--;
				}
			}
			catch(Exception e)
			{
				System.out.println("E:" + e);
			}
			
			print("SS:" + s, num, 100);
			
			s.close();
		}
	}	
	
	private static void testAlignment()
	{
		
		// Under this cost, equal states cost 0, any pair involving state 2 costs 12, and any other
		// mismatch costs 4. For example, cost(1,1) = 0, cost(0,2) = 12 and cost(0,3) = 4.
		StateMatchCost smc = new StateMatchCost()
		{
			public double cost(int startState, int endState)
			{
				if (startState == endState)
					return 0;
				else
					if ((endState==2) || (startState==2))
						return 12.0;
					else
						return 4.0;
			}
			public double cost(int fromState, int[][] toAlignment, int toSite, short[] previousGapInfo, int alignmentStartingSequence, pebble.alignment.GapCost gapCost) { return 0; }
		};	
		
		// Replaces smc with a cost of 4.0 for different states and 0.0 for equal ones. Both
		// alignments and both scores below use this replacement.
		smc = StateMatchCost.Utils.createCostOnDifferent(4.0, 0.0);
		
		int create = 10;
		int extend = 5;
		
		// The gap cost is built from create = 10 and extend = 5. alignAffine later receives the
		// same two numbers directly, so results 1 and 1b are computed under the same costs and can
		// be compared by their sum-of-pairs scores.
		GapCost gc = GapCost.Utils.createCreateExtendGapCost(create, extend);
		SequenceSequenceAligner spa = new SequenceSequenceAligner();
		
		int[] t1 = new int[] { 2, 3, 0, 1, 0, 2, 3, 3, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1, 0, 2, 3, 0, 1, 3, 0, 1, 2, 3, 1, 0,
			2, 3, 0, 3, 3, 0, 0, 0, 0, 2, 3, 0, 0, 3, 3, 3, 2, 3, 3, 3, 3, 0, 0, 0, 0, 0, 1, 0, 3, 3, 3, 3, 0, 1, 3,
			2, 3, 0, 1, 0, 1, 0, 3, 3, 0, 1, 0, 3, 0, 3, 0, 1, 0, 3, 0, 1, 0, 1, 0, 3, 2, 1, 2, 1, 0, 3, 2, 1, 3, 0,
			0, 3, 0, 3, 3, 3, 0, 2, 3, 1, 3, 1, 3, 1, 1, 3, 3, 2, 3, 0, 0, 0, 3, 0, 3, 3, 1, 0, 3, 0, 3, 0, 3, 0, 1,
			0, 3, 2, 1, 3, 0, 3, 2, 3, 0, 3, 3, 0, 3, 3, 2, 3, 2, 1, 0, 3, 3, 1, 0, 3, 3, 3, 0, 3, 3, 3, 3, 1, 1, 0,
			3, 0, 1, 2, 0, 3, 0, 0, 2, 3, 3, 0, 0, 0, 2, 1, 3, 1, 2, 3, 0, 3, 3, 0, 0, 3, 3, 0, 3, 1, 0, 3, 3, 0, 0,
			3, 3, 3, 3, 0, 1, 0, 3, 0, 3, 3, 0, 1, 0, 3, 0, 0, 3, 0, 3, 2, 3, 0, 3, 2, 1, 3, 1, 3, 3, 0, 1, 0, 3, 0,
			3, 3, 0, 3, 0, 3, 1, 3, 1, 1, 1, 1, 3, 0, 3, 1, 0, 3, 1, 1, 3, 0, 1, 1, 3, 1, 1, 0, 3, 3, 0, 3, 0, 3, 1,
			1, 3, 0, 3, 2, 2, 3, 1, 0, 1, 3, 1, 1, 0, 3, 3, 0, 2, 0, 3, 1, 0, 1, 2, 0, 2, 1, 3, 3, 0, 0, 3, 1, 0, 1,
			1, 0, 3, 2, 1, 1, 2, 1, 2, 3, 2, 0, 0, 0, 1, 1, 0, 2, 1, 0, 0, 1, 1, 1, 2, 1, 3, 1, 2, 2, 1, 0, 2, 2, 2,
			0, 3, 1, 1, 1, 3, 1, 3, 3, 1, 3, 1, 2, 1, 0, 1, 1, 2, 2, 2, 1, 1, 1, 0, 3, 0, 1, 1, 3, 1, 2, 3, 2, 2, 2,
			2, 2 };
		int[] t2 = new int[] { 0, 2, 3, 1, 3, 3, 2, 3, 0, 0, 1, 1, 2, 0, 0, 0, 0, 0, 2, 2, 0, 2, 2, 2, 3, 1, 1, 1, 0, 1, 3, 1, 1,
			3, 1, 1, 1, 3, 0, 0, 2, 0, 1, 3, 1, 0, 0, 2, 2, 0, 2, 0, 0, 2, 0, 1, 0, 3, 3, 1, 0, 0, 0, 3, 1, 3, 1, 2,
			1, 1, 2, 1, 1, 0, 0, 1, 0, 1, 1, 1, 0, 0, 0, 2, 1, 3, 2, 2, 0, 0, 3, 3, 1, 3, 3, 3, 0, 3, 0, 0, 0, 1, 3,
			0, 1, 3, 1, 1, 3, 3, 2, 0, 2, 0, 0, 0, 2, 1, 1, 1, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 3, 3,
			0, 3, 3, 0, 0, 0, 2, 1, 0, 1, 3, 0, 1, 3, 2, 3, 0, 3, 1, 0, 3, 0, 1, 1, 0, 2, 3, 0, 3, 3, 0, 2, 0, 0, 0,
			1, 0, 3, 1, 1, 1, 0, 1, 3, 0, 1, 0, 0, 1, 3, 2, 1, 1, 0, 3, 0, 1, 0, 1, 0, 3, 0, 1, 0, 1, 0, 3, 0, 3, 3,
			1, 3, 0, 1, 3, 2, 3, 1, 1, 3, 0, 2, 3, 1, 3, 3, 3, 1, 1, 3, 3, 0, 3, 0, 0, 0, 3, 0, 3, 3, 3, 0, 3, 0, 3,
			0, 3, 0, 3, 0, 1, 0, 3, 2, 1, 3, 0, 3, 2, 3, 0, 3, 3, 0, 3, 3, 2, 3, 2, 1, 0, 3, 3, 1, 0, 3, 3, 3, 0, 3,
			3, 3, 3, 1, 1, 0, 3, 0, 1, 2, 0, 1, 3, 0, 3, 2, 3, 3, 0, 0, 0, 2, 3, 1, 1, 2, 3, 0, 3, 3, 0, 0, 0, 0, 1,
			3, 3, 0, 3, 3, 0, 0, 3, 3, 3, 3, 0, 1, 0, 0, 0, 2, 1, 0, 1, 0, 3, 0, 0, 3, 3, 3, 2, 1, 0, 3, 2, 1, 3, 1,
			3, 3, 0, 1, 0, 3, 0, 3, 3, 0, 3, 2, 3, 0, 3, 1, 1, 0, 1, 3, 0, 2, 3, 1, 1, 3, 3, 3, 0, 1, 1, 3, 1, 1, 0,
			3, 3, 0, 3, 0, 3, 1, 1, 3, 0, 3, 2, 2, 1, 1, 2, 1, 3, 1, 1, 0, 3, 3, 0, 2, 0, 3, 1, 0, 1, 2, 0, 2, 1, 3,
			3, 0, 0, 1, 1, 0, 1, 1, 0, 3, 2, 1, 1, 2, 1, 2, 3, 2, 0, 0, 0, 1, 1, 0, 2, 1, 0, 0, 1, 1, 1, 2, 1, 3, 3,
			2, 2, 1, 0, 2, 2, 2, 0, 3, 1, 1, 1, 3, 1, 3, 3, 1, 3, 1, 2, 1, 0, 1, 1, 2, 2, 2, 1, 1, 1, 0, 3, 0, 0, 1,
			1, 1, 2, 3, 2, 2, 2, 2, 2 };
		
		// t1 and t2 are integer state sequences of different lengths, so the alignment must
		// introduce gaps.
		int[][] result = spa.alignSpecial(gc, smc, t1, t2);

		System.out.println("==============================");
		System.out.println("Result(1)=====================");
		HandyFunctions.printMatrix(result, 3);

		System.out.println("Score..." + pebble.alignment.Utils.calculateSOPCost(result, gc, smc));

		result = spa.alignAffine(create, extend, smc, t1, t2);

		System.out.println("==============================");
		System.out.println("Result(1b)=====================");
		HandyFunctions.printMatrix(result, 3);

		System.out.println("Score..." + pebble.alignment.Utils.calculateSOPCost(result, gc, smc));		
	}

	/**
	 * There are six mark calls and six unmark calls, so they balance. If marks nest like a stack,
	 * the five unmarks at the end step back through the later marks in reverse order, and the last
	 * one returns to the very first mark. Values 3 and 7 are added again after the first unmark
	 * and later removed, so each print shows what an unmark restores.
	 */
	public static void testQuickTableMarking()
	{
		QuickTable qt = new QuickTable(10, false);
		
		qt.mark();
		qt.addValue(1);
		qt.addValue(5);
		
		System.out.println("Qt1:" + qt);
		
		qt.mark();
		qt.addValue(7);
		qt.addValue(3);
		
		System.out.println("Qt2:" + qt);
		
		qt.unmark();
		
		System.out.println("Qt3:" + qt);
		
		qt.mark();
		qt.addValue(7);
		qt.addValue(3);
		qt.mark();
		System.out.println("Qt4:" + qt);
		
		qt.addValue(2);
		
		System.out.println("Qt4b:" + qt);

		qt.mark();
		
		qt.removeValue(3);
		System.out.println("Qt4c:" + qt);
		
		qt.mark();
		
		qt.addValue(4);
		qt.removeValue(7);
		
		System.out.println("Qt5:" + qt);
		
		qt.unmark();
		System.out.println("Qt6:" + qt);
		qt.unmark();
		System.out.println("Qt7:" + qt);
		qt.unmark();
		System.out.println("Qt8:" + qt);
		qt.unmark();
		System.out.println("Qt9:" + qt);
		qt.unmark();
		System.out.println("Qt10:" + qt);
	}
	
	private static void testServer() throws IOException
	{
	}
	
	public static void printCurrentDirectory()
	{
		File directory = new File("./");
		// File.list gives names in no guaranteed order.
		String[] files = directory.list();
		
		for (int i=0; i<files.length; i++)
			System.out.println(files[i]);
	}
	
	private static void testFinally()
	{
		// The finally block runs after the try body finishes normally, so Cat is printed before
		// Moo.
		try
		{
			int x = 4;
			
			System.out.println("Cat");
		}
		finally
		{
			System.out.println("Moo");
		}
	}
	
	private static void testContainer()
	{
		Vector v = new Vector();
		
		v.addElement("Hello");
		v.addElement(new Integer(4));
		
		String s = "H";
		
		// Vector.contains compares with equals. The "Hello" built at run time from s + "ello" is a
		// separate String object but is still found.
		System.out.println("C1:" + v.contains("Hello"));
		System.out.println("C2:" + v.contains("Hello"));
		System.out.println("C3:" + v.contains(s + "ello"));

		System.out.println("C1a:" + v.contains(new Integer(4)));
		
		System.out.println(v);
		
		// A fresh Integer equal to the stored 4 is enough for removeElement to remove it, leaving
		// [Hello].
		v.removeElement(new Integer(4));
		
		System.out.println(v);
	}
	
	private static final void testSignificant()
	{
		double a = 6248.392864657221;
		FormattedOutput fo = FormattedOutput.getInstance();
		
		System.out.println("Base:" + a);
		// The same value is formatted with getSignificant at 3 to 9 digits and with
		// getDecimalString at 0 to 11 decimal places, so the two formatters can be compared line
		// by line.
		System.out.println("Test 1:" + StringUtil.getSignificant(a, 3));
		System.out.println("Test 2:" + StringUtil.getSignificant(a, 4));
		System.out.println("Test 3:" + StringUtil.getSignificant(a, 5));
		System.out.println("Test 4:" + StringUtil.getSignificant(a, 6));		
		System.out.println("Test 5:" + StringUtil.getSignificant(a, 7));		
		System.out.println("Test 6:" + StringUtil.getSignificant(a, 8));		
		System.out.println("Test 7:" + StringUtil.getSignificant(a, 9));		
		
		System.out.println("Test 1b:" + fo.getDecimalString(a, 0));
		System.out.println("Test 2b:" + fo.getDecimalString(a, 1));
		System.out.println("Test 3b:" + fo.getDecimalString(a, 2));
		System.out.println("Test 4b:" + fo.getDecimalString(a, 3));		
		System.out.println("Test 5b:" + fo.getDecimalString(a, 4));		
		System.out.println("Test 6b:" + fo.getDecimalString(a, 5));		
		System.out.println("Test 7b:" + fo.getDecimalString(a, 6));		
		System.out.println("Test 8b:" + fo.getDecimalString(a, 7));		
		System.out.println("Test 9b:" + fo.getDecimalString(a, 8));		
		System.out.println("Test 10b:" + fo.getDecimalString(a, 9));		
		System.out.println("Test 11b:" + fo.getDecimalString(a, 10));
		System.out.println("Test 12b:" + fo.getDecimalString(a, 11));
	}
	
	private static final void testSignificant2()
	{
		// One value is near 10^10 and the other near 10^−10, so the formatting is checked at both
		// extremes.
		double a = 9.898989909e9;
		double b = 0.000000000098989898989893;
		
		System.out.println("Test 1:" + StringUtil.getSignificant(a, 3));
		System.out.println("Test 2:" + StringUtil.getSignificant(b, 3));
		System.out.println("Test 3:" + StringUtil.getSignificant(a, 7));
		System.out.println("Test 4:" + StringUtil.getSignificant(b, 7));

		// These four calls repeat the four above exactly.
		System.out.println("Test 1b:" + StringUtil.getSignificant(a, 3));
		System.out.println("Test 2b:" + StringUtil.getSignificant(b, 3));
		System.out.println("Test 3b:" + StringUtil.getSignificant(a, 7));
		System.out.println("Test 4b:" + StringUtil.getSignificant(b, 7));		
	}
	
	private static final double round(double number, int sf)
	{
		// This is the decimal exponent of the leading digit. For 6248.39 it is floor(3.7957) = 3.
		// With sf = 3, power is 10^(3 − 3 + 1) = 10. The value then becomes 624.839, rounds to
		// 625, and multiplies back to 6250.
		double decimals = Math.floor(Math.log(number)/Math.log(10.0));
		double power = Math.pow(10, (decimals - sf + 1));
		
		System.out.println("D:" + decimals);
		System.out.println("P:" + power);
		System.out.println("N1:" + number);
		
		number = number / power;
		
		System.out.println("N2:" + number);
		
		// For 0, log gives −Infinity, power becomes 0, and 0/0 is NaN. Math.round(NaN) is 0, so
		// the method returns 0. For a negative number, the log is NaN, and the result ends up NaN.
		number = Math.round(number);
		
		System.out.println("N3:" + number);
		
		
		number = number * power;

		System.out.println("N4:" + number);

		return number;
	}
	
	private static void testGramma()
	{
		try
		{
			GrammerTokenizer gt = new GrammerTokenizer(".*c%nc.*");
			
			System.out.println("GT:" + gt);
			
			// All four parses share one try block, so the first ParseException skips the remaining
			// calls.
			System.out.println("T1:" + gt.parse("acb"));
			System.out.println("T2:" + gt.parse("abb"));
			System.out.println("T3:" + gt.parse("aaaaacb"));
			System.out.println("T4:" + gt.parse("aaaac15cb"));
			// The last input is parsed again so that the Tokenized result can be kept and asked
			// for its first token tagged 'n'.
			Tokenized t = gt.parse("aaaac15cb");
			System.out.println("Tag:" + t.getFirstTagged('n'));
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	private static void testGramma2()
	{
		try
		{
			GrammerTokenizer gt = new GrammerTokenizer("aa+");
			
			System.out.println("GT:" + gt);
			
			// matches is tried on inputs with different runs of a: none at the start, one a, five
			// in a row, and a scattered across the string.
			System.out.println("T1:" + gt.matches("acb"));
			System.out.println("T2:" + gt.matches("abb"));
			System.out.println("T3:" + gt.matches("aaaaacb"));
			System.out.println("T4:" + gt.matches("abaca1a5aacb"));
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
	}

	public static final void testExec() throws IOException
	{
		Runtime r = Runtime.getRuntime();
		
		// The executable is looked up by a bare name, so it must be found from the working
		// directory or the system path.
		Process p = r.exec("Hello.exe");
		
		System.out.println("Process obtained:" + p);
		
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			
			String line;
			
			System.out.println("Waiting on input...");
			
			// Standard output is read to end of stream before waitFor. If it were not, a child
			// that fills its output pipe could block and never exit, and waitFor would hang.
			while ((line = br.readLine()) != null)
			{
				System.out.println(line);
			}
			
			int returnCode = p.waitFor();
			
			System.out.println("Process complete:" + returnCode);			
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	public static final int countOn(int number)
	{
		// Counts the set bits among the lowest 30 bits only. countOn(5) = 2 and countOn(7) = 3.
		// Bits 30 and 31 are skipped, so for negative values or values of 2^30 and above, the
		// result differs from Integer.bitCount.
		int total = 0;
		int power = 1;
		
		for (int i=0; i<30; i++)
		{
			if ((power&number) != 0)
				total++;
			
			power *= 2;
		}
		
		return total;
	}
	
	/**
	 * Treats the bits of each index as which of maxLog sites are "on" and adds log(p^on·(1−p)^off)
	 * to that entry. With p = 0.005, maxLog = 6 and index 3 (two bits on), the weight is
	 * 0.005²·0.995⁴ ≈ 2.45e−5, which adds about −10.62. The array length should not exceed
	 * 2^maxLog, otherwise off goes negative.
	 */
	public static final void adjust(double[] logLikelihoods, double p, int maxLog)
	{
		for (int i=0; i<logLikelihoods.length; i++)
		{
			int on = countOn(i);
			int off = maxLog - on;
			
			// Java's Math.pow(0, 0) is 1. With p = 0, index 0 gets weight 1, and every other index
			// gets 0, which becomes −Infinity in the log version.
			double pValue = Math.pow(p, on) * Math.pow(1.0 - p, off);
			
			logLikelihoods[i] += Math.log(pValue);
		}
	}
	
	/**
	 * Same weights as adjust, but they multiply plain likelihoods instead of being added as logs.
	 */
	public static final void adjustNormal(double[] likelihoods, double p, int maxLog)
	{
		for (int i=0; i<likelihoods.length; i++)
		{
			int on = countOn(i);
			int off = maxLog - on;
			
			double pValue = Math.pow(p, on) * Math.pow(1.0 - p, off);
			
			likelihoods[i] *= pValue;
		}
	}
	
	
	private static final void testDatatypeConversion()
	{
		Codons c = new Codons();
		
		int[] cSequence = new int[] { 44, 17, 14, 32, 60, 41, 18, 50, 59, 16, 29, 1 };
		System.out.println("Codon Initial:");
		HandyFunctions.printArray(cSequence);
		
		// Codon states are converted to nucleotide states and back twice, and each step is
		// printed, so a lossless round trip shows matching codon arrays.
		int[] nSequence1 = c.getNucleotideStates(cSequence);
		System.out.println("Nucleotide 1");
		HandyFunctions.printArray(nSequence1);
		
		int[] cSequence1 = c.getMolecularStatesFromSimpleNucleotides(nSequence1,0);
		System.out.println("Codon 1:");
		HandyFunctions.printArray(cSequence1);
		
		int[] nSequence2 = c.getNucleotideStates(cSequence1);
		System.out.println("Nucleotide 2");
		HandyFunctions.printArray(nSequence2);
		
		int[] cSequence2 = c.getMolecularStatesFromSimpleNucleotides(nSequence2,0);
		System.out.println("Codon 2:");
		HandyFunctions.printArray(cSequence2);
	}	
	
	/**
	 * Prints the weight of each of the first number on/off patterns and their sum. When number is
	 * 2^maxLog, the weights cover every subset of sites and sum to (p + 1 − p)^maxLog = 1. For
	 * example, 64 patterns with maxLog 6 print a total of 1 up to rounding.
	 */
	public static final void printPValues(int number, double p, int maxLog)
	{
		double total = 0;
		
		for (int i=0; i<number; i++)
		{
			int on = countOn(i);
			int off = maxLog - on;
			
			double pValue = Math.pow(p, on) * Math.pow(1.0 - p, off);
			
			System.out.print(pValue + "   ");
			
			total += pValue;
		}
		
		System.out.println();		
		System.out.println("Total:" + total);
	}
	
	private static final void testSumLog()
	{
		double[] values = 
		{ 
			-2717.5228, -2717.5228, -2717.5223, -2717.5228, -2716.5485, -2717.4640, -2717.5228, -2717.5228,
			-2717.4410, -2717.5228, -2717.5228, -2717.5228, -2716.4802, -2717.4003, -2717.5228, -2717.5218,
			-2717.5228, -2717.5228, -2717.5218, -2717.5228, -2717.5228, -2717.5218, -2717.5218, -2717.5228,
			-2717.5218, -2717.5218, -2717.5218, -2717.5218, -2717.5218, -2717.5228, -2717.5218, -2717.5228,
			-2709.6927, -2715.4731, -2717.5218, -2717.5228, -2712.0348, -2714.7992, -2717.5228, -2717.5218,
			-2711.6034, -2715.5909, -2717.5218, -2717.5218, -2712.3906, -2714.7780, -2717.5228, -2717.5218,
			-2717.5218, -2717.5228, -2717.5218, -2717.5218, -2717.5218, -2717.5218, -2717.5218, -2717.5228,
			-2717.5228, -2717.5218, -2717.5218, -2717.5228, -2717.5228, -2717.5218, -2717.5228, -2717.5228
		};

		// Every entry is overwritten, so the literal table only fixes the length at 64, which is
		// 2^6 and matches maxLog 6 below.
		for (int i=0; i<values.length; i++)
			values[i] = -2717.5228;
		
		adjust(values, 0.005, 6);
		printPValues(64, 0.005, 6);
		
		HandyFunctions.printArray(values);

		// All entries start equal and the weights sum to 1. If sumLogs returns the log of the
		// summed exponentials, this prints −2717.5228 up to rounding.
		System.out.println("Result:" + HandyFunctions.sumLogs(values));
		
		for (int i=0; i<values.length; i++)
			values[i] = 4;
		
		adjustNormal(values, 0.005, 6);
		
		// Each entry is 4 times its weight, so the sum comes back to 4 up to rounding.
		System.out.println("Result2:" + HandyFunctions.sum(values));
	}
	
	/**
	 * For each site, adds the log of p·e^nonConstant + (1−p)·e^constant and sums these over
	 * independent sites. The smaller term is factored out so that exp never sees values near
	 * −3000, which would underflow to 0. For terms −3 and −5, the site adds −3 + log(1 + e^−2) ≈
	 * −2.873.
	 */
	private static double typeOne(double p, final double[] constant, final double[] nonConstant)
	{
		// each site is either invariant (probability 1 - p) or variable (probability p)
		
		double total = 0.0;
		
		for (int i=0; i<constant.length; i++)
		{
			double firstTerm = Math.log(p) + nonConstant[i];
			double secondTerm = Math.log(1 - p) + constant[i];
			
			// When p is 0 or 1, one of Math.log(p) and Math.log(1 − p) is −Infinity, and the site
			// uses only the other term. Subtracting infinities there would give NaN.
			if (Double.isInfinite(firstTerm))
			{
				total += secondTerm;
			}
			else if (Double.isInfinite(secondTerm))
			{
				total += firstTerm;
			}
			else
			{
				if (secondTerm < firstTerm)
					total += (firstTerm + Math.log(1 + Math.exp(secondTerm - firstTerm)));
				else
					total += (secondTerm + Math.log(1 + Math.exp(firstTerm - secondTerm)));
			}
		}
		
		return total;
	}

	public static double getLikelihood(final double[] constant, final double[] nonConstant, int permutation)
	{
		// values is used only for its length. Bit i of permutation picks nonConstant[i] when set
		// and constant[i] otherwise. With three sites, permutation 5 (binary 101) gives
		// nonConstant[0] + constant[1] + nonConstant[2].
		double[] values = new double[constant.length];
		int power = 1;
		
		double total = 0.0;
		
		for (int i=0; i<values.length; i++)
		{
			if ((power & permutation) == 0)
			{
				total += constant[i];
			}
			else
			{
				total += nonConstant[i];
			}
			
			// power doubles each site and overflows at the 32nd site. From there on the bit test
			// is always 0, so every later site takes its constant value.
			power *= 2;
		}

		return total;
	}

	/**
	 * Adds each site's log(1−p) or log(p) weight to the same per-pattern sum. The result equals
	 * getLikelihood(constant, nonConstant, permutation) plus log(p^on·(1−p)^off), which is the
	 * term typeTwo builds.
	 */
	public static double getLikelihood(double p, final double[] constant, final double[] nonConstant, int permutation)
	{
		int power = 1;
		
		double total = 0.0;
		
		for (int i=0; i<constant.length; i++)
		{
			if ((power & permutation) == 0)
			{
				total += Math.log(1 - p) + constant[i];
			}
			else
			{
				total += Math.log(p) + nonConstant[i];
			}
			
			power *= 2;
		}

		return total;
	}
	
	
	private static final void testClassStuff()
	{
		// "[B" is the JVM name of the byte[] class, so both lines print "[B".
		Class c = byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass;
		
		byte[] bs = new byte[0];
		
		System.out.println("Class 1:" + c.getName());
		System.out.println("Class 2:" + bs.getClass().getName());
	}
	

	/**
	 * Enumerates the first numberOfPermutations on/off patterns, weights each by p^on·(1−p)^off,
	 * and log-sums them. With 2^n patterns for n sites, the sum over every subset equals the
	 * product of the per-site sums. That makes the result match typeOne, and testLogThing uses 32
	 * patterns for its five sites for this reason. Fewer patterns leave some subsets out.
	 */
	private static double typeTwo(double p, final double[] constant, final double[] nonConstant, int numberOfPermutations)
	{
		double total = 0.0;
				
		int maxLog = constant.length;

		// one log likelihood per on/off pattern of the sites
		double[] lhs = new double[numberOfPermutations];
				
		for (int i=0; i<numberOfPermutations; i++)
		{
			// The subset's unweighted log likelihood; the weight for its on/off count is added two
			// lines below.
			double likelihood = getLikelihood(constant, nonConstant, i);
			
			int on = countOn(i);
			int off = maxLog - on;
			
			double pValue = Math.pow(p, on) * Math.pow(1.0 - p, off);

			likelihood += Math.log(pValue);
			
			lhs[i] = likelihood;
		}
		
		return HandyFunctions.sumLogs(lhs);
	}
	
	/**
	 * Adds the entries in array order; an empty array gives 0.0.
	 */
	private static final double sum(final double[] values)
	{
		double total = 0.0;
		
		for (int i=0; i<values.length; i++)
			total += values[i];
		
		return total;
	}
	
	private static void testLogThing()
	{
		double[] constant = new double[] { -3521.9877, -3424.6770, -3021.0000, -3252.3230, -3456.2450 };
		// The third and fourth sites hold equal values in both arrays. For those sites, log(p·e^x
		// + (1−p)·e^x) = x whatever p is, so only the other three sites respond to p.
		double[] nonConstant = new double[] { -3520.5287, -3420.5277, -3021.0000, -3252.3230, -3453.2450 };
		
		// Any result near −3000 exponentiates to 0.0, because doubles underflow below roughly
		// e^−745.
		System.out.println("Constant:" + Math.exp(HandyFunctions.sumLogs(constant)));
		System.out.println("Non Constant:" + Math.exp(HandyFunctions.sumLogs(nonConstant)));
		
		for (int i=0; i<10; i++)
		{
			// p steps from 0.0 to 0.9 as 0.1·i, so some values carry binary rounding, for example
			// 0.30000000000000004 at i = 3. At p = 0.0, the infinite-term branches of typeOne are
			// taken.
			double p = 0.1 * i;
			System.out.println("P:" + p);
			System.out.println("Type One:" + typeOne(p, constant, nonConstant));
			System.out.println("Type Two:" + typeTwo(p, constant, nonConstant, 32));
		}
	}
	
	private static void testSimpleVector()
	{
		SimpleVector sv = new SimpleVector();
		
		sv.addElement("Hello");
		sv.addElement("There");
		sv.addElement("Moo");
		sv.addElement("Cow");
		
		System.out.println(sv);

		// Removes the element at index 1 ("There"), leaving Hello, Moo, Cow before the size and
		// enumeration prints.
		sv.removeElementAt(1);
		
		System.out.println(sv);
		
		System.out.println(sv.size());
		
		Enumeration e = sv.elements();
		
		while (e.hasMoreElements())
		{
			System.out.println(e.nextElement());
		}

		// One element is read, then "Moose" is added while this enumeration is still open. The
		// next print shows how the enumeration responds to a change made during iteration.
		Enumeration e1 = sv.elements();
		System.out.println(e1.nextElement());		
		sv.add("Moose");
		System.out.println(e1.nextElement());
	}
	
	public static void main(String[] args) throws IOException
	{
		// An IOException from the connection is not caught and leaves main.
		testSimpleServer();
	}
	
	public static final void testMatrix()
	{
		// This is the 4×4 Hilbert matrix, with entry (i, j) equal to 1/(i+j+1). It is badly
		// conditioned, and its exact inverse has large integer entries. Inverting it with both
		// matrix libraries shows how far their results differ.
		double[][] hilbert = new double[][] { { 1.0,  0.5,         1.0/3.0,         0.25 },
		                                      { 0.5,  1.0/3.0, 1.0/4.0, 0.2 },
		                                      { 1.0/3.0, 0.25,  0.2,  1.0/6.0 },
		                                      { 0.25, 0.2, 1.0/6.0, 1.0/7.0 } };

		HandyFunctions.printMatrix(hilbert);
		
		Matrix m = new Matrix(hilbert);
		
		System.out.println("Matt Matrix:" + m);
		System.out.println("Matt Inverse:" + m.getInverse());
		
		Jama.Matrix jm = new Jama.Matrix(hilbert);
	
		System.out.println("Jama Matrix:");
		// Jama's print takes a column width and a count of digits after the decimal point. The
		// inverse is printed with 20 digits so that rounding differences show.
		jm.print(5, 3);
		
		System.out.println("Jama Inverse:");
		jm.inverse().print(8, 20);
	}
	
	public static final void testMicroDB() throws IOException
	{
		// The file is resolved against the working directory. A missing file throws
		// FileNotFoundException, which leaves the method as an IOException.
		FileReader fr = new FileReader("TestDB.txt");
		MicroDB db = new MicroDB(new BufferedReader(fr));
		System.out.println("DataBase:" + db);
	}
	
	public static void testInfoObject() throws IOException
	{
		Object[][] data = new Object[][]
		{
			{ "Happy", "Cow", "Cheese", "Zebra", "moose", "Sheep" },
			{ new Integer(1), new Integer(4), new Integer(2), new Integer(3), new Integer(18), new Integer(0) },
		};
		
		// The two inner arrays line up with the two headers, so the six names and six integers
		// form matching entries.
		InformationObject io = new InformationObject("Fred", new String[] { "Names", "Values" }, data);
		
		System.out.println("IO:" + io);
		
		// The rows are sorted by the first column, then by the second, and printed after each. The
		// table is sorted by the first column again before the second HTML output, so the two HTML
		// calls also differ in order as well as in their arguments.
		io.ascendingSortColumn(0);
		
		System.out.println("IO:" + io);

		io.ascendingSortColumn(1);
		
		System.out.println("IO:" + io);
		
		System.out.println(io.toHTML(false, 100, true, 2));
			
		io.ascendingSortColumn(0);
		
		System.out.println(io.toHTML(true, 100, true, 0));
		
	}
	
	private static void testMatrixMulti()
	{
		double[][] m = new double[][] 
		{ 
			{ 0.9370143979667493  ,  0.016935022479487194  ,  0.020268374092749758  ,  0.025782205461013646 },
			{   0.047867461261159205  ,  0.9060819591850774  ,    0.02026837409274984  ,0.025782205461013702  },
			{   0.047867461261159205  , 0.01693502247949863   ,   0.4116111739272498  ,  0.5235863423320926  },
			{   0.047867461261159205  ,0.016935022479498518  ,    0.4116111739272498  ,  0.5235863423320926   } 
		};
		
		double[] input = new double[] { 0.43181, 0.15277, 0.18284, 0.23258 };
		double[] output = new double[4];
		
		// Multiplies the input as a row vector by m: output[end] = Σ input[start]·m[start][end].
		// The input sums to 1.0 and each row of m sums to about 1, so the output also sums to
		// about 1. output[0] ≈ 0.43181·0.93701 + 0.56819·0.04787 ≈ 0.43181, the same as input[0].
		for (int end=0; end<4; end++)
		{
			double total = 0.0;
			
			for (int start=0; start<4; start++)
			{
				total += m[start][end] * input[start];
			}
			output[end] = total;
		}
		
		for (int i=0; i<output.length; i++)
		{
			// The entries are printed on one line with no final line break.
			System.out.print(output[i] + " ");
		}
	}

	public static void testSynchronization()
	{
		// a holds o's monitor when it calls b, which locks o again. Java monitors are reentrant,
		// so the same thread gets the lock again without blocking. The output is MOOO, Hello, then
		// Done....
		final class Sync
		{
			Object o = new Object();
			
			public void a()
			{
				synchronized(o)
				{
					System.out.println("MOOO");
					b();
				}
			}
			
			public void b()
			{
				synchronized(o)
				{
					System.out.println("Hello");
				}				
			}
		}
		
		Sync s = new Sync();
		
		s.a();
		System.out.println("Done...");
	}
	
	/**
	 * These fields cache Class objects. Each is filled the first time a conditional expression
	 * below finds it null, and is reused afterwards.
	 */
	private static Class treeArrayClass;
	private static Class simpleTreeArrayClass;
	
	private static Class byteArrayClass;
	private static Class doubleClass;
	
	public static final void testAssignable()
	{
		// The two calls check array covariance in both directions: whether a SimpleTree[] can be
		// assigned to a Tree[] and the reverse. "[L...;" is the JVM name form for an array of that
		// class.
		System.out.println("Test One:" + ((treeArrayClass == null ? (treeArrayClass = classForName("[Lpal.tree.Tree;")) : treeArrayClass).isAssignableFrom(simpleTreeArrayClass == null ? (simpleTreeArrayClass = classForName("[Lpal.tree.SimpleTree;")) : simpleTreeArrayClass)));
		System.out.println("Test Two:" + ((simpleTreeArrayClass == null ? (simpleTreeArrayClass = classForName("[Lpal.tree.SimpleTree;")) : simpleTreeArrayClass)).isAssignableFrom(treeArrayClass == null ? (treeArrayClass = classForName("[Lpal.tree.Tree;")) : treeArrayClass));
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * can use this inside field-caching expressions without try blocks. Only the message is
	 * carried over, not the original exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	public static void testHTMLGenerator()
	{
		try
		{
			// Builds a document with a heading, a line of text and a three-column table containing
			// one header cell and one data cell. It then writes the document to TestDoc.html in
			// the working directory.
			HTMLCreator html = new HTMLCreator("TEST HTML");
			
			html.heading(DConstants.HEADING_ONE, "Moo");
			
			html.outputText("This is a test!");
						
			DTable table = html.outputTable(3, DConstants.ALIGNMENT_LEFT);
			
			DContainer c = table.newTableHeader(0, 0, 1, 1);
			c.outputText("Hello");
			
			c = table.newTableData(1, 0, 1, 1);
			c.outputText("There!");
			
			FileOutputStream fos = new FileOutputStream("TestDoc.html");
			
			html.output(fos);
			
			fos.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}			
	}
	
	
	
	public static void testQuadratic()
	{
	}
	
	public static void testCoolBorderLayout()
	{
		// The frame's component factory is built from three NullPropertyStore instances. Five
		// buttons are placed under the same position names that java.awt.BorderLayout uses, to
		// compare the layouts.
		CeblFrame f = new CeblFrame(new AWTGuiComponentFactory(new NullPropertyStore(), new NullPropertyStore(), new NullPropertyStore()), "Test Cool Border Layout", 0);
		f.setLayout(new CoolBorderLayout());
		f.add(new java.awt.Button("North"), "North");
		f.add(new java.awt.Button("South"), "South");
		f.add(new java.awt.Button("East"), "East");
		f.add(new java.awt.Button("West"), "West");
		f.add(new java.awt.Button("Center"), "Center");

		f.setSize(300, 300);
		f.setVisible(true);
	}
	
	public static void testTranslator()
	{
		// Creates the translator for index 0 and discards it; only failures during creation would
		// show.
		CodonTableFactory.createTranslator(0);
	}	
	
	public static void testPS2()
	{
		try
		{
			FileWriter os = new FileWriter("TestMoo2.ps");
			
			// The writer is handed to the PostScript graphics, and dispose is the last call made
			// on it. The arc's angles are given in radians (0 to π/2), unlike AWT's degrees.
			PostScriptGraphics g = new PostScriptGraphics(os);
			
			g.drawLine(0, 0, 200, 200);
			g.drawArc(0, 0, 100, 100, 0, Math.PI/2);
			
			g.dispose();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		System.out.println("DONE!");
	}
	
	public static void testPS3()
	{
		try
		{
			FileWriter os = new FileWriter("TestMooCircle.ps");
			// Draws only the quarter arc, so this file can be compared with the one from testPS2
			// that also has a line.
			PostScriptGraphics coolG = new PostScriptGraphics(os);
			
			coolG.drawArc(0, 0, 100, 100, 0, Math.PI/2);
			
			coolG.dispose();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		System.out.println("DONE!");
	}
	
	public static void testPS()
	{
		try
		{
			FileOutputStream os = new FileOutputStream("TestMoo.ps");
			Rectangle bounds = new Rectangle(0, 0, 800, 800);
			
			// Nothing is drawn between creation and dispose. The file therefore holds only what
			// PSGr writes when it opens and closes an 800 by 800 page.
			Graphics g = new PSGr(os, bounds);
			
			g.dispose();
			os.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		System.out.println("DONE!");
	}	
	
	public void testCircular()
	{
		// Puts a button with a popup menu at the top of this frame and the arc-drawing canvas in
		// the centre.
		setLayout(new BorderLayout());
		add(new MyButton("EEEEEK!!!"), BorderLayout.NORTH);

		Canvas c = new TestCanvas();
		add(c, BorderLayout.CENTER);
	}
	
	class TestCanvas extends Canvas
	{
		public TestCanvas()
		{
		}
		
		/**
		 * Draws the same quarter arc twice: once through CoolGraphics with radians (π/2) and once
		 * through AWT with degrees (90). The two overlap only if both agree on units and origin.
		 */
		public void paint(Graphics g)
		{
			CoolGraphics coolG = new CoolAWTGraphics(g, getSize());
			
			coolG.drawArc(0, 0, 100, 100, 0, Math.PI/2);
			g.drawArc(0, 0, 100, 100, 0, 90);
		}
	}
	
	class MyButton extends Button
	{
		/**
		 * Created during field initialisation, before the constructor body runs, so it exists
		 * before it is added below.
		 */
		PopupMenu menu_ = new PopupMenu("moo");
		
		public MyButton(String label)
		{
			super(label);
			
			MenuItem mi = new MenuItem("Hello");
			menu_.add(mi);
			
			// Adding the popup to the button makes the button its parent. PopupMenu.show needs an
			// origin inside that parent's component hierarchy.
			add(menu_);
					
			// Both press and release are forwarded because platforms differ on which of the two
			// events reports isPopupTrigger.
			addMouseListener(new MouseAdapter()
			{
				public void mouseReleased(MouseEvent me)
				{
					triggerPopup(me);
				}
				
				public void mousePressed(MouseEvent me)
				{
					triggerPopup(me);
				}
				
			});
		}
		
		void triggerPopup(MouseEvent me)
		{
			if (me.isPopupTrigger() && menu_ != null)
			{
				Component c = getParent();
				System.out.println(c);
				// The origin is the button itself, so the menu opens at the button's
				// top-left corner.
				menu_.show(MyButton.this, 0, 0);
			}
		}
	}
	
	public void testLineGraph()
	{
		setLayout(new BorderLayout());
		LineGraphCanvas c = new LineGraphCanvas();
		// The four points are added out of x order (0.0, 0.2, 0.3, 0.1), which shows whether the
		// graph sorts them or joins them as given.
		add((CeblContainer)c, BorderLayout.CENTER);
		
		c.addPoint(0.0, 0.1, false);
		c.addPoint(0.2, 0.0, false);
		c.addPoint(0.3, 0.1, false);
		c.addPoint(0.1, 0.4, false);
	}
	
	public void testBarGraph()
	{
		setLayout(new BorderLayout());
		BarGraphCanvas c = new BarGraphCanvas();
		add((CeblComponent)c, BorderLayout.CENTER);
		
		c.repaint();
	}	

	static class BarGraphCanvas extends CeblCanvas
	{
		public BarGraphCanvas()
		{
		}
		
		/**
		 * super.addNotify creates the native peer first. The repaint that follows can then be
		 * scheduled for a component that is able to draw.
		 */
		public void addNotify()
		{
			super.addNotify();
			this.repaint();
		}
		
		public void paint(Graphics g)
		{
			// A new painter is built on every paint call from nine fixed values.
			// ensureMinimum(0.0) is called before painting, and the painter fills the canvas's
			// whole current size.
			HistogramGraphPainter hgp = new HistogramGraphPainter(new double[] { 1.0, 3.0, 5.0, 1.0, 3.0, 5.0, 2, 4, 10 });
			
			hgp.ensureMinimum(0.0);
			hgp.paint(g, 0, 0, getSize().width, getSize().height);
		}			
	}

	public void testSequenceEditor()
	{
	}
	
	public Test(GuiComponentFactory guiFactory)
	{
		super(guiFactory);
		
		setLayout(FlowLayout.LEFT);
		setSize(300, 300);
		
		// Closing the window ends the whole process with status 0.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				System.exit(0);
			}
		});
	}
	
	void moveMoo(int x, int y)
	{
	}

	/**
	 * Shows mainMenu_ at the mouse position relative to this frame. While mainMenu_ is null,
	 * nothing happens.
	 */
	void triggerPopup(MouseEvent me)
	{
		if (me.isPopupTrigger() && mainMenu_ != null)
		{
			Component c = getParent();
			System.out.println(c);
			mainMenu_.show(this, me.getX(), me.getY());
		}
	}
	

	/**
	 * The popup shown by triggerPopup.
	 */
	PopupMenu mainMenu_;
	Moo mooComp;
	CoolScrollingComponent moo;
		
	
	/**
	 * Static nested class, so it needs no enclosing Test instance to be created.
	 */
	static class Happy
	{
		public void hello()
		{
		}
	}
	
	/**
	 * Inner class: each instance is tied to a Test instance, and hello writes that instance's
	 * vart.
	 */
	class Happy2
	{
		public void hello()
		{
			vart = 5;
		}
	}
}
