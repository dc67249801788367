package cebl.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumericsTest {

	/** The PAML site sums of Test.testPAML, worked out directly. */
	@Test
	public void logSumsMatchTheDirectFormula() {
		double[] p = { 0.29425, 0.70575 };
		double[] l = { -6.956574, -7.273066 };
		QuickTable workspace = new QuickTable(2);
		assertEquals(Math.log(Math.exp(l[0]) * p[0] + Math.exp(l[1]) * p[1]),
			HandyFunctions.sumLogsUnloggedCoefficients(l, p, 2, workspace), 1e-12);
		assertEquals(l[1] + Math.log(p[1]),
			HandyFunctions.sumLogsUnloggedCoefficients(l, new double[] { 0, p[1] }, 2, workspace), 1e-12);
		// far below what exp can hold, the sum still comes out as log(2) above the terms
		assertEquals(-2000 + Math.log(2), HandyFunctions.sumLogs(new double[] { -2000, -2000 }), 1e-9);
	}

}
