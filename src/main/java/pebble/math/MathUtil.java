package pebble.math;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.util.Random;

/**
 * The cached values below are shared by all callers and persist between calls.
 */
public class MathUtil {
	
	static double oldm=(-1.0);
	static double sq,alxm,g; //Declare variables static so they will remember between calls.
	final static double[] cof = {76.18009172947146, -86.50532032941678,
		24.01409824083091, -1.231739572450155,
		.1208650973866179e-2, -.5395239384953e-5 };
	static Random rand = new Random();

	/**
	 * Takes the direct branch when xm is below 12 and the rejection branch otherwise. g means
	 * something different in each branch, but it is only recomputed when xm changes, and xm alone
	 * picks the branch, so the cached g always belongs to the current branch.
	 */
	public static double poidev(double xm)
	//Returns a deviate distributed as a Poisson distribution of mean xm.
	{
		double em,t,y; //Local variables

		if (xm < 12.0) { //Use direct method.
			if (xm != oldm) { // oldm is a flag for whether xm has changed since last call.
				oldm=xm;
				g=Math.exp(-xm); // If xm is new, prepare the value to be used in the algorithm of Knuth.
			}
			// Counts the uniform draws whose running product stays above e^-xm. For xm = 1 the
			// loop stops once the product falls to about 0.368 or lower.
			em = -1;
			t=1.0;
			do { // Instead of adding exponential
				++em; // deviates it is equivalent to multiply uniform deviates.
				t *= rand.nextDouble();
			} while (t > g);
		} else { // Use rejection method.
			if (xm != oldm) { //If xm has changed since the last call, then precompute some functions that occur below.
				oldm=xm;
				sq= Math.sqrt(2.0*xm);
				alxm= Math.log(xm);
				g=xm*alxm-gammln(xm+1.0); // The function gammln is the natural log of the gamma function.
			}
			do {
				do { // y is a deviate from a Lorentzian comparison function.
					y = Math.tan((Math.PI*rand.nextDouble()));
					em=sq*y+xm; //em is y, shifted and scaled.
				} while (em < 0.0); //Reject if in regime of zero probability.
				em=Math.floor(em); //The trick for integer-valued distributions.
				t=0.9*(1.0+y*y)* Math.exp(em*alxm-gammln(em+1.0)-g); // The ratio of the desired distribution to the comparison function. We accept or reject by comparing it to another uniform deviate.
			} while (rand.nextDouble() > t);
		}
		return em;
	}
	
	/**
	 * Natural log of the gamma function, for positive xx. For example gammln(5) is about 3.178,
	 * which is ln 24.
	 */
	public static double gammln(double xx) {
        double x, tmp, ser; 
		int j;

		double y=x=xx;
		tmp=x+5.5;
		tmp -= (x+0.5)* Math.log(tmp);
		ser=1.000000000190015;
		for (j=0;j<=5;j++) ser += cof[j]/++y;
		return -tmp+ Math.log(2.5066282746310007*ser/x);
        }
        
	public static double[] svbksb(double[][] u, double[] w, double[][] v, int m, int n, double[] b, double[] x)
	//Solves A·X = B for a vector X, where A is given by its singular value decomposition u, w, v. m and n are the dimensions of A. b is the right-hand side. x is the output solution vector, which is also returned. No input quantities are destroyed, so the routine may be called sequentially with different b's.
	{
		double[] tmp = new double[n];
                int i,j,jj;

		for (j=0;j<n;j++) { //Calculate U^T B.
			double s=0.0;
			if (w[j] != 0.0) { //Nonzero result only if wj is nonzero.
				for (i=0;i<m;i++) s += u[i][j]*b[i];
				s /= w[j]; //This is the divide by wj .
			}
			tmp[j]=s;
		}
		for (j=0;j<n;j++) { //Matrix multiply by V to get answer.
			double s=0.0;
			for (jj=0;jj<n;jj++) s += v[j][jj]*tmp[jj];
			x[j]=s;
		}
        
		return x;
	}


	/**
	 * Singular values below a millionth of the largest are set to zero, and svbksb then skips
	 * them, so nearly dependent columns do not blow up the coefficients. Jama's decomposition
	 * expects at least as many rows as columns.
	 */
	public static double[] svdfit(double[] y, double[][] x)
	//Fits y to a linear combination of the columns of x by least squares, using singular value decomposition of x. Returns the fit coefficients.
	{
		int j;
		int ndata = x.length;
		int ma = x[0].length;
		double wmax=0, wmin;
		
		Matrix m = new Matrix(x);
		SingularValueDecomposition svd = m.svd();
		double[] w = new double[ svd.getS().getColumnDimension() ];
		for ( j=0; j<ma; j++) w[j] = svd.getS().get(j,j);
		double[][] u = svd.getU().getArray();
		double[][] v = svd.getV().getArray();
		
		
		for ( j=0; j<ma; j++) if (w[j] > wmax) wmax=w[j];
		wmin= wmax * 0.000001;
		for ( j=0; j<ma; j++) {
			if (w[j] < wmin) {
				w[j]=0.0;
				System.err.println("Zeroed element in svd!");
			}
		}
		return svbksb(u,w,v,ndata,ma,y, new double[ma]); //Solve for the vector A.
	}
	
	public static void main(String[] args) {
		double[] y = new double[] { 0.1, 0.19, 0.27, 0.09, 0.17, 0.08};
		
		int matsize = 4;
		int ndata = y.length;
		int ma = matsize - 1;
		
		// There are ma*(ma+1)/2 runs of consecutive ones, which is 6 for ma = 3, so this must
		// equal y.length or count runs past the array.
		double[][] x = new double[ndata][ma];
		
		int count=0;
		for (int i=0; i<ma; i++) { // Start in column
			for (int j=0; j<ma-i; j++) {
				//Go till end
				int finish=i+j;
				for (int k=0; k< ma; k++) {		// iteration of variables.
					if (k >= i && k <= finish) {
						x[count][k] = 1.0;
					} else
						x[count][k] = 0.0;
				}
				count++;
			}
		}
		
		for (int i=0; i<ndata; i++) {
			for (int j=0; j<ma; j++) {
				System.out.print(x[i][j] + "\t");
			}
			System.out.println();
		}
		
		double[] fit = svdfit(y, x);

		for (int i=0; i<fit.length; i++) {
			System.out.println((float) fit[i]);
		}
	}

	public static final Matrix getInverseSVD(Matrix m) {
		
		SingularValueDecomposition svd = m.svd();
				
		Matrix u = svd.getU();
		Matrix v = svd.getV();

		double[] sValues = svd.getSingularValues();
			
		// Test for singular matrix
		double[][] wInverse = new double[sValues.length][sValues.length];
		for (int i=0; i<sValues.length; i++) {
		
			// A singular value below the decomposition's rank tolerance means the matrix is
			// numerically singular, so it is rejected instead of inverted.
			if (svd.rank() < sValues.length)
				throw new IllegalArgumentException("Matrix is singular");
				
			wInverse[i][i] = 1.0/sValues[i];
		}
		
		// V W^-1 U^T inverts a square m.
		return v.times(new Matrix(wInverse)).times(u.transpose());
	}
}
