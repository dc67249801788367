/*
 * Shows one live cost value per configured cost function for the alignment being edited,
 * optionally against a marked state. The function list is loaded from, and saved back to, the
 * "current_cost_functions" sub-store of the dynamic properties. newCostFunctions rebuilds the
 * labels and recomputes the costs whenever that list changes. The owner calls updateCosts with a
 * fresh CostFunction.Callback after each edit. Mark keeps the callback current at that moment
 * along with its costs, and Revert to Mark passes that callback's nucleotide data back through
 * Callback.setNucleotideData.
 */
package pebble.gui.sequence_editor;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblInformationButton;
import cebl.awt.types.CeblLabel;
import cebl.propertystore.PropertyStore;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pal.datatype.DataType;

import pebble.alignment.CostFunction;
import pebble.alignment.CostFunctionFactory;

class CostsPanel extends CeblPanel implements GeneralPanel, SettingsPanel.Callback
{
	/**
	 * One label per entry of costFunctions_, in the same order; getCosts, updateCosts and
	 * markAction all index both arrays with the same i.
	 */
	CeblLabel []costLabels_;
	CostFunction []costFunctions_;
	
	CeblContainer labelPanel_;
	GuiComponentFactory guiFactory;
	CeblContainer main_;
	
	/**
	 * Costs captured at Mark time, indexed like costFunctions_; null means there is no mark, so
	 * updateCosts shows plain values without a difference.
	 */
	double []markedCosts_;
	double []slideCosts_;
	
	Callback callback_;
	/**
	 * The alignment state captured by Mark, kept so marked costs can be recomputed when the
	 * function list changes and so Revert can restore its data.
	 */
	CostFunction.Callback markedCallback_;
	
	private final PropertyStore dynamicProperties_;
	private final PropertyStore staticProperties_;
	PropertyStore costFunctionProperties_;
	CeblButton revertToMarkButton_;
	
	public CostsPanel(Callback callback,
				      GuiComponentFactory guiFactory,
				      PropertyStore staticProperties,
				      PropertyStore dynamicProperties)
	{
		super(4);
		
		
		dynamicProperties_ = dynamicProperties;
		staticProperties_  = staticProperties;
		// Functions are loaded from this store and settingsAction saves edited ones back into it,
		// so a panel built later from the same properties starts with the same list.
		costFunctionProperties_ = dynamicProperties.getSubStore("current_cost_functions", true);
		costFunctions_ = CostFunctionFactory.loadArray( costFunctionProperties_ );
		
		callback_ = callback;
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		
		
		main_ = guiFactory.createContainer(4);
		// updateLabels, reached through newCostFunctions at the end of this constructor, reads
		// this field and main_, so both must be set before that call.
		this.guiFactory = guiFactory;
	
		gbc.gridx = 0;
		gbc.weighty = 0d;
		gbc.weightx = 1d;		
	
		gbc.fill = GridBagConstraints.NONE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 1d;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
	
		// main_ takes all spare vertical space and holds the per-function entries built by
		// updateLabels; the delimiter and buttons go in the rows below it.
		add( main_ , gbc);
		
		gbc.weighty = 0d;
		gbc.gridx = 0;
		
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3,3,3,3);
		add( guiFactory.createDelimiter( GridBagConstraints.HORIZONTAL ), gbc);
		
		gbc.gridwidth = 1;
		
		CeblButton b = guiFactory.createButton( "Mark",
								new ActionListener()
								{
									public void actionPerformed(ActionEvent ae)
									{ markAction();	}
								}
			);
			
		add( b , gbc );
		
		gbc.gridx = 1;
		
		
		revertToMarkButton_ = guiFactory.createButton( "Revert to Mark",
								new ActionListener()
								{
									public void actionPerformed(ActionEvent ae)
									{ revertToMarkAction();	}
								}
			);
		// Stays disabled until markAction has stored markedCallback_, which revertToMarkAction
		// dereferences.
		revertToMarkButton_.setEnabled(false);
		add( revertToMarkButton_, gbc );
			
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = 0;
	
		//Load all the cost functions.
		newCostFunctions();
	}
	
	public boolean hasCosts()
	{
		return( costFunctions_ != null &&
			    costFunctions_.length > 0);
        	
	}
	
	/**
	 * Wraps this panel in a bordered component titled by getTitle, with help text and an extra
	 * Settings button that runs settingsAction.
	 */
	public CeblComponent generateDisplayVersion(GuiComponentFactory guiFactory)
	{
		return guiFactory.createBordered(
				this,
				getTitle(),
				"<h1>Introduction</h1>The <i>Costs</i> Panel allows the user to "+
				"select specific cost measures of the alignment being edited. "+
				"The cost measures give interactive feedback on the relative worth of "+
				"a change made to an alignment. "+
				"<h1>Defining Cost measures.</h1>"+
				"To add, remove, or edit the current score measures, the user should "+
				"click on the <i>Settings</i> button."+
				"This will bring up the <b>Cost Editor</b> dialog, "+
				"and further information on the use of the Cost Editor"+
				" dialog is given from within the dialog. Once the Cost "+
				"measures have been setup the related costs will appear "+
				"with in the Costs panel. The costs will automatically "+
				"change as the user edits the alignment, and the lower "+
				"the value the lower the cost.<br><br>"+
				"The data type on which a Cost measure works does not have to"+
				" match the current view(s). Cost measures relating to Amino Acids "+
				"are affected by the choice of Codon Table from the <i>General</i> "+
				"side panel.<h1>Marking a Particular State.</h1>"+
				"The marking of an alignment state is an important step in "+
				"using the Cost measures facility effectively.<br><br>The "+
				"user should mark a state by clicking on the <i>Mark</i> button. "+
				"Now, when ever the user edits the alignment the relative "+
				"difference between the current scores and the current costs "+
				"is shown in brackets next to the current costs. In general "+
				"the goal will be to get the difference as negative as possible. "+
				"<br><br>The user may return to the marked state by clicking on the "+
				"<i>Revert</i> button."+
				"<br><i>Note: The marked alignment is lost when the sequences are reordered</i>",
				 new CeblComponent[]{
					guiFactory.createButton("Settings",new ActionListener()
									{
										public void actionPerformed(ActionEvent ae)
										{ settingsAction();}
									}
					)
				 });
	}
	
	
	/**
	 * Only disables Revert; the stored mark and markedCosts_ are kept, so updateCosts still shows
	 * differences against them.
	 */
	public void rearrangementOccured()
	{
		revertToMarkButton_.setEnabled(false);
	}
	
	
	final void markAction()
	{
		// Snapshot of the alignment state at this moment; its costs become the baseline that
		// updateCosts subtracts from later values.
		markedCallback_ = callback_.getCostCallback();
		
		if(costFunctions_ != null &&
		   costFunctions_.length > 0)
		{
			markedCosts_ = getCosts( markedCallback_ );
			for(int i=0; i<markedCosts_.length; i++)
			{
				costLabels_[i].setText("Cost:"+markedCosts_[i]);
			}
		}
		
		// Enabled even when there are no cost functions, since the stored callback alone is enough
		// to revert.
		revertToMarkButton_.setEnabled(true);
	}
	
	final void revertToMarkAction()
	{
		// Relies on markedCallback_ having been set by markAction; the Revert button is only
		// enabled after that.
		callback_.setNucleotideData( markedCallback_.getData(DataType.NUCLEOTIDES) );
	}
	
	
	/**
	 * Evaluates every cost function against one alignment state in list order, so the result lines
	 * up with costLabels_ and markedCosts_.
	 */
	private double[] getCosts(CostFunction.Callback costCallback)
	{
		double [] costs = new double[ costFunctions_.length ];
		
		for(int i=0; i<costs.length; i++)
		{
			costs[i] = costFunctions_[i].assess( costCallback );
		}
		
		return costs;
	}
	
	public void updateCosts(CostFunction.Callback costCallback)
	{
		if(costFunctions_ != null)
		{
			double []costs = getCosts( costCallback );
			
			if(markedCosts_ == null)
			{
				//We have no marked state so just show pure state.
				
				for(int i=0; i<costFunctions_.length; i++)
				{
					costLabels_[i].setText("Cost:"+costs[i]);
				}
			}
			else
			{
				for(int i=0; i<costFunctions_.length; i++)
				{	
					double cost = costs[i];
					double diff = cost - markedCosts_[i];
					
					// Positive differences get an explicit plus sign because concatenating a
					// negative double already yields a minus: cost 12.0 against a mark of 10.0
					// shows "Cost:12.0 ( +2.0 )", 8.0 shows "Cost:8.0 ( -2.0 )", and an equal cost
					// shows "( 0.0 )".
					if(diff > 0)
					{
						costLabels_[i].setText("Cost:"+cost+" ( +"+diff+" )");
					}
					else
					{
						costLabels_[i].setText("Cost:"+cost+" ( "+diff+" )");
					}
				}
			}
		}
	}

	/**
	 * Replaces the contents of main_ with one entry per cost function, its name above a value
	 * label set to "---" until updateCosts fills it in.
	 */
	private void updateLabels()
	{
		if(costLabels_ != null)
		{
			// Only earlier labels need clearing; on the first call main_ is still empty.
			main_.removeAll();
		}
		
		costLabels_ = new CeblLabel[ costFunctions_.length ];
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;

		gbc.weightx = 1.0;	
		gbc.fill = GridBagConstraints.HORIZONTAL;		
		gbc.gridx = 0;
	
		for(int i=0; i<costLabels_.length; i++)
		{
			//Set up the subpanel ...
			CeblContainer cc = guiFactory.createContainer( 0 );
		
			cc.add( guiFactory.createLabel(7,
										   costFunctions_[i].getName()
										   )
					,"North"
					);
			
			costLabels_[i] = guiFactory.createLabel("---");
			cc.add( costLabels_[i], "South");

			// Entries other than the last get no vertical weight and a thin delimiter below; the
			// last gets weighty 1 so spare height collects at the bottom and the entries stay
			// packed at the top.
			if( i != costLabels_.length - 1)
			{
				gbc.weighty = 0;
				main_.add( cc , gbc);
				
				gbc.fill = GridBagConstraints.NONE;
				main_.add( guiFactory.createThinDelimiter( GridBagConstraints.HORIZONTAL ) , gbc );
				
				gbc.fill = GridBagConstraints.HORIZONTAL;			
			}
			else
			{
				gbc.weighty = 1.0;
				main_.add( cc , gbc);
			}
		}
		
		main_.validate();
		main_.repaint();
	}

	private void rebuildMarkedCosts()
	{
		// Recomputes the baseline for the new function list against the same marked state, so
		// markedCosts_ again has one value per function.
		if(markedCallback_ != null)
		{
			//We should calculate and display the costs now
			markedCosts_ = getCosts( markedCallback_ );
		}
		else
		{
			//Make sure it's nil if it's not defined properly.
			markedCosts_ = null;
		}
	}
	
	public void settingsAction()
	{
		// Opens the settings dialog on the current functions, giving it the "costs_settings"
		// sub-stores of both property stores.
		SettingsPanel sp = new SettingsPanel(	this,
												staticProperties_.getSubStore( "costs_settings",
																			   true
																			   ),
												dynamicProperties_.getSubStore( "costs_settings",
												  						   		true)
												  , guiFactory,
												  this.costFunctions_);
		
		boolean okay = guiFactory.showOkayCancelDialog(getParentFrame(), "Cost Settings", sp);
		
		// On Cancel nothing changes; on OK the new list replaces the old one, is persisted and the
		// display is rebuilt.
		if(okay)
		{
			costFunctions_ = sp.getCostFunctions();
			CostFunctionFactory.save(costFunctions_, costFunctionProperties_);
			newCostFunctions();
		}
	}	
							
	/**
	 * Must run whenever costFunctions_ is replaced: labels first, so costLabels_ matches the new
	 * length, then the baseline, then the current values.
	 */
	protected final void newCostFunctions()
	{
		//Remove the costs.
		this.markedCosts_ = null;		
		
		updateLabels();
		
		rebuildMarkedCosts();
		
		//Force a cost update.
		updateCosts(callback_.getCostCallback());
	}
	
	public CeblInformationButton createInformationButton(GuiComponentFactory guiFactory)
	{
		return guiFactory.createInformationButton(
				"Stats stuff",
				"Eat less pasta");
	}
	
	public String getTitle() { return "Costs"; }

	/**
	 * Supplied by the owner: getCostCallback returns the alignment's current state for assessment,
	 * and setNucleotideData replaces the alignment's nucleotide data when reverting.
	 */
	public static interface Callback
	{
		CostFunction.Callback getCostCallback();
		void setNucleotideData(int [][]data);
	}
	
}
