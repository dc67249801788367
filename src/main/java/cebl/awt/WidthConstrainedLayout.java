package cebl.awt;

import cebl.util.SimpleVector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/** 
 * This layout places all its components in one column, stacked from top to bottom.  
 * Components can be removed or added at any time and the layout will adjust 
 * its size and restack when ever necessary.
 * 
 * General Usage:
 * WidthConstrainedLayout wcl = new WidthConstrainedLayout();
 * container.setLayout(wcl);
 * for (int i = 0; i < someCollection.size(); i++){
 * 	 container.add(((Component) someCollection.get(i)));
 * }
 * 
 * Components may implement the WidthConstrainedComponent interface to have their
 * height derived from the available width.
 * 
 * Components may also have a "weighting" associated to them.  Any free or remaining 
 * space after the preferred sizes are set are allotted to the Components depending on their
 * "weighting".
 *
 * To set a weight, simply use the container.add(component, weightObject) 
 * method with a Number or an object whose toString() is a number:
 * WidthConstrainedLayout wcl = new WidthConstrainedLayout();
 * container.setLayout(wcl);
 * for (int i = 0; i < someCollection.size(); i++){
 * 	container.add(((Component) someCollection.get(i)), new Double(1.0));
 * }
 *
 * Note: weights are relative to one another.  Each component receives the
 * share of the free space given by its weight divided by the sum of all
 * the weights.
 * 
 * For example, consider Object A,  B, and C weighted 0.5, 0.5, 2.0 respectively.
 * and Available with 1000.  
 * From these, all the weights are summed up:
 * 0.5 + 0.5 + 2.0 = 3 
 * and converted into percentages:
 * 0.5/3 = 0.17, 0.5/3 = 0.17, 2/3 = 0.67.
 * which take up the following space of 1000:
 * A: 0.17 * 1000 = 170
 * B: 0.17 * 1000 = 170
 * C: 0.67 * 1000 = 670
 */
public class WidthConstrainedLayout implements LayoutManager2 {
	/**
	 * The default insets is set up as 1 pixel on each side
 	 */
	public static final Insets DEFAULT_INSETS = new Insets(1,1,1,1);
	private Insets insets_;
	private boolean stretch_ = true;
	/**
	 * The order of addition is the top-to-bottom stacking order. This object also serves as the
	 * lock between adding and laying out.
	 */
	private SimpleVector components_ = new SimpleVector();
	/**
	 * This is the running sum of all weights. Every add and remove must adjust it, or the shares
	 * computed in layoutContainer go wrong.
	 */
	private double totalWeight_ = 0;
	
	/**
	 * Represents a laid out component with its weight.
	 */
	private static class Constrained{
		double weighting_;
		Component component_;
		/**
		 * The first pass of layoutContainer fills these, and the second pass reads them back.
		 */
		int tempWidth_;
		int tempHeight_;
		
		public Constrained(
			Component c,
			double weighting
		){
			component_ = c;
			weighting_ = weighting;
		}
		
		public final Dimension getPreferredSize(){
			return component_.getPreferredSize();
		}
		
		public final Dimension getMinimumSize(){
			return component_.getMinimumSize();
		}
		
		/**
		 * If the component is width constrained, return it as so.
		 */
		public final WidthConstrainedComponent getConstrained(){
			if (component_ instanceof WidthConstrainedComponent){
				WidthConstrainedComponent	wc = (WidthConstrainedComponent) component_;
				// A component that implements the interface but returns false is laid out like any
				// other.
				if (wc.isConstrained()){
					return wc;
				}
			}
			return null;
		}
		
		public final Component getComponent(){
			return component_;
		}
		
		public final void setBounds(
			int x,int y,int width,int height
		){
			component_.setBounds(x,y,width,height);
		}
		
		public final void setTempDimensions(
			int tempWidth, int tempHeight
	){
			tempWidth_ = tempWidth;
			tempHeight_ = tempHeight;
		}
		
		public final int getTempHeight(){return tempHeight_;}
		public final int getTempWidth(){return tempWidth_;}
		
		public final double getWeight(){return weighting_;}
	}

	public WidthConstrainedLayout(){
		this(DEFAULT_INSETS);	
	}
	
	/**
	 * Create the Constructor with the given insets.
	 */	
	public WidthConstrainedLayout(Insets i){
		insets_ = i;
	}
    
    /**
     * Add the specified component to the layout, 
     * using the specified constraint object.
     * @param comp The component to be added
     * @param constraints An object that determines 
     * how or where this component should be added 
     * to the container.
     * 
     * For WidthConstrainedLayout this will be assumed the component weight.  
     * This will be used for proportionately estimating the rate of growth.
     */
    public void addLayoutComponent(
    	String constraints, 
    	Component comp
    ){
    	// A null or non-numeric string gives a weight of 0.
    	double weighting = 0;
    	if (constraints != null){
    		try{
    			weighting = Double.valueOf(constraints).doubleValue();	
    		}catch (NumberFormatException nfe){}
    	}
    	
		// 	Synchronize adding and enumerating.
		synchronized (components_){
			totalWeight_ += weighting;
			components_.addElement(new Constrained(comp, weighting));
		}
    }

    /**
     * Removes the specified component.
     * This method is called by remove and 
     * removeAll of the specified container.
     * @param comp The component to be removed.
     */
    public void removeLayoutComponent(Component comp){
	    synchronized (components_)
	    {
				for (int i = 0; i < components_.size(); i++){
					Constrained c = (Constrained) components_.elementAt(i);
					// Matching is by identity, and only the first matching entry is removed.
					if (c.getComponent() == comp){
						totalWeight_ -= c.getWeight();
						components_.removeElementAt(i);
						break;
					}
		 		}
	     }
    }

    /** 
     * Dimension of the container when the components are at their 
     * preferred sizes with this layout manager, laying out 
     * the components in the target container.
     * @param parent The target container.
     *
     * For WidthConstrainedLayout, this will use the widest width 
     * of the components and the preferred height of each. WidthConstrainedComponents
     * are instead sized accordingly and treated in a special case.
     *
     * (maxWidth + insets.left + insets.right, Sum[componentHeight[i] + insets.top + insets.bottom])
     */
    public Dimension preferredLayoutSize(Container parent){
			// The tree lock is taken before components_, in the same order as in layoutContainer.
			synchronized(parent.getTreeLock ()){
				int maxWidth = 0;
				int totalHeight = 0;
				
				// 	Synchronize adding and enumerating.	
				synchronized (components_){
					int numberOfComponents = components_.size();
					/* Run through to first set widths */
					for (int i=0; i < numberOfComponents; i++){
						// The first pass finds the widest preferred width and sums the heights of
						// unconstrained components. Constrained heights depend on that width, so
						// they are taken in the second pass.
						int newWidth;
						Constrained c = (Constrained) components_.elementAt(i);
						WidthConstrainedComponent wc;
						if ((wc = c.getConstrained()) != null){
							// 	It is constrained
							newWidth = wc.getPreferredWidth();
						} else {
							// 	It isn't constrained, as normal
							Dimension s = c.getPreferredSize();
							newWidth = s.width;
							
							totalHeight += s.height;
						}
						
						if (newWidth > maxWidth){
							maxWidth = newWidth;
						}
					}
					
					/* Run through again to then set 
					 * WidthConstrainedComponents 
					 * heights. 
					 */
					for (int i=0; i < numberOfComponents; i++){
						Constrained c = (Constrained) components_.elementAt(i);
						WidthConstrainedComponent wc;
						if ((wc = c.getConstrained()) != null){
							// A constrained component is measured at the widest width found. If
							// widths are 100 and 150, its height is computed for 150.
							totalHeight += wc.getPreferredHeight(maxWidth);
						}
					}
					
					// Horizontal insets are added once, vertical insets once per component. Three
					// components with 1-pixel insets add 2 to the width and 6 to the height.
					return new Dimension(
						maxWidth + (insets_.left + insets_.right), 
						totalHeight
						+ (
							(insets_.top + insets_.bottom)
							* numberOfComponents
						)
					);
				}
			}
    }
        
    
    /** 
     * Dimension when the components is at their minimum 
     * comfortable sizes with this layout manager, laying 
     * out the components in the target container.
     * 
     * Because there is no minimum sizes, this is left
     * as equivalent to the preferred size.
     */
    public Dimension minimumLayoutSize(Container parent){
    	return preferredLayoutSize(parent);
    }
    

    /**
     * Lays out the container. If this method is called 
     * when the container's size is at 0x0 (its size hasn't been 
     * explicitly set) then meaningless values will be created.
     *
     * Components that do not implement WidthConstrainedComponent
     * are given the full available width (or their preferred width
     * if stretching is off) and their preferred heights.
     * Components that implement WidthConstrainedComponent
     * are given the full available width and then the height
     * derived from it.  
     * Remaining (or under allotted space), are given to elements according 
     * to their given weights.
     * If no weight was given, 0.0 is assumed for that 
     * element.
     * If the components do not fit, the last component is given
     * whatever space remains (at least 2 pixels).
     *
     * @param parent The container to be laid out
     */
    public void layoutContainer(Container parent){
    	synchronized(parent.getTreeLock()){
    		Dimension size = parent.getSize();
    		int y = 0;
    		// This is negative when the parent is narrower than the horizontal insets.
    		int normalWidth = size.width - (insets_.left + insets_.right);
    		synchronized (components_){
    			int numberOfComponents = components_.size();
	    		int totalHeight = 0;
				for (int i=0; i < numberOfComponents; i++){
					// 	Get it's current size
					Constrained c = (Constrained) components_.elementAt(i);
					WidthConstrainedComponent wc;
					int width, height;
					if ((wc = c.getConstrained()) != null) {
						width = normalWidth;
						height = wc.getHeight(width);
					} else {
						Dimension s = c.getPreferredSize();
						
						if (stretch_){
							width = normalWidth;
						} else {
							width = s.width;
						}
						height = s.height;
					}
					
					c.setTempDimensions(width, height);
					
					// The insets are counted per component, matching the spacing used when the
					// bounds are set below.
					totalHeight += insets_.top + insets_.bottom + height;
				}
				
				// 	Now do the extra rescaling that was left over from above 
				// 	by assigning it proporational to the weighted amount of space allocated.
				int heightDifference = size.height - totalHeight;
				boolean tooBig = heightDifference < 0;

				// 	Set the bounds for all the components.
				for (int i=0; i<numberOfComponents; i++){
					Constrained c = (Constrained) components_.elementAt(i);
					
					y += insets_.top;
					int width = c.getTempWidth();
					int height = c.getTempHeight();
					// 	When it does not fit, the last element 
					// 	takes whatever space remains
					if (tooBig && (i == numberOfComponents-1)){
						// The last component gets whatever remains below y, but never less than 2
						// pixels, even if that extends past the parent.
						height = Math.max(size.height-y, 2);
					} else if (totalWeight_ > 0){
						height += (
							(int) ((c.getWeight()*heightDifference)/totalWeight_ )
						);
					}
					
					// Components narrower than the available width are centred. Full-width ones
					// land at the left inset.
					int x = ((normalWidth - width)/2) + insets_.left; 

					// 	Set the component
					c.setBounds(x, y, width, height);

					// The bottom inset is added here, and the next component's top inset is added
					// at the start of the next iteration.
					y += height + insets_.bottom;
				}
    		}
     	}
    }

    /**
     * Adds the component to the layout.
     *
     * For WidthConstrainedLayouts, the constraints are 
     * taken as the component's relative weight.
     *
     * @param comp The component to be added
     * @param constraints A Number, or an object whose toString()
     * is a number, giving the weight.
     */
    public void addLayoutComponent(
    	Component comp, 
    	Object constraints
    ){
    	double weighting = 0;
    	
    	if (constraints != null){
    		// 	Anything that isn't a Number is parsed from its toString()
    		if (constraints instanceof Number){
    			// Numbers are used directly. Anything else is parsed from toString(), and a failed
    			// parse leaves the weight at 0.
    			weighting = ((Number) constraints).doubleValue();
    		} else {
		  		try{
		  			weighting = Double.valueOf(constraints.toString()).doubleValue();	
		  		}catch (NumberFormatException nfe){}
    		}
  	}
  	
    	// 	Synchronize adding and enumerating.
	    synchronized (components_){
				totalWeight_ += weighting;
				components_.addElement(new Constrained(comp, weighting));
    	}
    }

    /** 
     * Dimension when the components is at their maximum 
     * comfortable sizes with this layout manager, laying 
     * out the components in the target container. 
     *
     * In this case, this is just set to the preferred size 
     * as there are not theoretical maximum.
     */
    public Dimension maximumLayoutSize(Container target){
    	return preferredLayoutSize(target);
    }


    public float getLayoutAlignmentX(Container target){return 0.5f;}
    public float getLayoutAlignmentY(Container target){return 0.5f;}
    /**
     * Nothing is cached, because every size is recomputed on each call.
     */
    public void invalidateLayout(Container target){}
}
