/*
 * Supplies the shared widget-building methods of a GuiComponentFactory: panels, trees, bordered
 * components with title rows, fully loaded images, an okay/cancel dialog and font requestors.
 * Images go through one ImageCache made in the constructor, and trees share one node renderer
 * factory built on first use. The nested FontSettings panel joins name, style and size choices
 * with an "Other" size field; each change re-checks the size, fires a validity event and, when
 * valid, applies the chosen font to the sample text.
 */
package cebl.awt;

import cebl.awt.laf.BackgroundStyleFactory;
import cebl.awt.tree.CoolTree;
import cebl.awt.tree.CoolTreeNode;
import cebl.awt.tree.NodeRenderer;
import cebl.awt.types.CeblButton;
import cebl.awt.types.CeblChoice;
import cebl.awt.types.CeblComponent;
import cebl.awt.types.CeblContainer;
import cebl.awt.types.CeblLabel;
import cebl.awt.types.CeblTextObject;
import cebl.awt.types.CeblTree;
import cebl.awt.types.FontRequestor;
import cebl.propertystore.PropertyStore;
import cebl.util.IOBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;

/** A class that provides the core methods required to produce a base component factory.*/
public	abstract class AbstractOSGuiComponentFactory extends GuiComponentFactory
	{
		/**
		 * Built lazily by the first createCeblTree call and reused by every tree made after it.
		 */
		NodeRenderer.Factory nodeRenderer_=null;
		ImageCache imageCache_;
		protected static final String QUESTION_MARK_IMAGE_PROPERTY_NAME="help_mark_image";
		protected static final String DEFAULT_QUESTION_MARK_IMAGE_NAME="./cebl_images/question.gif";
		
		public AbstractOSGuiComponentFactory( PropertyStore themeProperties, PropertyStore workProperties, PropertyStore staticProperties)
		{
			super( themeProperties, workProperties, staticProperties);
			imageCache_=new ImageCache();
		}
		
		public CeblContainer createContainer() { return( new CeblPanel());}
		public CeblContainer createContainer( LayoutManager lm) { return( new CeblPanel( lm));}
		public CeblContainer createContainer( int lm, Object constraints) { return( new CeblPanel( lm, constraints));}		
		public CeblContainer createContainer( int lm) { return( new CeblPanel( lm));}
		
		/**
		 * The renderer factory is read from the "tree" sub-store of the theme properties only
		 * once, so theme changes made later do not reach it.
		 */
		public CeblTree createCeblTree( CoolTreeNode root)
		{
			if (nodeRenderer_==null)
				nodeRenderer_=NodeRenderer.Utils.getFactory( getThemeProperties().getSubStore("tree", true), this);
			CoolTree tree=CoolTree.create( this, root, nodeRenderer_);
			return( tree);
		}
		
	/** Loads the requsted image fully into memory*/
		public Image fullyLoadImage( String accessName, Dimension size) throws IOException
		{
			return( imageCache_.getFully( accessName, Toolkit.getDefaultToolkit(), size));
		}
		
			/** Loads the requsted image fully into memory*/
		public Image fullyLoadImage( IOBase ioBase, String accessName, Dimension size) throws IOException
		{
			return( imageCache_.getFully(ioBase, accessName, Toolkit.getDefaultToolkit(), size));
		}
		
		public CeblComponent createBordered( CeblComponent main, CeblComponent label, boolean raised)
		{
			return( new BorderedContainer( main, label, raised));
		}
		public CeblComponent createBordered( CeblComponent main, boolean raised)
		{
			return( new BorderedContainer( main, raised)); 
		}
		
		public CeblComponent createBordered( CeblComponent main, CeblComponent label, Insets internalInsets, boolean raised)
		{
			return( new BorderedContainer( main, label, internalInsets, raised));
		}
		public CeblComponent createBordered( CeblComponent main, Insets internalInsets, boolean raised)
		{
			return( new BorderedContainer( main, internalInsets, raised));
		}
		/**
		 * The title row is a container of layout type 1 holding an information button and then a
		 * type 4 label. It is wrapped with 2-pixel insets, not raised, with a light-gray 3D title
		 * style.
		 */
		public CeblComponent createBordered( CeblComponent main, String title, String information)
		{
			CeblContainer cc=createContainer( 1);
			cc.add( createInformationButton( title, information));		
			CeblLabel cl=createLabel( 4, title);
			cc.add( cl);
			BorderedContainer bc=new BorderedContainer( main, cc, new Insets(2,2,2,2), false);
			bc.setTitleBackgroundStyle(BackgroundStyleFactory.getFunkyColoured3DStyle( Color.lightGray, true));
			return bc;
		}
		
		/**
		 * Builds the same title row plus a vertical delimiter, then adds the extra components in
		 * array order; a null array throws NullPointerException in the loop.
		 */
		public CeblComponent createBordered( CeblComponent main, String title, String information, CeblComponent[] titleComponents)
		{
			CeblContainer cc=createContainer( 1);
			cc.add( createInformationButton( title, information));		
			CeblLabel cl=createLabel( 4, title);
			cc.add( cl);
			cc.add( createDelimiter(GridBagConstraints.VERTICAL, 2, 10));
			for ( int i=0;i<titleComponents.length; i++ )
				cc.add( titleComponents[i]);
			BorderedContainer bc=new BorderedContainer( main, cc, new Insets(2,2,2,2), false);
			bc.setTitleBackgroundStyle(BackgroundStyleFactory.getFunkyColoured3DStyle( Color.lightGray, true));
			return bc;
		}
		
		/**
		 * The title row holds only the given components, so an empty array gives an empty title
		 * row.
		 */
		public CeblComponent createBordered( CeblComponent main, CeblComponent[] titleComponents)
		{
			CeblContainer cc=createContainer( 1);
			for ( int i=0;i<titleComponents.length; i++ )
				cc.add( titleComponents[i]);
			BorderedContainer bc=new BorderedContainer( main, cc, new Insets(2,2,2,2), false);
			bc.setTitleBackgroundStyle(BackgroundStyleFactory.getFunkyColoured3DStyle( Color.lightGray, true));
			return bc;
		}
		/**
		 * The answer is whatever isOkay reports as soon as setVisible(true) returns.
		 */
		public boolean showOkayCancelDialog( Frame parent, String title, CeblComponent base)
		{
			OCDialog confirm=new OCDialog( this, parent, title, true, base);
			confirm.setVisible( true);
			return( confirm.isOkay());
		}
		
		public FontRequestor createFontRequestor( String sampleText)
		{
			return( new FontSettings( this, sampleText));
		}
		
		public FontRequestor createFontRequestor( String sampleText, Font defaultFont)
		{
			return( new FontSettings( this, sampleText, defaultFont));
		}
	
		
		
	
	
	
	/*** Choose a font user interface*/
	static class FontSettings extends ValidInputPanel implements FontRequestor, TextListener, ItemListener
	{
		
		/**
		 * BASE_LABELS has one more entry than BASE_SIZES, so OTHER_INDEX (11) is the position of
		 * "Other" and has no size of its own.
		 */
		static final int BASE_SIZES[]={5,8,10,12,14,16,20,24,36,48,72};
		static final String BASE_LABELS[]={"5","8","10","12","14","16","20","24","36","48","72","Other"};
		static final int OTHER_INDEX=BASE_SIZES.length;
		static final String STYLE_NAMES[]={"Plain", "Bold", "Italic", "Bold + Italic"};
		/**
		 * Parallel to STYLE_NAMES; the last entry is BOLD+ITALIC, which is 1+2=3.
		 */
		static final int STYLE_VALUES[]={Font.PLAIN, Font.BOLD,Font.ITALIC,Font.BOLD+Font.ITALIC};
		
		/**
		 * Kept so getFontNameIndex can map a font family back to its position in the name choice.
		 */
		String fontNames_[];
		CeblChoice fontNameChoice_;
		CeblChoice fontSizeChoice_;// choice box for base font size EG: 12.
		CeblChoice fontStyleChoice_;
		CeblTextObject fontSizeTextField_; //"Other" in the choice box allow us to enter a size not in the choice (stored in this field).
		CeblTextObject sampleTextArea_;
		Font defaultFont_;
		CeblButton defaultFontButton_;
		
		public FontSettings( GuiComponentFactory guiFactory, String sampleText)
		{
			this( guiFactory, sampleText, null);
		}		
		public FontSettings( GuiComponentFactory guiFactory, String sampleText, Font defaultFont)
		{
	
			super( 4);
			fontNames_=guiFactory.getFontList();
			// The name and style choices report to this panel; the size choice has its own
			// listener because it must also toggle whether the "Other" field can be edited.
			fontNameChoice_=guiFactory.createChoice( fontNames_, 0, this);
			fontSizeChoice_=guiFactory.createChoice( BASE_LABELS, 0, new ItemListener(){ public void itemStateChanged( ItemEvent ie) {sizeChanged(); handleDefaultFontButton();}});
			fontSizeTextField_=guiFactory.createTextField("",this);
			fontStyleChoice_=guiFactory.createChoice( STYLE_NAMES, 0, this);
			sampleTextArea_=guiFactory.createTextArea( 1,1);
			sampleTextArea_.setText( sampleText);
			//Now we have all the objects! Just need to colocate them;
			GridBagConstraints gbc=new GridBagConstraints();
			// Column 0 holds the labels and column 1 the controls; gridx stays fixed while gridy
			// is left relative, so each add goes on the next row of that column.
			gbc.weightx=0; gbc.weighty=0; gbc.gridx=0; gbc.insets=new Insets(3,3,3,3);
			gbc.anchor=GridBagConstraints.CENTER;
			gbc.gridwidth=2;
			
			CeblContainer cc=guiFactory.createContainer( 3);
			add( cc, gbc);			
		      gbc.gridwidth=1;	
			gbc.anchor=GridBagConstraints.EAST;
			add( guiFactory.createLabel("Font Name:"), gbc);
			add( guiFactory.createLabel("Style:"), gbc);
		      // The Size label spans two rows so it sits beside both the size choice and the
		      // "Other" text field.
		      gbc.gridheight=2;		
			add( guiFactory.createLabel("Size:"), gbc);
		      gbc.gridheight=1;
			gbc.gridx=1; gbc.weightx=0;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			add( fontNameChoice_, gbc);
			add( fontStyleChoice_, gbc);
			add( fontSizeChoice_, gbc);
			add( fontSizeTextField_, gbc);
		      // Back to spanning both columns for the delimiter, caption and sample area.
		      gbc.gridwidth=2; gbc.gridx=0; gbc.anchor=GridBagConstraints.CENTER;
            	add( guiFactory.createThinDelimiter(GridBagConstraints.HORIZONTAL), gbc);
		      add( guiFactory.createLabel("Sample:"), gbc);
		      // Only the sample area gets weights of 1, so it takes all extra space when the panel
		      // grows.
		      gbc.weighty=1; gbc.weightx=1; gbc.insets=new Insets(3,10,10,10);
		      gbc.fill=GridBagConstraints.BOTH;
			add( sampleTextArea_, gbc);
		   // Without a default font no button is made and defaultFontButton_ stays null, which
		   // handleDefaultFontButton checks for.
		   if ( defaultFont!=null)
		   {
			   defaultFont_=defaultFont;
			   gbc.insets=new Insets( 2,2,2,2);
			   gbc.weighty=0;
			   gbc.fill=GridBagConstraints.HORIZONTAL;
			   add( guiFactory.createDelimiter( GridBagConstraints.HORIZONTAL),gbc);
			   gbc.fill=GridBagConstraints.NONE;
			   gbc.anchor=GridBagConstraints.CENTER; // Default font button
			   defaultFontButton_=guiFactory.createButton( "Default Font", new ActionListener() { public void actionPerformed( ActionEvent ae){ defaultFontAction();}});
			   add( defaultFontButton_, gbc);
		   }
   		   // Run once at the end so the field's editability matches the initial size index 0 (not
   		   // editable) and the sample gets its first font.
   		   sizeChanged();
		}

		final void sizeChanged()
		{
			// Editable only while "Other" (index 11) is selected; otherwise the typed text is
			// ignored by getFontSize.
			fontSizeTextField_.setEditable( fontSizeChoice_.getSelectedIndex()==OTHER_INDEX);
			checkValidity();
		}
	
		
		/**
		 * Fired by the name and style choices.
		 */
		public void itemStateChanged( ItemEvent ie) 
		{
			checkValidity();
			handleDefaultFontButton();
		}
		
		public void textValueChanged( TextEvent te)
		{
			checkValidity();
			handleDefaultFontButton();
		}
		
		/**
		 * Any edit after the default font was applied makes the button usable again.
		 */
		private void handleDefaultFontButton()
		{
			if ( defaultFontButton_!=null && !defaultFontButton_.isEnabled())
				defaultFontButton_.setEnabled( true);
		}
		
		/**
		 * Requires a default font, since defaultFont_ and the button are set only in that case;
		 * the button stays disabled until the next edit.
		 */
		final void defaultFontAction()
		{
			setBaseFont( defaultFont_);
			defaultFontButton_.setEnabled( false);
			checkValidity();
		}
		
		/**
		 * Validity depends only on the size parsing; the event is fired either way, but the sample
		 * font changes only when valid.
		 */
		private void checkValidity()
		{
			boolean valid=true;
			try{ getFontSize();} catch (NumberFormatException e) { valid=false;};
			fireValidityEvent( valid);
			if ( valid) sampleTextArea_.setFont( getChosenFont());
		}
		/**
		 * Callers must first see a valid state; a bad "Other" size becomes a RuntimeException
		 * here.
		 */
		public Font getChosenFont()
		{
			try{
				return( new Font( getFontName(), getFontStyle(), getFontSize()));
			}catch( NumberFormatException e)
			{ throw new RuntimeException("Assertion error : getChoosenFont called on invalid data!"); }
		}
		
		/**
		 * Linear search returning the first match, or -1 when the value is absent.
		 */
		private static final int getIndex( int[] set, int value)
		{
			for ( int i=0; i<set.length; i++)
				if ( value==set[i]) return( i);
			return( -1);
		}
		
		/**
		 * With "Other" chosen the trimmed text is parsed, so " 18 " gives 18 and "abc" throws
		 * NumberFormatException; any other index reads BASE_SIZES, e.g. index 3 gives 12.
		 */
		private int getFontSize() throws NumberFormatException
		{
			int sizeIndex=fontSizeChoice_.getSelectedIndex();
			if ( sizeIndex==OTHER_INDEX) 
				return( Integer.parseInt( fontSizeTextField_.getText().trim()));
			return( BASE_SIZES[ sizeIndex]);
		}
		private String getFontName() { return( fontNameChoice_.getSelectedElement().toString()); }
		private int getFontStyle() { return( STYLE_VALUES[ fontStyleChoice_.getSelectedIndex()]); }

		/**
		 * Family names match ignoring case; an unknown family selects entry 0.
		 */
		private int getFontNameIndex( Font f)
		{ 
			String fontName=f.getFamily();
			for ( int i=0; i<fontNames_.length; i++) if ( fontName.equalsIgnoreCase( fontNames_[i])) return(i);
			return( 0); 
		}
		
		/**
		 * A size of 12 selects index 3 and clears the text field; a size of 18 is not listed, so
		 * "18" is written to the field and "Other" is selected.
		 */
		public void setBaseFont( Font f)
		{
			fontNameChoice_.select( getFontNameIndex( f));
			int style=getIndex( STYLE_VALUES, f.getStyle());
			fontStyleChoice_.select( style);
			int sizeIndex=getIndex( BASE_SIZES, f.getSize());
			if ( sizeIndex<0){ fontSizeTextField_.setText( ""+f.getSize()); fontSizeChoice_.select( OTHER_INDEX);}
			else {fontSizeTextField_.setText( ""); fontSizeChoice_.select( sizeIndex);}
			sampleTextArea_.setFont( getChosenFont());
		}
		/**
		 * Keeps the height at 300 or more, whatever smaller size the layout asks for.
		 */
		public Dimension getPreferredSize()
		{
			Dimension s=super.getPreferredSize();
			return( new Dimension ( s.width, Math.max(s.height, 300)));		
		}
	}
	

	
	
}
