package whale.example;

import cebl.util.IOBase;
import cebl.util.types.AlgorithmCallback;

import com.keypoint.PngEncoderB;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import pal.datatype.IUPACPenaltyTable;
import pal.datatype.TransitionPenaltyTable;
import pal.substmodel.F84;
import pal.substmodel.SubstitutionModel;

import pebble.gui.treedisplay.CircularNodeLayoutManager;
import pebble.gui.treedisplay.FlexiGraphics2D;

import whale.main.DataBase;
import whale.main.Dataset;

/**
 * Loads a whale database, checks each dataset against itself into a folder (index.html and tree
 * pictures), then places one new sequence on the first dataset by distance and by maximum
 * likelihood, printing the distance result and drawing the ML placement to ml-placement.png in
 * the output folder.
 * Arguments: [database file] [output folder] [query sequence].
 */
public class WhaleExample {
	public static void main(String[] args) throws IOException {
		File file = new File(args.length > 0 ? args[0] : "src/main/resources/whale/example/database.xml");
		File folder = new File(args.length > 1 ? args[1] : "whale-check");
		String query = args.length > 2 ? args[2]
				: "AGAGCCAACCTTCAAATGCCGTGCCCCAAAGCCCATTTCCTGCGCTAGGGGTAGCAACCACCAGCTGGAAACGTCAAGGACCGACGATGTTAAAGTAGTTCCAATGTCCC";

		DataBase db = DataBase.load(IOBase.Utils.getFileBase(file.getAbsoluteFile().getParentFile()), file.getName());
		System.out.println(db);
		SubstitutionModel model = SubstitutionModel.Utils.createSubstitutionModel(new F84(2.0, new double[] { 0.25, 0.25, 0.25, 0.25 }));
		TransitionPenaltyTable penalties = new IUPACPenaltyTable();
		double gapCreate = 3, gapExtend = 1;

		db.doSelfVerification(600, 12, 6, gapCreate, gapExtend, penalties, 20, false, false, model, folder,
				AlgorithmCallback.Utils.getNullCallback());
		Dataset ds = db.getAllDatasets()[0];
		System.out.println("Self verification written to " + new File(new File(folder, ds.getName()), "index.html"));
		System.out.println("Distance analysis (closest:distance): "
				+ ds.doDistanceAnalysis(gapCreate, gapExtend, penalties, new String[] { "Query" }, new String[] { query }, false, false, model));
		FlexiGraphics2D fg = new FlexiGraphics2D();
		ds.doMLAnalysis(12, gapCreate, gapExtend, penalties, "Query", query, 100, false, false, model)
				.fullDisplay(fg, new CircularNodeLayoutManager(), 0.0);
		BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 600, 600);
		fg.display(g, 12, 12, 576, 576);
		g.dispose();
		File png = new File(folder, "ml-placement.png");
		Files.write(png.toPath(), new PngEncoderB(image).pngEncode());
		System.out.println("ML analysis drawn to " + png);
	}
}
