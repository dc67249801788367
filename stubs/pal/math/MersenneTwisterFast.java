// Replaces pal.math.MersenneTwisterFast of the outside pal library for this project,
// written from this project's callers.
package pal.math;

import java.util.Random;

/**
 * A random number generator on the MT19937 Mersenne Twister (Matsumoto and Nishimura, 1998).
 * The bits come from the twister; nextDouble, nextInt, nextBoolean and nextGaussian are the
 * java.util.Random forms over those bits. Not synchronised.
 */
public class MersenneTwisterFast extends Random {

	private static final int N = 624;
	private static final int M = 397;
	private static final int MATRIX_A = 0x9908b0df;
	private static final int UPPER_MASK = 0x80000000;
	private static final int LOWER_MASK = 0x7fffffff;

	private static long seedCount_ = 0;

	// No initialisers: Random's constructor calls setSeed before this class's fields would be set.
	private int[] mt_;
	private int mti_;

	/**
	 * Seeded from the clock; instances made at the same moment still differ.
	 */
	public MersenneTwisterFast() {
		super(System.nanoTime() + nextSeedCount() * 0x9E3779B97F4A7C15L);
	}

	public MersenneTwisterFast(long seed) {
		super(seed);
	}

	private static synchronized long nextSeedCount() {
		return ++seedCount_;
	}

	public void setSeed(long seed) {
		super.setSeed(seed);
		if (mt_ == null) {
			mt_ = new int[N];
		}
		mt_[0] = (int)(seed ^ (seed >>> 32));
		for (int i = 1; i < N; i++) {
			mt_[i] = 1812433253 * (mt_[i - 1] ^ (mt_[i - 1] >>> 30)) + i;
		}
		mti_ = N;
	}

	protected int next(int bits) {
		if (mti_ >= N) {
			for (int k = 0; k < N; k++) {
				int y = (mt_[k] & UPPER_MASK) | (mt_[(k + 1) % N] & LOWER_MASK);
				mt_[k] = mt_[(k + M) % N] ^ (y >>> 1) ^ ((y & 1) == 0 ? 0 : MATRIX_A);
			}
			mti_ = 0;
		}
		int y = mt_[mti_++];
		y ^= y >>> 11;
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		y ^= y >>> 18;
		return y >>> (32 - bits);
	}

	/**
	 * Puts the entries from start up to (not including) end in random order.
	 */
	public void shuffleSubset(int start, int end, Object[] array) {
		for (int i = end - 1; i > start; i--) {
			int j = start + nextInt(i - start + 1);
			Object tmp = array[i];
			array[i] = array[j];
			array[j] = tmp;
		}
	}
}
