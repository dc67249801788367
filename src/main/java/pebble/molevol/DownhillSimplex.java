/*
 * Minimises a MultivariateFunction with an annealed Nelder–Mead-style simplex. optimize runs
 * passes with a scale big that shrinks sixteenfold each pass, and each pass calls Simplex.solve
 * with big as its tolerances. After its first call, solve reseeds dof+2 jittered vertices around
 * the best point seen so far. Each step ranks vertices by value minus a random exponential offset
 * and moves the worst one through the centroid of all vertices. When no move is accepted, it
 * shrinks the rest toward the best. The temperature behind those offsets cools every step and
 * becomes zero below the threshold.
 */
package pebble.molevol;

import java.util.ArrayList;
import java.util.Collections;

import pal.math.MersenneTwisterFast;
import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;

public class DownhillSimplex extends MultivariateMinimum {
	
	/**
	 * These choose what stopping() returns: the position spread only, the value spread only, both,
	 * or either (DEFAULT_TEST and any unknown value). testType itself defaults to F_TEST_ONLY.
	 */
	public final static int DEFAULT_TEST = 0;
	public final static int X_TEST_ONLY = 1;
	public final static int F_TEST_ONLY = 2;
	public final static int BOTH_TEST = 3;
	
	private static MersenneTwisterFast random = new MersenneTwisterFast();
	
	//test type
	private int testType = F_TEST_ONLY;
	
	//cooling type
	
	//1 -> exponential
	public final static int EXP_COOLING = 1;
	
	//0 -> aarst & van laarhoven
	public final static int AARST_LAARHOVEN_COOLING = 0;

	private int coolingType = EXP_COOLING;
	
	//cooling parameters
	private double coolingRate = 0.99999;
	private double coolingDel = 0.0001;
	private double coolingSigma = 0.1;
	/**
	 * When the temperature drops below this value it is set to zero and stays there. With the
	 * defaults (start 0, threshold 1) annealing is off from the first step.
	 */
	private double coolingTreshold = 1;
	private double initailTemprature = 0;

	//size of the starting simplex
	private double initSize = 0.001;

	public DownhillSimplex () {
		System.out.println("DH constructed");
	}
	
	public DownhillSimplex (double initSize) {
		this.initSize = initSize;
	}
	
	public DownhillSimplex (double initSize, double temp, double rate, double threshold){
		this(initSize);

		this.initailTemprature = temp;
		this.coolingRate = rate;
		this.coolingTreshold = threshold;
	}

	public DownhillSimplex (double initSize, double temp, double sigma, double del, double threshold){
		this(initSize);

		this.initailTemprature = temp;
		this.coolingSigma = sigma;
		this.coolingDel = del;
		this.coolingTreshold = threshold;
		this.coolingType = AARST_LAARHOVEN_COOLING;
	}

	/**
	 * Clamps each coordinate in place to the function's bounds and reports whether any moved. A
	 * NaN coordinate fails both tests and is left unchanged.
	 */
	public final static boolean ensureBounds(double[] point, MultivariateFunction function){
		boolean doesChange = false;
		for (int i=0; i<point.length; i++) {
			double low = function.getLowerBound(i);
			double high = function.getUpperBound(i);
			if (point[i]<low) {
				doesChange = true;
                point[i] = low;
            }
			if (point[i]>high) {
				doesChange = true;
				point[i] = high;
			}
		}
		
		//return if we have changed anything
		return doesChange;
	}
	
	//gets a random temperature offset, exponentially distributed with mean t
	public final static double getTemp(double t){
		double r;
		// For U in (0, 1) the logarithm is negative, so r grows with t. At t = 0 it is zero, which
		// turns every acceptance test that adds it into a plain value comparison.
		r = -t*Math.log(Math.random());
		return r;
	}

	public void optimize(MultivariateFunction f, double[] xvec, double tolfx, double tolx) {
		
		//delta -- use tolfx to converge on
		//acts as a termatio switch as well
		double big = 16;
		
		//value at the starting point
		double oldAns = f.evaluate(xvec);
		
		// The inner loop starts each pass with oldAns set 2*big above newAns, so it is always
		// entered at least once.
		double newAns = 1e12;  //ridiculous number to start off with
		
		double[] ans = null;
		
		//build the simplex once
		Simplex simplex = new Simplex(f, xvec, big, big, initailTemprature);
		
		// Example with tolfx = 1e-7: big takes 16, 1, 0.0625, …, 16^-5 ≈ 9.5e-7 and then clamps to
		// 1e-7. After those seven passes the loop continues only while the last solve still
		// lowered bestEver by more than tolfx.
		while ((big>tolfx) || (oldAns>(newAns+tolfx))) {
			//ridiculous number
			System.out.println("Main Loop ineration");
			oldAns = newAns + big * 2;
			
			// Repeats solve while the previous call lowered bestEver by more than the current big.
			while (oldAns > (newAns + big)) {
				System.out.println("Minor loop iteration");
				//copy new over old
				oldAns = newAns;
				
				if (ans == null) {
					ans = new double[f.getNumArguments()];
				} else {
					System.arraycopy(ans, 0, xvec, 0, xvec.length);
				}

				System.out.println("Finished creation: -- Solving");
				// After its first call solve restarts from its own best-ever vector, so from here
				// on xvec only receives results.
				ans = simplex.solve(big, big);
				System.out.println("solving done! Smeg time");
				newAns = simplex.bestEver;
				System.out.println("Smeg " + String.valueOf(newAns));
			}
			System.out.println("Leaving Minor Loop-- Wibble Time");

			if ((oldAns > newAns) && (ans != null))
				System.arraycopy(ans, 0, xvec, 0, xvec.length);
			
			//big reduction of the size of the simplex to try it to the current minimum
			big /=  16;
			
			//limit to determine if the run is finished
			big = (big<tolfx)?tolfx:big;

			System.out.println("Wibble " + big + "\t" + initSize);

		}
		System.out.println("Leaving Main Loop");
	}
	
	/**
	 * Demo on a 100-dimensional Func started from the origin, with jitter width 5 and temperature
	 * 1 multiplied by 0.999999 per step. The temperature is zeroed below 0.3 after about 1.2
	 * million steps in total, since it carries over between solve calls.
	 */
	public static void main (String[] args) {
		DownhillSimplex ds = new DownhillSimplex(5, 1.0, 0.999999, 0.3);
		ds.optimize(new Func(100), new double[100], 1e-7, 1e-6);
	}
	
	//======================================== V e r t e x =================================
	static class Vertex implements Comparable {
		double[] vector;
		double[] oldVector;
		double value;
		/**
		 * Sort key set by setTemp: value minus a random offset, so at non-zero temperature a worse
		 * vertex can rank as better.
		 */
		double tempratureValue;
		boolean isAltered = false;
		
		Vertex (double[] vec, double val) {
			this.vector = vec;
			this.value = val;
		}
		
		void setVector (double[] v, double value) {
			this.oldVector = this.vector;
			this.vector = v;
			this.value = value;
			isAltered = true;
		}
		
		double[] getVector () {
			return this.vector;
		}
		
		double[] getOldVector () {
			return this.oldVector;
		}
		
		boolean getIsAltered () {
			return this.isAltered;
		}
		
		void setIsAltered (boolean altered) {
			isAltered = altered;
		}
		
		void setTemp (double t) {
			this.tempratureValue = value - getTemp(t);
		}
		
		double getValue () {
			return value;
		}
		
		//it is possible to move these into a series of muliple anonomus comparators
		public int compareTo(Object o) {
			// Reversed order: larger keys sort first, so after Collections.sort index 0 holds the
			// worst vertex and the last index the best. For example, keys 3, 1, 2 sort to 3, 2, 1.
			double t = ((Vertex)o).tempratureValue;
			
			if (t > this.tempratureValue) {
				return 1;
			}
			
			if (t < this.tempratureValue) {
				return -1;
			}
			
			return 0;
		}
		
	}
	
	//======================================== V e r t e x S t o r e =================================
	static class VertexStore extends ArrayList{
		int dof;
		
		double[] centriod;

		VertexStore (int dof) {
			this.dof = dof;
		}
		
		public Vertex getVertex (int i) {
			// Indices wrap, so -1 gives the last vertex and size() gives the first, which keeps
			// direction + 1 in range. An empty store throws from the modulo.
			int absi = (i<0)?(size() + i):i;
			return (Vertex)get(absi % size());
		}
		
		public Vertex getSmallest () {
			return getVertex(size()-1);
		}
		
		
		public void addVertex (double[] vect, double v) {
			add(new Vertex(vect, v));
		}
		
		//shuffel the temprature
		void tempShuffel (double t) {
			for (int i=0; i<size(); i++) {
				getVertex(i).setTemp(t);
			}
		}
		
		double[] getCentroid () {
			return centriod;
		}
		
		//calculate the new centriod
		void calculateCentroid () {
			// A null centroid is fully recomputed. Otherwise each vertex flagged by setVector
			// shifts it by (new − old)/size, and the flag is then cleared. For example, with 4
			// vertices a coordinate moving from 1 to 3 adds 0.5.
			if (centriod == null) {
				totalCalCentroid();
			} else {
				for (int i=0; i<size(); i++) {
					Vertex vertex = getVertex(i);
					if (vertex.getIsAltered()) {
						double[] oldVector = vertex.getOldVector();
						double[] newVector = vertex.getVector();
						for (int j=0; j<dof; j++) {
							centriod[j] += (newVector[j]-oldVector[j])/size();
						}

						vertex.setIsAltered(false);
					}
				}
			}
		}
		
		void totalCalCentroid () {
			double[] point = new double[dof];
			for (int i=0; i<size(); i++) {
				double[] vector = getVertex(i).getVector();
				for (int j=0; j<dof; j++) {
					point[j] += vector[j];
				}
			}
			//average over all vertices
			for (int i=0; i<point.length; i++){
				point[i] /= size();
			}
			centriod = point;
		}
	}

	//=========================================S  i m p l e x ===============================================
	
	class Simplex {
		
		private int runOffSteps = 100;
		
		private int dof;
		private MultivariateFunction function;
		private int count = 0;
		private VertexStore store;
		private double t = 0;

		private double bestEver;
		private double[] bestEverVector;
		
		private double tolx = 0.0001;
		private double tolfx = 0.0001;
		
		private double[] initVector;
		
		private double error = 0.0;
		
		public Simplex (MultivariateFunction f, double[] initV) {
			this.function = f;
			this.dof = f.getNumArguments();
			store = new VertexStore(dof);
			initVector = initV;
			
			init();
		}
		
		public Simplex (MultivariateFunction f, double[] initV, double tfx, double tx) {
			this(f, initV);
			this.tolx = tx;
			this.tolfx = tfx;
		}
		
		//passes a starting temperature
		public Simplex (MultivariateFunction f, double[] initV, double tfx, double tx, double initTemp) {
			this(f, initV, tfx, tx);
			t = initTemp;
		}
		
		private void init(){
			init(initVector);
		}
		
		/**
		 * Seeds the store with a copy of bestVector plus dof+1 random points near it, giving dof+2
		 * vertices when the store starts empty.
		 */
		private void init(double[] bestVector){
			//poll the initial guess - this will be the startvector
			
			System.out.println("Enter Init");
			
			store.addVertex(bestVector.clone(), 
					function.evaluate(initVector));
			
			//build initial store of shapes
			for (int i=0; i<dof+1; i++) {
				double[] vector = new double[dof];
				//from initial vector with "JITTER" introduced
				for (int j=0; j<dof; j++) {
					// (0.5 − U)·initSize with U in [0, 1) lies in (−initSize/2, initSize/2], so
					// initSize 5 around 0 gives coordinates in (−2.5, 2.5].
					vector[j] = (0.5-Math.random())*initSize + bestVector[j];
				}
				//ensure that we hit our bounds.
				ensureBounds(vector, function);
				
				store.addVertex(vector, function.evaluate(vector));
			}
		}
		
		/**
		 * Draws fresh keys, brings the centroid up to date and sorts worst-first. The keys must be
		 * drawn before sorting because they are what the sort compares.
		 */
		private void evaluate() {
			//run through and find temps
			store.tempShuffel(t);
			store.calculateCentroid();

			Collections.sort(store);
		}
		
		//given an index, determine a new vertex
		private double[] shrinkIndex (double[] vectors, double factor, int index) {
			// Returns center + factor·(x − center), clamped to bounds. With center 0 and x = 2,
			// factor −1 gives −2, −2 gives −4, 0.75 gives 1.5 and 0.5 gives 1.
			double[] center = vectors;
			Vertex x_i = store.getVertex(index);
			double[] point = x_i.getVector();
			double[] vector = new double[dof];
			double l = 0.0;
			for (int i=0; i<dof; i++) {
				vector[i] = point[i]-center[i];		
				l+= vector[i]*vector[i];
			}
			double[] result = new double[center.length];
			for (int i=0; i<center.length; i++) {
				result[i] = center[i] + factor*vector[i];
			}
			ensureBounds(result, function);
			return result;
		}		
		
		//scale the entire population towards the smallest vertex
		private void expand (double factor) {
			// Moves each vertex except the last (the best after sorting) to best + factor·(x −
			// best), so 0.5 halves every distance to the best. setVector flags each move for the
			// next centroid update.
			for (int i=0; i< store.size()-1; i++) {
				double[] vector = shrinkIndex(store.getSmallest().getVector(), factor, i);
				double v = function.evaluate(vector);
				
				Vertex currVec = store.getVertex(i);

				currVec.setVector(vector, v);
			}
		}
		
		//counts checks where neither the best value nor the spread changed
		int arrrr = 0;
		/**
		 * The first call ranks the constructor's vertices and records the last-sorted one as
		 * best-ever; later calls reseed around bestEverVector. Stepping stops once the temperature
		 * is zero and both the step count and the run of consecutive converged checks reach 100,
		 * or after 500 stagnant checks.
		 */
		public double[] solve (double tfx, double tx) {
			double best = store.getSmallest().getValue();
			double[] vector = store.getSmallest().getVector();

			if (bestEverVector != null) {
				store.clear();
				store.centriod = null;
				init(bestEverVector);
				evaluate();
				best = store.getSmallest().getValue();
				vector = store.getSmallest().getVector();
			} else {
				evaluate();
				best = store.getSmallest().getValue();
				vector = store.getSmallest().getVector();
				bestEverVector = vector;
				bestEver = best;
			}
			
			tolfx = tfx;
			tolx = tx;
			
			int finishCount = 0;
			
			count = 0;		
			arrrr = 0;
			//done till the minial distance is met
			while (((t!= 0) || (finishCount < runOffSteps) || count < 100) && arrrr < 500){
                step();
				double newBest = store.getSmallest().getValue();
				best = newBest;
				vector = store.getSmallest().getVector();
				if (best < bestEver) {
					bestEver = best;
					bestEverVector = vector;
				}
				if (stopping()) {
					finishCount++;
				} else {
					finishCount = 0;
				}
			}
			
			Vertex bestv = store.getSmallest();
			System.out.println(bestEver+"\t"+
					bestEverVector[0]+"\t"+bestEverVector[Math.min(1, dof-1)]+"\t"+
					bestv.getValue()+"\t"+bestv.getVector()[0]+"\t"
					+bestv.getVector()[Math.min(1, dof-1)]+"\t"+count);

			return bestEverVector;
		}
		
		double lastDistance = 0;
		double lastBest = 0;
		
		//test to see if the system has converged easily
		boolean stopping () {
			double best = store.getSmallest().getValue();
			double[] bestVector = store.getSmallest().getVector();

			double worst = store.getVertex(0).getValue();
			double[] worstVector = store.getVertex(0).getVector();
			
			boolean testF = false;
			boolean testX = false;
			
			if (Math.abs(best-worst) <= tolfx) {
				testF = true;
			}
			
			double distance = 0;
			for (int i=0; i<dof; i++){
				double diff = Math.abs(bestVector[i]-worstVector[i]);
				distance += diff*diff;
			}

			if (Math.sqrt(distance) <= tolx) {
				testX = true;
			}
			
			if (count%100 == 0) {
				System.out.println(bestEver + "\t" 
						+ best + "\t" 
						+ Math.abs(best-worst) + "\t" 
						+ distance + "\t"
						+ t);
			}

			// Counts exact repeats of both the best value and the squared distance; the square
			// root is taken only for the tolx test. solve stops after 500 such checks.
			if ((distance == lastDistance) && (best == lastBest)) {
				arrrr++;
			}

			lastBest = best;
			lastDistance = distance;
			
			switch (testType) {
			case X_TEST_ONLY:
				return testX;
			case F_TEST_ONLY:
				return testF;
			case BOTH_TEST:
				return testF && testX;
			case DEFAULT_TEST:
				return testF || testX;
			default:
				return testF || testX;
			}
		}

		public void step() {
			boolean flag;
			evaluate();			
			
			count++;
			flag = true;
			
			if (search(0))
				flag = false;
			
			if (flag){
				expand(0.5);
				System.out.print("*");
			}
			
			if (t!=0) {
				if (coolingType == EXP_COOLING){
					// After n steps t = t0·coolingRate^n; for example, 1·0.99999^100000 ≈ 0.37.
					t *= coolingRate;
				} else {
					// With t = 1, del 0.0001 and sigma 0.1, tmp is about 3.3e-4, so t becomes
					// about 0.99967.
					double tmp = t*Math.log(1+coolingDel)/(3 * coolingSigma);
					t /= (1+tmp);
				}
			}
			
			if (t < coolingTreshold) {
				t = 0;
			}
			
			Vertex v1 = store.getSmallest();
			Vertex v2 = store.getVertex(0);
		}
		
		private boolean search (int direction) {
			if (!rand(direction))
				return shrink(direction);
			return true;
		}
		
		private boolean min (int direction) {
			Vertex vertex = store.getVertex(direction);
			
			double[] center = store.getCentroid();
			
			//consider 7 points
			double[] vector = shrinkIndex(center, -2, direction);
			double value = function.evaluate(vector);
			
			for (int i=4; i<10; i++){
				double[] vector2 = shrinkIndex(center, -i*0.5, direction);
				double value2 = function.evaluate(vector2);
				
				if (value2<value){
					value = value2;
					vector = vector2;
				}
			}

			if (value <= vertex.getValue() + error) {
				vertex.setVector(vector, value);
				return true;
			}
			
			return false;
		}

		//gaussian factor centred on 0.5
		private double getGauss () {
			// Mean 0.5 and standard deviation 1/6, so about 99.7% of draws fall in [0, 1].
			return (random.nextGaussian() / 6) + 0.5;
		}
		
		/**
		 * Reflects the vertex through the centroid by a random scale near 1.5 and keeps it if it
		 * is no worse than the vertex plus a temperature allowance. It then tries a scale near 2.5
		 * and keeps that if it is no worse than the first trial plus a fresh allowance. For
		 * example, centroid 0, vertex 1 and draws of exactly 0.5 give trials at −1.5 and −2.5.
		 */
		private boolean rand (int direction) {
			Vertex vertex = store.getVertex(direction);
			
			Vertex vertexA = store.getVertex(direction + 1);
			double nextLargestValue = vertexA.getValue();
			
			double[] center = store.getCentroid();
			double[] vector = shrinkIndex(center, -1 - getGauss(), direction);
			double value = function.evaluate(vector);

			if (value <= (vertex.getValue() + getTemp(t) + error)) {
				double[] vector2 = shrinkIndex(center, -2 - getGauss(), direction);
				double value2 = function.evaluate(vector2);
				
				if (value2 <= (value + getTemp(t) + error))
					vertex.setVector(vector2, value2);
				else
					vertex.setVector(vector, value);
				return true;
			}
			
			return false;
		}
		
		/**
		 * Contracts the vertex to 0.75 of its offset from the centroid and keeps it only if it is
		 * strictly below its value plus the allowance. At t = 0 that needs a real improvement,
		 * whereas rand also accepts ties.
		 */
		private boolean shrink (int direction) {
			Vertex vertex = store.getVertex(direction);
			
			Vertex vertexA = store.getVertex(direction + 1);
			double nextLargestValue = vertexA.getValue();
			
			double[] center = store.getCentroid();
			
			double[] vector = shrinkIndex(center, 0.75, direction);
			double value = function.evaluate(vector);			

			if (value < (vertex.getValue() + getTemp(t) + error)) {
				vertex.setVector(vector, value);
				return true;
			}
			
			return false;
		}
		
		//point 0 is the highest point in the vaule
		private boolean reflect (int direction) {
			Vertex vertex = store.getVertex(direction);
			
			double nextLargestValue = store.getVertex(direction + 1).getValue();
			
			double[] center = store.getCentroid();
			
			//reflection
			//value according to the reflection
			
			double[] vector = shrinkIndex(center, -1, direction);
			double value = function.evaluate(vector);
			
			//test for improvement in the reflection
			if (value <= nextLargestValue + getTemp(t) + error){
				//reflect and expand
				double[] vector2 = shrinkIndex(center, -2, direction);
				double value2 = function.evaluate(vector2);

				//we pick the better state to overwrite our worst state with
				if (value2 <= value + getTemp(t) + error)
					vertex.setVector(vector2, value2);
				else
					vertex.setVector(vector, value);
				return true;
			}
			
			//do we have potential
			if (value <= vertex.getValue() + getTemp(t) + error) {
				//return contract but keep
				double[] vector2 = shrinkIndex(center, -1.5, direction);
				double value2 = function.evaluate(vector2);

				if (value2 <= value + getTemp(t) + error)
					vertex.setVector(vector2, value2);
				else
					vertex.setVector(vector, value);
				return true;
			}
			
			return false;
		}
	}
}
