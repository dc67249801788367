/*
 * Lets the user set a model's equilibrium base frequencies and the order they are entered in,
 * parses that input, and tells a callback whether it is usable. Each change to the frequency area,
 * style checkboxes, order choice or order field triggers a re-parse. obtainCurrentFrequencies
 * fills currentFrequencies_ from the text, obtainOrder builds orderTranslator_ from the order
 * text, and checkValidity marks the panel valid only when both exist and match the data type's
 * state count. setCurrentDataType must be called before parsing has any effect, since with no data
 * type the frequencies are left alone and the ordering is cleared. getCurrentFrequencies then
 * remaps the entered values into the data type's own state order. The style, the order style and a
 * user-typed ordering are written to the property store and read back as initial values.
 */
package pebble.ceblets.gui;

import cebl.awt.CeblPanel;
import cebl.awt.GuiComponentFactory;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblCheckboxGroup;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.propertystore.PropertyStore;
import cebl.util.DoubleVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;

import pal.datatype.AminoAcids;
import pal.datatype.DataType;
import pal.datatype.Nucleotides;
import pal.misc.Utils;

/** 
Contains Component that shows the current state of the base frequencies.

<p>
Includes logic for checking user inputs etc and conversion of input into 
code run-ready versions.

<ul>
<li><b>contentsStore_</b> - A String containing the last known state of the String in the frequenciesInput_ text area.  This is so
that when the style changes to/from User Defined it can still remember what was in the box
previously.
<li><b>currentDataType_</b> - The DataType which is currently being used.
<li><b>currentFrequencies_</b> - The current frequencies, in the entered order.
<li><b>currentStyle_</b> - Keeps track of which Style (from the Defaults, User Defined, Uniform enum)
is being used.
<li><b>dynamicProperties_</b> - The store holding the frequency style, order style and user defined order.
<li><b>frequenciesInput_</b> - The text area for user defined 'custom' input.
<li><b>isValid_</b> - Whether or not the panel currently contains valid data.
<li><b>orderTranslator_</b> - Maps each state of the data type to its position in the entered ordering.
</ul>

*/

class BaseFrequenciesInfoPanel extends CeblPanel implements SMDConstants, ItemListener {

/*****************************************************************************
Static Members                                                               *
 *****************************************************************************/

  static final String[] STYLE_NAMES={"Defaults","User Defined","Uniform"};  
  static final String[] ORDER_NAMES={"Default Order","Alternative Order","User Defined Order"};
  
  /**
   * Positions in ORDER_NAMES and STYLE_NAMES; selected indices are compared against these, so the
   * arrays and constants must stay in step.
   */
  static final int DEFAULT_ORDER=0,ALTERNATIVE_ORDER=1,USER_DEFINED_ORDER=2;
  static final int DEFAULTS_STYLE=0,USER_DEFINED_STYLE=1,UNIFORM_STYLE=2;
  
/*****************************************************************************
Non-Static Members                                                           *
 *****************************************************************************/

  CeblTextObject frequenciesInput_;

  CeblCheckboxGroup styleList_;
  
  CeblChoice orderChoice_;
  
  /**
   * Holds the ordering as state characters; it is editable only under User Defined Order.
   */
  CeblTextObject orderValues_;

  String contentsStore_;
  
  CeblButton readFromAlignmentButton_;

  /**
   * Several steps overwrite this, so the message shown comes from whichever step ran last.
   */
  CeblLabel summaryText_;

  Callback callback_;
  
  boolean isValid_;

  double[] currentFrequencies_;

  DataType currentDataType_=null;

  int currentStyle_=-1;
  
  PropertyStore dynamicProperties_;

  /**
   * Non-null only when every state was named, so each entry is then in 0..n-1; indexed by state,
   * each value is a position in currentFrequencies_.
   */
  int[] orderTranslator_;

/*****************************************************************************
Constructors                                                                 *
 *****************************************************************************/
  
  public BaseFrequenciesInfoPanel(final GuiComponentFactory guiFactory,
				  final PropertyStore dynamicProperties,
				  final Callback callback) {
    super();
    setLayout(4);
    
    callback_=callback;

    dynamicProperties_=dynamicProperties;

    frequenciesInput_=guiFactory.createTextArea(2,2);
    // Frequencies and order are parsed before checkValidity because it reads the results of both.
    frequenciesInput_.addTextListener(new TextListener() {
	public void textValueChanged(TextEvent te) {
	  obtainCurrentFrequencies();
          obtainOrder();
	  checkValidity();
	}
      });
    
    summaryText_=guiFactory.createLabel("");
    
    styleList_=guiFactory.createCheckboxGroup(STYLE_NAMES,
					      dynamicProperties_.getInt("frequency_style",DEFAULTS_STYLE),
					      GridBagConstraints.VERTICAL,
					      this);    
    
    // orderChanged reparses frequencies and order but does not update validity, hence the extra
    // checkValidity.
    orderChoice_=guiFactory.createChoice(ORDER_NAMES,
					 dynamicProperties_.getInt("order_style",DEFAULT_ORDER),					    
					 new ItemListener() {
					   public void itemStateChanged(ItemEvent ie) {
					     orderChanged();
					     checkValidity();
					   }
					 });
    
    // saveOrder runs first so a user-typed ordering is stored before it is parsed.
    orderValues_=guiFactory.createTextField(" ",new TextListener() {
    	public void textValueChanged(TextEvent te) {
	  saveOrder();	
	  obtainCurrentFrequencies();
	  obtainOrder();	  
	  checkValidity();
    	}
      });
    
    readFromAlignmentButton_=guiFactory.createButton("From Alignments",new ActionListener() {
	public void actionPerformed(ActionEvent ae) {
	  fromAlignmentsPressed();
	}
    });

    guiFactory.attachHelp(readFromAlignmentButton_,"The From Alignments Button","::text::The <i>From Alignments</i> button allows the user to select one or more pre-loaded alignments on which to base the equilibrium frequencies.  <br><br>If the chosen alignments do not match the datatype of the model converstion of the given alignments to the model data type will be attempted. <br><br><i>There may be inaccuracies if using Amino Acid alignments to derive frequencies for Nucleotide or Codon models.</i>");
    
    // gridx is never set, so components fill each row left to right: row 0 holds the frequency
    // area (two columns) and style list, row 1 the order choice, order text and button, and row 2
    // the summary across the full width.
    final GridBagConstraints gbc=new GridBagConstraints();
    gbc.weightx=0;
    gbc.insets=new Insets(2,2,2,2);
    
    gbc.gridy=0;
    gbc.weightx=1;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.gridwidth=2;
    gbc.gridheight=1;
    
    add(frequenciesInput_,gbc);
    
    gbc.gridwidth=1;
    gbc.weightx=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.NORTH;
    add(styleList_,gbc);
    
    gbc.weighty=0;
    gbc.gridy++;
    add(orderChoice_,gbc);
    
    gbc.weightx=1;
    add(orderValues_,gbc);
    
    gbc.weightx=0;
    add(readFromAlignmentButton_,gbc);
    
    gbc.gridy++;
    gbc.weightx=0;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    add(summaryText_,gbc);
  }

  /**
   * Stores only under User Defined Order, so the fixed texts written for Default or Alternative
   * Order never replace the user's stored ordering.
   */
  final void saveOrder() {
    if(orderChoice_.getSelectedIndex()==USER_DEFINED_ORDER) {
      final String orderText=orderValues_.getText().trim();
      dynamicProperties_.set("user_defined_order",orderText);
    }
  }

  /**
   * Adopts the given array as the current frequencies without rescaling; it is treated as being in
   * entered order and remapped later through orderTranslator_.
   */
  public void setEquilibriumFrequencies(final double[] freqs,final String statusMessage) {
    summaryText_.setText(statusMessage);
    frequenciesInput_.setText(Utils.toString(freqs));
    currentFrequencies_=freqs;
    checkValidity();
  }

/*****************************************************************************
Methods for obtaining the state order.                                       *
 *****************************************************************************/
  
  private final static String getAlternativeOrder(final DataType dt) {
    // Fixed letter orderings for amino acid and nucleotide types; any other type falls back to its
    // default order.
    if(dt instanceof AminoAcids) {
      return "A C D E F G H I K L M N P Q R S T V W Y";
    } else if(dt instanceof Nucleotides) {
      return "A C G U";
    } else {
      return getDefaultOrder(dt);
    }        
  }
  
  private final static String getDefaultOrder(final DataType dt) {
    // Each state's character is listed by index with a space after it; the trailing space is
    // removed by the trim in obtainOrder.
    final StringBuffer sb=new StringBuffer();
    for(int i=0;i<dt.getNumStates();i++) {
      sb.append(dt.getChar(i));
      sb.append(' ');
    }
    return sb.toString();
  }
  
  final void obtainOrder() {
    if(currentDataType_==null) {
      orderTranslator_=null;
      summaryText_.setText("No Data Type");
    } else {
      final String orderText=orderValues_.getText().trim();
      final int numberOfStates=currentDataType_.getNumStates();
      // Each state needs at least one character, so text shorter than the state count cannot name
      // them all.
      if(orderText.length()<numberOfStates) {
	orderTranslator_=null;
	summaryText_.setText("Incomplete ordering");
      } else {
	orderTranslator_=new int[numberOfStates];
	for(int i=0;i<numberOfStates;i++) {
	  orderTranslator_[i]=-1;
	}
	int index=0;
	for(int i=0;i<orderText.length();i++) {
	  final char c=orderText.charAt(i);	  

	  // Spaces and commas only separate entries; characters for unknown states and repeats of an
	  // already placed state are skipped.
	  if(!Character.isWhitespace(c)&&c!=',') {
	    final int state=currentDataType_.getState(c);
	    if(!currentDataType_.isUnknownState(state)) {
	      // Example: if the text names state 2 first and state 0 second, orderTranslator_[2]=0 and
	      // orderTranslator_[0]=1.
	      if(orderTranslator_[state]<0) {
		orderTranslator_[state]=index++;
	      }
	    }	    
	  } 
	}
	// Each increment assigns a different state, so index equals the state count exactly when all
	// states were named; otherwise the partial table is discarded.
	if(index<numberOfStates) {
	  orderTranslator_=null;
	  summaryText_.setText("Incomplete ordering");
	}
      }
    }
  }

  /**
   * Persists the mode, rewrites the order text for it, then reparses; callers must run
   * checkValidity themselves. With no data type only the reparse runs, which clears the
   * translator.
   */
  public void orderChanged() {
    if(currentDataType_!=null) {
      final int mode=orderChoice_.getSelectedIndex();
      dynamicProperties_.set("order_style",mode);
      switch(mode) {
      case DEFAULT_ORDER:
	orderValues_.setText(getDefaultOrder(currentDataType_));
	orderValues_.setEditable(false);
	break;
      case ALTERNATIVE_ORDER:
	orderValues_.setText(getAlternativeOrder(currentDataType_));
	orderValues_.setEditable(false);
	break;
      case USER_DEFINED_ORDER:
	// Prints the stored user ordering, or '?' if none, to standard output before loading it.
	System.out.println("MOo:".concat(String.valueOf(String.valueOf(dynamicProperties_.getString("user_defined_order","?")))));
	orderValues_.setText(dynamicProperties_.getString("user_defined_order","?"));
	orderValues_.setEditable(true);
	break;
      }
    }  
    obtainCurrentFrequencies();    
    obtainOrder();
  }
  
  private void checkStyle() {
    // Must run before the new index is read: while currentStyle_ still names the style being left,
    // User Defined text is saved for a later return. The initial -1 means the first call saves
    // nothing.
    if(currentStyle_==USER_DEFINED_STYLE) {
      contentsStore_=frequenciesInput_.getText();
    }
    
    currentStyle_=styleList_.getSelectedIndex();
    dynamicProperties_.set("frequency_style",currentStyle_);
    switch(currentStyle_) {
    case DEFAULTS_STYLE:
      defaultsStyle();
      break;
    case USER_DEFINED_STYLE:
      userDefinedStyle();
      break;
    case UNIFORM_STYLE:
      uniformStyle();
      break;
    }
    // The style methods do not rebuild the ordering, so it is refreshed here.
    obtainOrder();
  }

  public void itemStateChanged(final ItemEvent ie) {
    checkStyle();
  }

  private void uniformStyle() {
    if(currentDataType_!=null) {
      frequenciesInput_.setEditable(false);
      readFromAlignmentButton_.setEnabled(false);
      final int numberOfStates=currentDataType_.getNumStates();
      currentFrequencies_=new double[numberOfStates];
      // For example, 4 states give 0.25 each and 20 states give 0.05 each.
      final double value=1.0/numberOfStates;
      for(int i=0;i<numberOfStates;i++) {
	currentFrequencies_[i]=value;
      }
      setEquilibriumFrequencies(currentFrequencies_,"Uniform Values");
    }
  }

  public void setCurrentDataType(final DataType dt) {
    if(dt!=currentDataType_) {
      currentDataType_=dt;
      orderChanged();
      obtainCurrentFrequencies();
    }
    checkStyle();
  }
  
  private void defaultsStyle() {
    frequenciesInput_.setEditable(false);
    readFromAlignmentButton_.setEnabled(false);
    // Defaults are not checked against the state count here; checkValidity rejects a length
    // mismatch.
    currentFrequencies_=callback_.getCurrentDefaultEquilibriumFrequencies();
    setEquilibriumFrequencies(currentFrequencies_,"Default values");
  }

  private void userDefinedStyle() {
    if(contentsStore_!=null) {
      frequenciesInput_.setText(contentsStore_);
    } else {
      frequenciesInput_.setText("");
    }
    obtainCurrentFrequencies();
    frequenciesInput_.setEditable(true);
    readFromAlignmentButton_.setEnabled(true);
    checkValidity();
  }

  /**
   * Keeps only digits, '.', 'E' and 'e', plus a '-' directly after 'E' or 'e'. Other signs are
   * removed, so "-0.2" reads as 0.2.
   */
  private String strip(final String s) {
    final StringBuffer sb=new StringBuffer(s.length());
    for(int i=0;i<s.length();i++) {
      final char c=s.charAt(i);
      if(Character.isDigit(c)||c=='.'||c=='E'||c=='e'||
	 (c=='-'&&sb.length()>0&&(sb.charAt(sb.length()-1)=='E'||sb.charAt(sb.length()-1)=='e'))) {
	sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Precondition: isValidInput() is true, which checkValidity sets only when both arrays exist
   * with one entry per state. Result index i is a state and takes the entered value at position
   * orderTranslator_[i].
   */
  public double[] getCurrentFrequencies() {
    if(currentFrequencies_==null) {
      throw new RuntimeException("Assertion error : getCurrentFrequencies called on invalid frequencies!");
    }
    final double[] frequenciesTranslated=new double[currentFrequencies_.length];
    for(int i=0;i<currentFrequencies_.length;i++) {
      frequenciesTranslated[i]=currentFrequencies_[orderTranslator_[i]];
    }
    return frequenciesTranslated;
  }

  /**
   * Parsing messages are shown only under User Defined style, so default and uniform values keep
   * their own summary.
   */
  private void userStyle(final String message) {
    if(currentStyle_==USER_DEFINED_STYLE) {
      summaryText_.setText("User Defined - ".concat(String.valueOf(String.valueOf(message))));
    }
  }
  
  /**
   * Short strings such as "0.5" are returned unchanged. Longer ones are rounded to thousandths:
   * 0.05 gives 50, padded to "050" and split before the last three digits, giving ".050 (3dp)";
   * 1.25 gives "1.250 (3dp)".
   */
  private final String toDP(final double value) {
    String s="".concat(String.valueOf(String.valueOf(value)));
    if(s.length()<4) {
      return s;
    } else {
      s="".concat(String.valueOf(String.valueOf(Math.round(value*1000))));
      // values below 0.1 need leading zeros so that three decimal digits exist
      while(s.length()<3) {
	s="0".concat(s);
      }
      final int end=s.length()-3;
      return "".concat(String.valueOf(String.valueOf((value<0?"0.".concat(String.valueOf(String.valueOf(s))):String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(s.substring(0,end)))).append(".").append(s.substring(end)))))))).concat(" (3dp)");
    }
  }

  final void obtainCurrentFrequencies() {
    if(currentDataType_!=null) {
      final DoubleVector dv=new DoubleVector();
      // Tokens are split on whitespace and cleaned by strip; a token left empty or still not a
      // number, such as "1.2.3", is dropped rather than failing the parse.
      final StringTokenizer tok=new StringTokenizer(frequenciesInput_.getText());
      while(tok.hasMoreTokens()) {
	final String next=tok.nextToken();
	final String stripped=strip(next);
	if(stripped.length()>0) {
	  try {
	    final double value=Double.valueOf(stripped).doubleValue();
	    dv.addElement(value);
	  } catch(final NumberFormatException e) {
	    // tokens that are not numbers are ignored
	  }
	}
      }
      final int numberOfStates=currentDataType_.getNumStates();
      // Cleared first so any count or total error leaves no frequencies, which checkValidity
      // reports as invalid.
      currentFrequencies_=null;
      // One value short: the rest is inferred. For 4 states, 0.25 0.25 0.25 totals 0.75, so 0.25
      // is appended. The total is at most 1 here, so the inferred value is never negative.
      if(dv.size()==(numberOfStates-1)) {
	final double total=dv.getTotal();
	if(total>1) {
	  userStyle("Error: Total>1");
	} else {
	  final double lastValue=1-total;
	  dv.addElement(lastValue);
	  currentFrequencies_=dv.getAsArray();
	  userStyle("Final value inferred as ".concat(String.valueOf(String.valueOf(toDP(lastValue)))));
	}
      } else if(dv.size()==numberOfStates) {
	currentFrequencies_=dv.getAsArray();
	final double total=dv.getTotal();
	if(total!=1) {
	  for(int i=0;i<numberOfStates;i++) {
	    currentFrequencies_[i]/=total;
	  }
	  userStyle("".concat(String.valueOf(String.valueOf(new StringBuffer("Normalised (current total == ").append(total).append(")")))));
	} else {
	  userStyle("Perfect");
	}
      } else {
	userStyle("".concat(String.valueOf(String.valueOf(new StringBuffer("Error: Expecting ").append(numberOfStates-1).append(" or ").append(numberOfStates).append(" values")))));
      }
    }
  }

  public boolean isValidInput() {
    return isValid_;
  }

  /**
   * Valid needs a data type, a complete ordering and exactly one frequency per state; the flag is
   * pushed to the callback on every call, even when unchanged.
   */
  final void checkValidity() {
    if(currentDataType_==null) {
      isValid_=false;
    } else {
      final int numberOfStates=currentDataType_.getNumStates();
      isValid_=orderTranslator_!=null&&
	(currentFrequencies_!=null&&currentFrequencies_.length==numberOfStates);
    }    
    callback_.setBaseFrequenciesIsValid(isValid_);
  }

  /**
   * After taking new values, switches to Default Order, whose text lists states by index;
   * orderChanged then rereads the frequencies from the text just written.
   */
  final void fromAlignmentsPressed() {
    final double[] ef=callback_.obtainExternalEquilibriumFrequencies();
    if(ef!=null&&ef.length>0) {
      setEquilibriumFrequencies(ef,"External Source");
      checkValidity();
    } else {
      summaryText_.setText("No new frequencies...");
    }
    orderChoice_.select(DEFAULT_ORDER); //reset
    orderChanged();
  }

  /**
   * Supplies default and external frequencies and receives the validity flag after every
   * checkValidity.
   */
  public static interface Callback {
    public double[] getCurrentDefaultEquilibriumFrequencies();
    
    public void setBaseFrequenciesIsValid(boolean value);
    
    public double[] obtainExternalEquilibriumFrequencies();
  }
}
