/*
 * Fixed discrete rate model: makeDistribution turns the given rates into the category rates, and
 * every category gets probability 1/n. It exposes no parameters, so setParameter and
 * setParameterSE ignore their input and getParameter returns 0.
 */
package pebble.molevol;

import java.io.PrintWriter;

import pal.misc.Utils;
import pal.substmodel.RateDistribution;

/**
 * Discrete rate distribution with the given rates, each category equally probable
 */
public class GeneralRateDistribution extends RateDistribution {


    private final double[] rateProportions_;

    public GeneralRateDistribution(double[] initialRates){
        super(initialRates.length);
        rateProportions_ = pal.misc.Utils.getCopy(initialRates);
        makeDistribution();
        int n = initialRates.length;
        // For example, four rates give each category probability 0.25.
        double v = 1.0/n;
        for(int i=0;i<n;i++){
            probability[i] = v;
        }
    }

    public void report(PrintWriter out) {
        out.println("Model of rate heterogeneity:General Discrete");
        printRates(out);
    }

    public int getNumParameters () {
        return 0;
    }

    public void setParameter(double param, int n) {       
    }

    public double getParameter(int n) {
        return 0;
    }

    public void setParameterSE(double paramSE, int n) {
    }

    public double getLowerLimit(int n) {
        return 0.001;
    }

    public double getUpperLimit(int n) {
        return 100;
    }

    public double getDefaultValue(int n) {
        return 0.5;
    }

    private void makeDistribution(){
        for(int i=0;i<rateProportions_.length;i++){
            rate[i] = rateProportions_[i];
        }
        fireParametersChangedEvent();
    }
}
