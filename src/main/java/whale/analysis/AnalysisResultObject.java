package whale.analysis;

import cebl.server.InformationObject;
import cebl.util.HandyFunctions;

import com.keypoint.PngEncoderB;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import pal.distance.DistanceMatrix;

import pebble.gui.treedisplay.FlexiGraphicsRootedTreeDisplay;
import pebble.gui.treedisplay.FlexiGraphics2D;
import pebble.gui.treedisplay.StandardRootedNodeLayoutManager;
import pebble.molevol.DistanceMatrixVector;

import whale.data.TaxaAnnotation;

/**
 * The outcome of one dataset analysis of query sequences: a rooted tree that can be drawn as a
 * PNG picture, tables of the distances from each query to the other sequences, and the warnings
 * found on the way.
 */
public abstract class AnalysisResultObject implements Serializable {
	private final String[] warnings_;
	private final InformationObject[] informationObjects_;

	protected AnalysisResultObject(String[] warnings, DistanceMatrix dm, String[] queryNames, TaxaAnnotation annotation) {
		warnings_ = warnings;
		DistanceMatrixVector dmv = new DistanceMatrixVector(dm, queryNames);
		int[] mis = dmv.getMainIndexes();
		String[] names = dmv.getNamesMinusMain();
		String[] commonNames = annotation.getMappedNames(names);
		informationObjects_ = new InformationObject[mis.length];
		for (int i = 0; i < mis.length; i++) {
			InformationObject io = new InformationObject("Evolutionary Distances from " + dmv.getMainSequenceNames()[i],
					new String[] { "ID", "Common Name", "Distance" },
					new Object[][] { names, commonNames, HandyFunctions.convert(distancesMinusMain(dmv.getDistanceArray(mis[i]), mis)) });
			io.ascendingSortColumn(2);
			informationObjects_[i] = io;
		}
	}

	/** The distances d without the entries of the main indexes, in the order of getNamesMinusMain. */
	private static double[] distancesMinusMain(double[] d, int[] mis) {
		double[] result = new double[d.length - mis.length];
		int r = 0;
		for (int j = 0; j < d.length; j++) {
			boolean main = false;
			for (int m = 0; m < mis.length; m++) {
				if (mis[m] == j) {
					main = true;
				}
			}
			if (!main) {
				result[r++] = d[j];
			}
		}
		return result;
	}

	/** One table per query sequence, its distances to the others, nearest first. */
	public InformationObject[] getInformationObjects() {
		return informationObjects_;
	}

	public String[] getWarnings() {
		return warnings_;
	}

	/** The rooted tree of the result, told to display. */
	protected abstract FlexiGraphicsRootedTreeDisplay createDisplay();

	protected abstract int getLeafCount();

	/**
	 * The tree as a PNG picture displayWidth wide, with a line of fontSize plus verticalGap
	 * pixels for each leaf.
	 */
	public byte[] getTreePNGData(int displayWidth, int fontSize, int verticalGap) {
		FlexiGraphicsRootedTreeDisplay display = createDisplay();
		FlexiGraphics2D fg = new FlexiGraphics2D();
		display.fullDisplay(fg, new StandardRootedNodeLayoutManager(0.0), 0.0);
		int height = getLeafCount() * (fontSize + verticalGap) + 2 * fontSize;
		BufferedImage image = new BufferedImage(displayWidth, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, displayWidth, height);
		fg.display(g, fontSize, fontSize, displayWidth - 2 * fontSize, height - 2 * fontSize);
		g.dispose();
		return new PngEncoderB(image).pngEncode();
	}
}
