/*
 * Writes drawing calls as PostScript program text to a Writer instead of drawing them in Java.
 * Each public drawing method emits operands and operator names through the out/outln helpers, so
 * the result is a stream of tokens that a PostScript interpreter runs later. Values such as string
 * widths are computed by that interpreter on its operand stack, not in Java. The constructor
 * writes the header and font definitions first, drawing calls then add to the page, and dispose
 * ends the page and closes the writer, so it must be called last. numberOfNewPaths_ records
 * whether a path has been opened since the last fill or draw.
 */
package cebl.graphix;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Writer;

public class PostScriptGraphics extends AbstractCoolGraphics {
  
  /**
   * Page size in PostScript units, which are points of 1/72 inch by default; with both minimums at
   * 0, drawable coordinates run from 0 to 600 across and 0 to 900 up.
   */
  private static final double PS_PAGE_WIDTH = 600;
  private static final double PS_PAGE_HEIGHT = 900;

  /**
   * Names of the PostScript variables that outputFontVariables defines and that the makeFont
   * methods select with setfont.
   */
  private static final String HEADING_VAR_NAME = "HEADING";
  private static final String NORMAL_VAR_NAME = "NORMAL";
  private static final String SMALL_VAR_NAME = "SMALL";
  private static final String HILITE_VAR_NAME = "HILITE";

  private static final String DEFAULT_HEADING_FONT_NAME = "Helvetica-Bold";
  private static final int DEFAULT_HEADING_FONT_SIZE = 20;

  private static final String DEFAULT_NORMAL_FONT_NAME = "Helvetica";
  private static final int DEFAULT_NORMAL_FONT_SIZE = 12;

  private static final String DEFAULT_SMALL_FONT_NAME = "Helvetica";
  private static final int DEFAULT_SMALL_FONT_SIZE    = 8;


  private static final String DEFAULT_HILITE_FONT_NAME = "Helvetica-Oblique";
  private static final int DEFAULT_HILITE_FONT_SIZE = 9;

  /**
   * Read by outputFontVariables during construction; the sizes are also copied into
   * currentFontHeight_ whenever a font is selected.
   */
  private String headingFontName_ = DEFAULT_HEADING_FONT_NAME;
  private int headingSize_        = DEFAULT_HEADING_FONT_SIZE;

  private String normalFontName_ = DEFAULT_NORMAL_FONT_NAME;
  private int normalSize_        = DEFAULT_NORMAL_FONT_SIZE;

  private String hiliteFontName_ = DEFAULT_HILITE_FONT_NAME;
  private int hiliteSize_        = DEFAULT_HILITE_FONT_SIZE;

  private String smallFontName_ = DEFAULT_SMALL_FONT_NAME;
  private int smallSize_        = DEFAULT_SMALL_FONT_SIZE;


  /**
   * Operator names written verbatim into the output; each helper whose name ends in PS emits one
   * of them.
   */
  private static final String CURRENT_POINT_COMMAND = "currentpoint";
  private static final String DUP_COMMAND           =  "dup";
  private static final String ROLL_COMMAND          =  "roll";

  private static final String G_RESTORE_COMMAND =  "grestore";
  private static final String G_SAVE_COMMAND    =  "gsave";

  private static final String MOVE_TO_COMMAND =   "moveto";
  private static final String LINE_TO_COMMAND =   "lineto";

  private static final String RMOVE_TO_COMMAND =  "rmoveto";
  private static final String RLINE_TO_COMMAND =  "rlineto";

  private static final String CLOSE_PATH_COMMAND = "closepath";
  private static final String NEW_PATH_COMMAND   = "newpath";
  private static final String FILL_COMMAND       = "fill";
  private static final String STROKE_COMMAND     = "stroke";

  private static final String SCALE_COMMAND      = "scale";
  private static final String TRANSLATE_COMMAND  = "translate";
  private static final String ARC_COMMAND        = "arc";

  private static final String SHOW_PAGE_COMMAND  = "showpage";
  private static final String SHOW_COMMAND       = "show";

  private static final String FIND_FONT_COMMAND  = "findfont";
  private static final String SCALE_FONT_COMMAND = "scalefont";
  private static final String SET_FONT_COMMAND   = "setfont";

  private static final String STRING_WIDTH_COMMAND = "stringwidth";

  private static final String ADD_COMMAND = "add";
  private static final String SUB_COMMAND = "sub";
  private static final String DIV_COMMAND = "div";
  private static final String MUL_COMMAND = "mul";
  private static final String NEG_COMMAND = "neg";

  private static final String DEF_COMMAND  = "def";
  private static final String POP_COMMAND  = "pop";
  private static final String EXCH_COMMAND = "exch";

  private static final String PSTACK_COMMAND        = "pstack";
  private static final String PRINT_TOP_COMMAND     = "==";

  private static final String SET_RGB_COLOUR_COMMAND = "setrgbcolor";
  private static final String SET_GRAY_COMMAND       = "setgray";

  private static final String DO_RECT_COMMAND = "doRect";


  /**
   * Every token goes through this writer, and dispose closes it.
   */
  PrintWriter output_;
  /**
   * Zero means no path has been opened since the last fill or draw; checkPath emits newpath and
   * sets it to 1, and fill and draw reset it to 0.
   */
  int numberOfNewPaths_ = 0;

  /**
   * When false, outComment and outStressedComment emit nothing, while the force variants still
   * write.
   */
  boolean commentCode_  = true;

  /**
   * Point size of the selected font, used by drawString as an estimate of text height for its
   * vertical offsets.
   */
  double currentFontHeight_;

  public
  PostScriptGraphics(Writer out) {
    super();
    output_   = new PrintWriter(out);
    // The header must be the first line of the file. The font names must be defined before
    // setFont(NORMAL) emits NORMAL setfont, because PostScript looks the name up when the file
    // runs.
    outputBeginning();
    setFont(NORMAL);
  }

  //RealPoints and R3s
  
  public void
  push(RealPoint p) {
    push(p.x,p.y);
  }

  public void
  push(double x, double y) {
    // Leaves x and y on the PostScript operand stack with no operator; a later bare moveTo(),
    // drawTo() or popCurrentPoint consumes them.
    out(x);
    out(y);
  }

  public void pushCurrentPoint() {
    // currentpoint pushes the current x and y, so this pairs with popCurrentPoint to return to a
    // saved position.
    currentPointPS();
  }

  //Basics
  public double getPageWidth(){
    return PS_PAGE_WIDTH;
  }
  
  public double getPageHeight() {
    return PS_PAGE_HEIGHT;
  }

  public double getPageMinimumX() { return 0; }
  public double getPageMinimumY() { return 0; }

  public void drawLine(double x1, double y1, double x2, double y2) {
    // Opens no new path, so this segment joins any path already under construction before the
    // stroke.
    moveToPS(x1,y1);
    lineToPS(x2,y2);
    strokePS();
  }

  public void drawRect(double x, double y, double width, double height) {
    // doRect adds three sides and closepath draws the fourth back to (x, y); for x=10, y=20, width
    // 30, height 5 the corners are (10,20), (40,20), (40,25), (10,25).
    newPathPS();
    doRect(x, y, width, height);
    closePathPS();
    strokePS();
  }

  public void fillRect(double x, double y, double width, double height) {
    newPathPS();
    doRect(x, y, width, height);
    closePathPS();
    fillPS();
  }

  public void setColor(Color c) {
    setRGBColour(c);
  }

  //Drawing Commands

  public void setCurrentPoint(double x1, double y1) {
    // A path is opened only at the first positioning after a fill or draw, so consecutive calls
    // add subpaths to one path.
    checkPath();
    moveToPS(x1,y1);
  }

  public void popCurrentPoint() {
    checkPath();
    // The bare moveto consumes the two numbers left by pushCurrentPoint or push.
    moveToPS();
  }
  

  public void drawTo(double x1, double y1) {
    // Unlike setCurrentPoint, this skips checkPath, so a current point must already exist or the
    // interpreter reports an error.
    lineToPS(x1,y1);
  }

  public void moveTo(double x1, double y1) {
    moveToPS(x1,y1);
  }

  public void moveTo() {
    // Expects x and y already on the operand stack.
    moveToPS();
  }

  public void drawTo() {
    lineToPS();
  }

  public void newPath() {
    // numberOfNewPaths_ is left unchanged, so a following setCurrentPoint can emit a second
    // newpath while the counter is zero.
    newPathPS();
  }

  public void fill() {
    fillPS();
    // Resetting makes the next setCurrentPoint or popCurrentPoint start a fresh path.
    numberOfNewPaths_ = 0;
  }

  public void draw() {
    strokePS();
    numberOfNewPaths_ = 0;
  }


  //Ovals
  public void
  drawOval(double x, double y, double width, double height) {
    outComment("%drawOval");
    // A sweep of 2π radians from angle 0, which doArc turns into 0 to 360 degrees.
    doArc(x, y, width, height,0,Math.PI*2,true,false);
  }

  public void
  fillOval(double x, double y, double width, double height) {
    outComment("%fillOval");
    doArc(x, y, width, height,0,Math.PI*2,true,true);
  }



  public void plotPoint(int type, double x, double y) {
    // Passes a size argument of 5.0 to the four-argument overload.
    plotPoint(type, x, y, 5.0);
  }

  public void
  drawArc(double x, double y, double width, double height,
		    double startAngle, double arcAngle) {
    outComment("drawArc");
    // Angles are in radians, since doArc normalises them against Math.PI before converting.
    doArc(x, y,width,height,startAngle, arcAngle,true, false);
  }

  //Polygons


  public void drawPolygon(RealPolygon toDraw) {
    // At least one point is needed, because points[0] throws ArrayIndexOutOfBoundsException on an
    // empty array; closepath supplies the edge from the last point back to the first.
    RealPoint[] points = toDraw.getPoints();
    newPathPS();
    moveToPS(points[0]);
    for(int i=1;i<points.length;i++)
      lineToPS(points[i]);
    closePathPS();
    strokePS();
  }

  public void fillPolygon(RealPolygon toDraw) {
    RealPoint[] points = toDraw.getPoints();
    newPathPS();
    moveToPS(points[0]);
    for(int i=1;i<points.length;i++)
      lineToPS(points[i]);
    closePathPS();
    fillPS();
  }

  //Destroying

  public void dispose() {
    // showpage outputs the page; closing the PrintWriter also closes the Writer given to the
    // constructor, so no drawing can follow.
    showPagePS();
    outputEnd();
    output_.close();
  }

  //Fonts and Fonting

  private final void setFont(int fontType) {
    setFontImpl(fontType);
  }

  /**
   * HEADING, SMALL and HILITE select their fonts; any other value, including the NORMAL used by
   * the constructor, selects normal.
   */
  protected void setFontImpl(int fontType) {
    switch(fontType) {
      case HEADING:
	makeFontHeading();
	break;
      case SMALL:
	makeFontSmall();
	break;
      case HILITE:
	makeFontHilite();
	break;
      default:
	makeFontNormal();
	break;
    }
  }
  /**
   * Returns fixed estimates whatever fontType is, not measurements of the PostScript fonts.
   */
  public CoolFontMetrics getFontMetrics(int fontType) {
    return new SimpleFontMetrics();
  }

  public CoolFontMetrics getDownwardFontMetrics(int fontType) {
    return new SimpleFontMetrics();
  }


  //String drawing


  public void drawString(String s, double x, double y, int alignment) {
    // Alignments: NORTH centre/baseline, NORTH_EAST left/baseline, EAST left/middle, SOUTH_EAST
    // left/below, SOUTH centre/below, SOUTH_WEST right/below, WEST right/middle, NORTH_WEST
    // right/baseline, CENTER centre/middle. "Below" means y minus the font size, and "middle"
    // means y minus half of it. Any other code shows "Error!" at (x, y).
    switch(alignment) {
      case NORTH:
	// Stack trace for a string 60 units wide at x=100: dup, stringwidth and pop leave (s) 60; div
	// by 2 and neg give (s) -30; adding x gives (s) 70; y and moveto leave (s) for show. The text
	// starts at 70, centred on 100.
	outputString(s);
	pushStringWidth(true);
	div(2.0);
	negPS();
	add(x);
	out(y);
	moveToPS();
	showPS();
	break;
      case NORTH_EAST:
	show(s,x,y);
	break;
      case EAST:
	// x is used directly and the middle offset is worked out in Java from the font size; a
	// 12-point font at y=50 puts the baseline at 44.
	outputString(s);
	out(x);
	out(y - currentFontHeight_/2);
	moveToPS();
	showPS();
	break;
      case SOUTH_EAST:
	outputString(s);
	out(x);
	out(y-currentFontHeight_);
	moveToPS();
	showPS();
	break;
      case SOUTH:
	outputString(s);
	pushStringWidth(true);
	div(2.0);
	negPS();
	add(x);
	out(y - currentFontHeight_);
	moveToPS();
	showPS();
	break;
      case SOUTH_WEST:
	// The full width rather than half is subtracted, so the string ends at x.
	outputString(s);
	pushStringWidth(true);
	negPS();
	add(x);
	out(y-currentFontHeight_);
	moveToPS();
	showPS();
	break;
      case WEST:
	outputString(s);
	pushStringWidth(true);
	negPS();
	add(x);
	out(y - currentFontHeight_/2);
	moveToPS();
	showPS();
	break;
      case NORTH_WEST:
	outputString(s);
	pushStringWidth(true);
	negPS();
	add(x);
	out(y);
	moveToPS();
	showPS();
	break;
      case CENTER:
	outputString(s);
	pushStringWidth(true);
	div(2.0);
	negPS();
	add(x);
	out(y-currentFontHeight_/2);
	moveToPS();
	showPS();
	break;
      default:
	// Goes through show, which calls the public moveTo and so moves without opening a path.
	show("Error!", x,y);
	break;
    }
  }


  //Ops on the PS stack


  private void cloneTopElements(int numberToClone) {
    // Copies the top n items while keeping their order. Trace for n=2 on a b: 2 -1 roll gives b a,
    // dup gives b a a, 3 1 roll gives a b a, 2 -1 roll gives a a b, dup gives a a b b, and 3 1
    // roll gives a b a b.
    outComment("Cloning top "+numberToClone+" elements.");
    rollPS(numberToClone,-1);
    for(int i =0;i<numberToClone;i++) {
      dupPS();
      rollPS(numberToClone+1,1);
      if(i !=numberToClone-1)
	rollPS(numberToClone,-1);
    }
  }

  /**
   * Emits "n j roll": j=1 moves the top item to the bottom of the n-item group, and j=-1 brings
   * the bottom item to the top.
   */
  private final void rollPS(int numberToRoll, int direction) {
    out(numberToRoll);
    out(direction);
    out(ROLL_COMMAND);
  }

  private final void gRestorePS() {
    out(G_RESTORE_COMMAND);
  }

  private final void gSavePS() {
    out(G_SAVE_COMMAND);
  }

  private final void dupPS() {
    out(DUP_COMMAND);
  }

  private final void currentPointPS() {
    out(CURRENT_POINT_COMMAND);
  }

  private final void doRect(double x, double y, double width, double height) {
    // Relative lines make only the start absolute; the path is left open at the fourth corner for
    // the caller to close.
    moveToPS(x,y);
    rLineToPS(width,0.0);
    rLineToPS(0.0,height);
    rLineToPS(-width,0.0);
  }


  private final void lineToPS(RealPoint rp) {
    out(rp.x);out(rp.y);lineToPS();
  }

  private final void lineToPS(double x, double y){
    out(x);out(y);lineToPS();
  }

  private final void lineToPS(int x, int y){
    out(x);out(y);lineToPS();
  }

  private final void lineToPS() {
    out(LINE_TO_COMMAND);
  }

  private final void rLineToPS(double x, double y){
    out(x);out(y);rLineToPS();
  }
  private final void rLineToPS(int x, int y){
    out(x);out(y);rLineToPS();
  }

  private final void rLineToPS() {
    out(RLINE_TO_COMMAND);
  }

  private final void moveToPS(double x, double y) {
    out(x);out(y);moveToPS();
  }
  private final void moveToPS(int x, int y) {
    out(x);out(y);moveToPS();
  }

  private final void moveToPS(RealPoint rp) {
    out(rp.x);out(rp.y);moveToPS();
  }

  private final void moveToPS() {
    out(MOVE_TO_COMMAND);
  }

  private final void rMoveToPS(double x, double y) {
    out(x);out(y);rMoveToPS();
  }

  private final void rMoveToPS(int x, int y) {
    out(x);out(y);rMoveToPS();
  }

  private final void rMoveToPS() {
    out(RMOVE_TO_COMMAND);
  }

  private final void finishPath() {
    for(int i=0;i<numberOfNewPaths_;i++)
      closePathPS();
  }

  private final void checkPath() {
    if(numberOfNewPaths_ == 0) {
      newPathPS();
      numberOfNewPaths_++;
    }
  }

  private final void closePathPS() {
    outln(CLOSE_PATH_COMMAND);
  }

  private final void newPathPS() {
    out(NEW_PATH_COMMAND);
  }

  private final void freshPath() {
    finishPath();
    newPathPS();
  }

  private final void fillPS() {
    outln(FILL_COMMAND);
  }

  private final void strokePS() {
    outln(STROKE_COMMAND);
  }

  private final void scalePS() {
    outln(SCALE_COMMAND);
  }

  private final void showPagePS() {
    outln(SHOW_PAGE_COMMAND);
  }

  private final void arcPS() {
    outln(ARC_COMMAND);
  }

  private final void scalePS(double width, double height) {
    out(width);out(height);scalePS();
  }

  private final void translatePS() {
    outln(TRANSLATE_COMMAND);
  }

  private final void translate(double x, double y) {
    out(x);out(y);translatePS();
  }

  private final void setGrayPS(double grayValue) {
    out(grayValue);setGrayPS();
  }

  private final void setGrayPS() {
    out(SET_GRAY_COMMAND);
  }

  private final void showPS(){
    out(SHOW_COMMAND);
  }

  private final void defPS() {
    outln(DEF_COMMAND);
  }

  private final void findFontPS() {
    out(FIND_FONT_COMMAND);
  }

  private final void scaleFontPS() {
    out(SCALE_FONT_COMMAND);
  }

  private final void setFontPS() {
    outln(SET_FONT_COMMAND);
  }

  private final void stringWidthPS() {
    outln(STRING_WIDTH_COMMAND);
  }

  private final void addPS() {
    outln(ADD_COMMAND);
  }

  private final void add(double value) {
    out(value);addPS();
  }

  private final void subPS() {
    outln(SUB_COMMAND);
  }

  private final void mulPS() {
    outln(MUL_COMMAND);
  }

  private final void divPS() {
    outln(DIV_COMMAND);
  }

  private final void div(double value) {
    out(value);divPS();
  }

  private final void negPS() {
    outln(NEG_COMMAND);
  }

  private final void popPS() {
    outln(POP_COMMAND);
  }

  private final void exchangePS() {
    outln(EXCH_COMMAND);
  }

  private final void printStackPS() {
    outln(PSTACK_COMMAND);
  }

  private final void printTopPS() {
    outln(PRINT_TOP_COMMAND);

  }

  private final void printDebug(String debugText) {
    outputString(debugText);
    printTopPS();
  }


  private final void show(String s,double x, double y) {
    moveTo(x, y);
    show(s);
  }

  private final void show(String s) {
    outputString(s);
    showPS();
  }

  private final void scale(double xScale, double yScale) {
    out(xScale);
    out(yScale);
    scalePS();
  }

  //Pushes one number on the stack - the height of the string at (0,0)

  private final void pushStringHeight(boolean keepStringOnStack) {
    if(keepStringOnStack) {
      dupPS();
    }
    stringWidthPS();
    exchangePS();
    popPS();
  }

  private final void pushStringWidth(boolean keepStringOnStack) {
    // stringwidth replaces the string with its x and y advance, and pop drops the y. The dup
    // beforehand keeps a copy of the string below the width for a later show.
    if(keepStringOnStack) {
      dupPS();
    }
    stringWidthPS();
    popPS();
  }

  private final void pushStringWidth(String s) {
    outputString(s);
    pushStringWidth(false);
  }

  private final void pushStringHeight(String s) {
    outputString(s);
    pushStringHeight(false);
  }


  private final void setRGBColour(Color c) {
    // Java colour components run from 0 to 255 and PostScript's from 0 to 1, so 255 gives 1.0 and
    // 128 about 0.502.
    setRGBColour(((double) c.getRed())/255.0,((double) c.getGreen())/255.0,((double) c.getBlue())/255.0);
  }

  private final void setRGBColour(double r, double g, double b) {
    out(r);out(g);out(b);setRGBColorPS();
  }

  private final void setRGBColorPS() {
    out(SET_RGB_COLOUR_COMMAND);
  }

  private final void arc(double x,double y,double radius,double startAngle,double endAngle) {
    out(x);out(y);out(radius);out(startAngle);out(endAngle);arcPS();
  }

  private void doArc(double x, double y,double width,double height,
		    double startAngle, double arcAngle,
		    boolean newPath, boolean fill) {
    // gsave and the matching grestore keep the translate and scale below from affecting later
    // drawing.
    gSavePS();
    if(newPath) newPathPS();
    // Normalises the start into [-π, π); for 3π/2 one pass gives -π/2, which becomes -90 degrees.
    while(startAngle<-Math.PI)
      startAngle+=Math.PI*2;
    while(startAngle>=Math.PI)
      startAngle-=Math.PI*2;
    startAngle = convertToDegrees(startAngle);
    arcAngle   = convertToDegrees(arcAngle);
    // arc draws counterclockwise, so a negative sweep becomes a positive one that ends where it
    // started: start 90 with sweep -45 becomes start 45, sweep 45, end 90.
    if(arcAngle<0) {
      startAngle = startAngle + arcAngle;
      arcAngle = -arcAngle;
    }
    // The arc is drawn as a circle of radius width/2 about the centre and then squashed vertically
    // by height/width; width 40 and height 20 give radius 20 and vertical scale 0.5, so the
    // half-height is 10.
    double cx = x + width/2;
    double cy = y + height/2;
    translate(cx,cy);
    scale(1,height/width);
    double endAngle = startAngle + arcAngle;
    arc(0, 0,(float)width/2.0,startAngle,endAngle);
    if(fill) {
      // Only a fill of a fresh path closes it; stroked arcs stay open, so a partial arc gets no
      // chord.
      if(newPath) closePathPS();
      fillPS();
    }
    else {
      strokePS();
    }
    gRestorePS();

  }


  private final void translateToCurrentPoint() {
    currentPointPS();
    translatePS();
  }

  private final void makeFontHeading() {
    // Emits "HEADING setfont", which relies on the definition from outputFontVariables, and
    // records the size for drawString's offsets.
    out(HEADING_VAR_NAME);
    setFontPS();
    currentFontHeight_ = headingSize_;
  }

  private final void makeFontHilite() {
    out(HILITE_VAR_NAME);
    setFontPS();
    currentFontHeight_ = hiliteSize_;
  }

  private final void makeFontNormal() {
    out(NORMAL_VAR_NAME);
    setFontPS();
    currentFontHeight_ = normalSize_;
  }

  private final void makeFontSmall() {
    out(SMALL_VAR_NAME);
    setFontPS();
    currentFontHeight_ = smallSize_;
  }

  public final void
  outFont(String fontName, int fontSize) {
    // Emits "/name findfont size scalefont", leaving the scaled font on the operand stack;
    // outFontDeclaration wraps this in /VAR ... def so it becomes a named variable.
    outVariableDeclaration(fontName);
    findFontPS();
    out(fontSize);
    scaleFontPS();
  }

  //lower level printing of strings.
  private final void out(String command) {
    output_.print(command+" ");
  }

  private final void outVariableDeclaration(String variable) {
    output_.print("/"+variable+" ");
  }

  private final void outNoSpace(String s) {
    output_.print(s);
  }

  private final void out(int value) {
    output_.print(value+" ");
  }
  /**
   * Uses Java's default double text, such as 12.0, while the int overload prints no decimal point.
   */
  private final void out(double value) {
    output_.print(value+" ");
  }

  private final void outputString(String s) {
    // s goes between the parentheses unchanged, so any PostScript string escaping must already be
    // applied by the caller.
    outNoSpace("(");
    outNoSpace(s);
    out(")");
  }

  //various ways to print things in postscript. Note that comments can be
  //turned off, but other ways to print will be effective.

  private final void outComment(String comment) {
    if(commentCode_) {
      output_.println("%"+comment);
    }
  }

  private final void forceOutComment(String comment) {
    output_.println("%"+comment);
  }

  private final void outStressedComment(String command) {
    if(commentCode_) {
      output_.println("%%"+command);
    }
  }

  private final void forceOutStressedComment(String command) {
    output_.println("%%"+command);
  }

  private final void outln(String command) {
    output_.println(command);
  }

  private final void outln(String command, String comment) {
    if(commentCode_) {
      // The comment follows two spaces and a %, which PostScript treats as a comment to the end of
      // the line.
      output_.println(command+"  %"+comment);
    }
    else {
      output_.println(command);
    }
  }

  //Now for procedures.

  private final void outputProcedure(String name, String body, String comment, boolean bind) {
    outln("/"+name+" { ","Procd define:"+comment);
    outln(body);
    if(bind)
      outln("} bind "+DEF_COMMAND,"%End proc");
    else
      outln(") "+DEF_COMMAND,"%End proc");
  }

  private final void startProcedure(String name, String comment) {
    // Opens a "/name {" procedure, which endProcedure closes with "} bind def".
    outln("/"+name+" { ","Proc define:"+comment);
  }

  private final void endProcedure() {
    endProcedure(true);
  }
  private final void endProcedure(boolean bind) {
    if(bind)
      outln("} bind "+DEF_COMMAND,"End proc");
    else
      outln(") "+DEF_COMMAND,"End proc");
  }

  //now we begin to output actual things.

  private final void outputHeader() {
    // Forced so it is written whether or not comments are enabled, since it must be the file's
    // first line; forceOutComment adds the leading %.
    forceOutComment("!PS-Adobe-2.0");
  }

  private final void outputDrawRecfgsgtProcedure() {
    startProcedure(DO_RECT_COMMAND, "Draw Rectangle Code");
    gSavePS();
    moveToPS();
    scalePS();
    rLineToPS(0,1);
    rLineToPS(1,1);
    rLineToPS(1,0);
    rLineToPS(0,0);
    gRestorePS();
    endProcedure();
  }

  private final void outFontDeclaration(String variableName, String fontName, int fontSize) {
    // Produces, for example, "/HEADING /Helvetica-Bold findfont 20 scalefont def".
    outVariableDeclaration(variableName);
    outFont(fontName, fontSize);
    defPS();
  }

  private final void outputFontVariables() {

    // Defines all four names that setFontImpl can select, so any font type can be chosen later.
    outFontDeclaration(HEADING_VAR_NAME, headingFontName_, headingSize_);
    outFontDeclaration(NORMAL_VAR_NAME,  normalFontName_,  normalSize_);
    outFontDeclaration(SMALL_VAR_NAME,   smallFontName_,   smallSize_);
    outFontDeclaration(HILITE_VAR_NAME,  hiliteFontName_,  hiliteSize_);

  }

  private final void outputBasicVariables() {
    outputFontVariables();
  }

  private final void outputBasicProcedures() {
  }

  private final void outputEnd() {
    // Written after showpage and forced whatever commentCode_ is.
    forceOutStressedComment("EndProlog");
  }


  private final void outputBeginning() {
    outputHeader();
    outputBasicVariables();
    outputBasicProcedures();
  }


}
