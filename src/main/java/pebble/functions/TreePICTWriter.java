/*
 * Ceblet that takes an OutputStream and a pal Tree, paints the tree with TreePainterNormal onto a
 * Gr2PICT graphics bound to that stream, and then closes the stream, producing no output value.
 * perform casts the framework's inputs and hands them to execute, and the static INPUTS array
 * gives the input order the framework must supply.
 */
package pebble.functions;

import cebl.ceblet.AbstractCeblette;
import cebl.ceblet.exceptions.PerformanceException;

public class TreePICTWriter extends AbstractCeblette
{
  public static final String NAME = "TreePICTWriter";
  public static final String DISPLAY_NAME = "Tree Pict (MAC) Writer";
  public static final String DESCRIPTION = "Writes out trees in the Mac PICT format";
  public static final String ICON_FILE_NAME = "images/treereader.gif";

  static Class treeClass;
  static Class integerClass;

  /**
   * The order here must match the casts in perform: index 0 is the stream, index 1 the tree; both
   * classes are resolved during class initialisation.
   */
  static final Class[] INPUTS =
  {
    integerClass == null ? integerClass = classForName( "java.io.OutputStream" ) : integerClass ,
    treeClass == null ? treeClass = classForName( "pal.tree.Tree" ) : treeClass
  };
  static final Class[] OUTPUTS = null;

  public String getName(){ return NAME; }
  public String getDisplayName(){ return DISPLAY_NAME; }
  public String getDescription(){ return DESCRIPTION; }
  public String getIconFileName(){ return ICON_FILE_NAME; }
  public Class[] getInputClasses(){ return INPUTS; }
  public Class[] getOutputClasses(){ return OUTPUTS; }

  public Object perform(Object[] inputs) throws cebl.ceblet.exceptions.InputException, cebl.ceblet.exceptions.PerformanceException
  {
    try{
    execute((java.io.OutputStream) inputs[ 0 ], (pal.tree.Tree) inputs[ 1 ]);
    return  null;
   }
   catch(ClassCastException e)
   {throw new cebl.ceblet.exceptions.InputException("Input stuffed");}
   }

  public void execute( java.io.OutputStream output, pal.tree.Tree toOutput ) throws cebl.ceblet.exceptions.PerformanceException
  {
    pal.gui.TreePainter tp = new  pal.gui.TreePainterNormal(toOutput, "Tree", true);
    java.awt.Graphics g = null;
    try{
    // The same page width and height set both the graphics bounds and the painted area.
    java.awt.Rectangle bounds = new java.awt.Rectangle(0,0,dalbelor.graf.Gr2PICT.PAGEWIDTH,dalbelor.graf.Gr2PICT.PAGEHEIGHT);
    g = new dalbelor.graf.Gr2PICT(output,bounds);
    tp.paint(g, dalbelor.graf.Gr2PICT.PAGEWIDTH, dalbelor.graf.Gr2PICT.PAGEHEIGHT);
    g.dispose();
    }
    catch(Exception e){
    // Dispose and close are attempted with their own errors suppressed, so the caller sees only
    // the PerformanceException.
    if(g != null){ try{ g.dispose(); }catch(Exception de){} }
    try{ output.close(); }catch(java.io.IOException ce){}
    throw new PerformanceException("Misc error","Writer had problems writing file.");
    }
    // The stream is closed on success too, so the caller must not write to it afterwards.
    try{
    output.close();}
    catch(java.io.IOException e){
    throw new PerformanceException("Disk error","Problems closing writer...");
    }
  }

  static Class classForName( String className )
  {
    try
    {
      return( Class.forName( className ) );
    }catch( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
