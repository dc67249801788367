/*
 * Returns the squared gap between a fixed target and a wrapped function's output, so minimising it
 * drives that output toward the target. Argument count, bounds and hints come straight from the
 * wrapped function. Each evaluation prints the gap, target, output and arguments to standard
 * output.
 */
package pebble.eval;

import cebl.util.HandyFunctions;

import pal.math.MultivariateFunction;
import pal.math.OrthogonalHints;

public class SquaredErrorFunction implements MultivariateFunction {
    MultivariateFunction base_;
    double targetOutput_; 
   
    

    public SquaredErrorFunction(MultivariateFunction mf, double target){
       base_= mf;
       targetOutput_= target;  

    }


    public double evaluate(double[] arg){
        double currentOutput= base_.evaluate(arg);
        double x= targetOutput_ - currentOutput;
        System.out.println("************************");
        System.out.println("X:" + x + "  Target:" + targetOutput_ + "   current:" + currentOutput);
        HandyFunctions.printArray(arg);
        System.out.println("************************");
        // Overshoot and undershoot score alike: with target 5, an output of 3 or 7 both give 4.
        return  x*x;

    }


    public  int getNumArguments(){return base_.getNumArguments();}
    public  double getLowerBound(int n){return base_.getLowerBound(n);}
    public  double getUpperBound(int n){return base_.getUpperBound(n);}
    public  OrthogonalHints getOrthogonalHints(){return base_.getOrthogonalHints();}
}
