package cebl.graphix.util;

import java.io.Serializable;

/**
 *<P>
 *A class to hold statistic results.
 *We have a single constructor taking all values and various return methods.
 *</P>
 */
public class StatsInfo implements Serializable{
        private double standardDeviation_, minimumValue_, maximumValue_;
        private int n_;
        
        /**
         * Values are stored exactly as given; nothing checks that min is at most max, that sd is
         * non-negative or that n matches.
         */
        public StatsInfo(double sd, double min,double max, int n){
                standardDeviation_ = sd;
                minimumValue_ = min;
                maximumValue_ = max;
                n_= n;
        }
	
        /**
         * Plain accessors; instances never change after construction.
         */
        public double getStandardDeviation(){
                
                return(standardDeviation_);
        }
        
        public double getMaximumValue(){
                
                return(maximumValue_);
        }
	
        public double getMinimumValue(){                
                return(minimumValue_);
        }
      
        public int getNumberOfElements(){
                return n_;
        }
}
