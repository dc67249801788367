/*
 * Pairs a HistoryParameterization with a function and a minimiser, and forwards interval swaps to
 * the tree.
 */
package pebble.tree;

import cebl.algorithmics.general.UnaryOperator;

import pal.math.MultivariateFunction;
import pal.math.MultivariateMinimum;

public class HPState
{
    public HPState(HistoryParameterization tree, MultivariateFunction relatedFunction, MultivariateMinimum minimiser)
    {
        tree_ = tree;
        relatedFunction_ = relatedFunction;
        minimiser_ = minimiser;
    }
    
    public void doIntervalSwap()
    {
        tree_.doIntervalSwap();
    }
    
    public static final UnaryOperator createIntervalSwap()
    {
        return IntervalSwap.INSTANCE;
    }
    
    /**
     * Shared stateless operator that performs an interval swap in place on either a
     * HistoryParameterization or an HPState, then returns the same object; any other input type
     * fails its cast.
     */
    static class IntervalSwap implements UnaryOperator
    {
        static final UnaryOperator INSTANCE = new IntervalSwap();
        
        public Object unaryOp(Object input)
        {
            if (input instanceof HistoryParameterization)
                ((HistoryParameterization)input).doIntervalSwap();
            else
                ((HPState)input).doIntervalSwap();
            return input;
        }
        
        public String getID()
        {
            return "Interval Swap";
        }
    }
    
    HistoryParameterization tree_;
    MultivariateFunction relatedFunction_;
    MultivariateMinimum minimiser_;
}
