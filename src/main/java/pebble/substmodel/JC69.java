package pebble.substmodel;

import pal.substmodel.F81;

/**
 * The Jukes-Cantor (1969) nucleotide rate matrix: every change at the same rate, all four
 * nucleotides equally frequent, no parameters.
 */
public class JC69 extends F81 {

	public JC69() {
		super(new double[] { 0.25, 0.25, 0.25, 0.25 });
	}
}
