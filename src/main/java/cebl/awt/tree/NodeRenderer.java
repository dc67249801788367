/*
 * Defines how one tree node is measured and painted, and builds the renderers that do it, either
 * text with a +/- marker or text with open/closed folder images and an optional per-node image.
 * Utils.getFactory reads the Renderer property from a PropertyStore and returns a Factory. Each
 * generate call on that Factory yields a NodeRenderer that shares the Factory's colour manager
 * and, for images, its image manager. A caller must call setup with a node type and font metrics
 * before getNodeSize, getTabSize or paint, because those read the label, glyph and image sizes
 * that setup computes and stores. setText changes the label and re-runs that layout with the last
 * type.
 */
package cebl.awt.tree;

import cebl.awt.GuiComponentFactory;
import cebl.awt.Util;
import cebl.awt.font.FontMetricsProvider;
import cebl.propertystore.PropertyStore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;

/** This class provides an abstraction of the rendering process
  * of one node of the tree structure. It may choose to render
 * text and/or an image, in any combination.
  */
  public interface NodeRenderer
    {
    /** Render this tree with an <code>OPENED</code> look. */
    public static final int OPENED = 0;

    /** Render this tree with a <code>CLOSED</code> look.*/
    public static final int CLOSED = 1;

    /** Render this tree with a <code>LEAF</code> look. */
    public static final int LEAF = 2;

    /**
     * Holds the factory-selection logic and the private renderer, factory and manager classes;
     * everything outside reaches them only through the Factory and NodeRenderer interfaces.
     */
    class Utils
        {
        public static final String IMAGE_RENDERER_NAME="image";

        /**
         * getFactory builds the simple renderer for any Renderer value other than
         * IMAGE_RENDERER_NAME, so this string is just one of the values that selects it.
         */
        public static final String SIMPLE_RENDERER_NAME="simple";

        public static final String RENDERER_PROPERTY_NAME="Renderer";

        public static final String IMAGE_RENDERER_SUB_STORE_NAME="image_renderer";

        public static final String SIMPLE_RENDERER_SUB_STORE_NAME="simple_renderer";

        /**
         * Because the default names the image renderer, a store with no Renderer property gets
         * folder images unless they fail to load.
         */
        public static final String RENDERER_DEFAULT_VALUE=IMAGE_RENDERER_NAME;

        /**
         * Uses the colour manager's built-in colours and reads no properties at all.
         */
        public static final Factory getSimpleFactory()
            {
            return new SimpleRendererFactory();
            }

        /**
         * Reads the colour properties directly from ps, whereas getFactory first descends into the
         * SIMPLE_RENDERER_SUB_STORE_NAME sub-store.
         */
        public static final Factory getSimpleFactory(PropertyStore ps)
            {
            return new SimpleRendererFactory(ps);
            }

        /**
         * ps is the parent of the COLOUR_SUB_STORE_NAME and IMAGE_SUB_STORE_NAME sub-stores; an
         * IOException from loading the open or closed image reaches the caller.
         */
        public static final Factory getImageFactory(PropertyStore ps,GuiComponentFactory guiFactory)  throws java.io.IOException
            {
            return new ImageRendererFactory(ps,guiFactory);
            }

        /** Based on the properties in <code>ps</code> return a factory
          * for NodeRenderer's.
          * @param ps The PropertyStore to look in to get the name of the
          * a Factory block and all the parameters of it.
          * @param guiFactory The content provider.
          */
        public static final Factory getFactory(PropertyStore ps,GuiComponentFactory guiFactory)
            {
            // The comparison below ignores case, so "Image" or "IMAGE" also selects the image
            // renderer.
            String rendererType=ps.getString(RENDERER_PROPERTY_NAME,RENDERER_DEFAULT_VALUE);

            Factory renderer=null;

            if (rendererType.equalsIgnoreCase(IMAGE_RENDERER_NAME))
                {
                try
                    {
                    // Image settings live under the image_renderer sub-store, so a colour is found
                    // at image_renderer, then colour, then for example selected_colour.
                    return new ImageRendererFactory(ps.getSubStore(IMAGE_RENDERER_SUB_STORE_NAME,true),guiFactory);
                    }
                catch (java.io.IOException e)
                    {
                    // A failure to load the folder images is printed and then falls through, so
                    // the caller still gets a working simple renderer factory.
                    e.printStackTrace();
                    }
                }

            // Reached for every non-image type and after an image load failure; the simple
            // renderer reads its colours straight from this sub-store, with no colour level
            // beneath it.
            return new SimpleRendererFactory(ps.getSubStore(SIMPLE_RENDERER_SUB_STORE_NAME,true));
            }

        /**
         * Every renderer it generates shares the one colour manager given at construction, so
         * colours are decoded once per factory rather than once per node.
         */
        private static class SimpleRendererFactory implements Factory
            {
            /**
             * Built with the default, property-free colour manager.
             */
            static final Factory INSTANCE=new SimpleRendererFactory();

            SimpleRendererColourManager colourManager_;

            public SimpleRendererFactory(SimpleRendererColourManager colourManager)
                {
                colourManager_=colourManager;
                }

            public SimpleRendererFactory(PropertyStore ps)
                {
                this(new SimpleRendererColourManager(ps));
                }

            public SimpleRendererFactory()
                {
                this(new SimpleRendererColourManager());
                }

            /**
             * relatedImageName is ignored: simple renderers draw only text.
             */
            public NodeRenderer generate(String label,String relatedImageName)
                {
                return new SimpleRenderer(colourManager_,label);
                }
            }

        /**
         * Loads the open and closed folder images once, in the constructor, and hands the same
         * colour and image managers to every renderer it generates.
         */
        private static class ImageRendererFactory implements Factory
            {
            SimpleRendererColourManager colourManager_;
            ImageRendererManager imageManager_;

            public ImageRendererFactory(SimpleRendererColourManager colourManager,ImageRendererManager imageManager)
                {
                colourManager_=colourManager;
                imageManager_=imageManager;
                }

            public ImageRendererFactory(PropertyStore ps,GuiComponentFactory guiFactory) throws java.io.IOException
                {
                // Colours come from the colour sub-store and image names from the image sub-store
                // of ps; an image load failure aborts construction with IOException.
                this(new SimpleRendererColourManager(ps.getSubStore(COLOUR_SUB_STORE_NAME,true)),
                     new ImageRendererManager(ps.getSubStore(IMAGE_SUB_STORE_NAME,true),guiFactory));
                }

            public NodeRenderer generate(String label,String relatedImageName)
                {
                // A null name means the node has only the folder image (for non-leaves) and its
                // label.
                if (relatedImageName==null)
                    {
                    return new ImageRenderer(colourManager_,imageManager_,label);
                    }
                else
                    {
                    try
                        {
                        Dimension relatedImageSize=new Dimension();

                        // fullyLoadImage writes the loaded image's width and height into
                        // relatedImageSize, which the renderer later uses for layout.
                        Image relatedImage=imageManager_.fullyLoadImage(relatedImageName,relatedImageSize);

                        return new ImageRenderer(colourManager_,imageManager_,label,relatedImage,relatedImageSize);
                        }
                    catch (java.io.IOException e)
                        {
                        // A related image that fails to load is dropped without notice; the node
                        // is rendered as if no name had been given.
                        return new ImageRenderer(colourManager_,imageManager_,label);
                        }
                    }
                }
            }

        /**
         * Owns the open and closed folder images and the smallest box that holds either one, so
         * non-leaf nodes keep the same width and text position whether open or closed.
         */
        private static class ImageRendererManager
            {
            Image openFolder_;
            Image closedFolder_;
            Dimension openSize_;
            Dimension closedSize_;
            Dimension totalSize_;
            GuiComponentFactory guiFactory_;

            public ImageRendererManager(PropertyStore ps,GuiComponentFactory guiFactory)  throws java.io.IOException
                {
                String openName=ps.getString(OPEN_IMAGE_PROPERTY_NAME,OPEN_IMAGE_DEFAULT_VALUE);
                String closedName=ps.getString(CLOSED_IMAGE_PROPERTY_NAME,CLOSED_IMAGE_DEFAULT_VALUE);

                openSize_=new Dimension();
                guiFactory_=guiFactory;
                closedSize_=new Dimension();

                // Each call fills its Dimension with the loaded image's size; an IOException here
                // propagates out of the constructor.
                openFolder_=guiFactory.fullyLoadImage(openName,openSize_);
                closedFolder_=guiFactory.fullyLoadImage(closedName,closedSize_);

                // For example, an open image of 16x12 and a closed image of 20x14 give a total box
                // of 20x14.
                totalSize_=new Dimension(
                                         Math.max(openSize_.width,closedSize_.width),
                                         Math.max(openSize_.height,closedSize_.height)
                                         );
                }

            public final int getTotalHeight()
                {
                return totalSize_.height;
                }

            public final int getTotalWidth()
                {
                return totalSize_.width;
                }

            /**
             * Lets the image factory load per-node related images through the same
             * GuiComponentFactory as the folder images.
             */
            public Image fullyLoadImage(String accessName,Dimension sizeStore) throws IOException
                {
                return guiFactory_.fullyLoadImage(accessName,sizeStore);
                }

            /**
             * Centres the chosen image in the total box: with the sizes above, the open image is
             * drawn at x+(20-16)/2 = x+2 and y+(14-12)/2 = y+1, while the closed image fills the
             * box at x, y.
             */
            public final void paint(Graphics g,boolean open,int x,int y,ImageObserver observer)
                {
                if (open)
                    {
                    g.drawImage(openFolder_,x+(totalSize_.width-openSize_.width)/2,y+(totalSize_.height-openSize_.height)/2,observer);
                    }
                else
                    {
                    g.drawImage(closedFolder_,x+(totalSize_.width-closedSize_.width)/2,y+(totalSize_.height-closedSize_.height)/2,observer);
                    }
                }
            }

        /**
         * Holds the four colours both renderer types read directly through these fields: selection
         * fill, selected text, normal text and highlight outline.
         */
        private static class SimpleRendererColourManager
            {
            /**
             * These built-in values are what the no-argument constructor leaves in place; the
             * property constructor uses the String defaults declared on NodeRenderer instead, so a
             * missing selection property gives SELECTED_COLOUR_DEFAULT_VALUE, not this darker
             * green.
             */
            Color selectedColour_=Color.green.darker();
            Color selectedTextColour_=Color.white;
            Color normalTextColour_=Color.black;
            Color higlightColour_=Color.yellow;
            
            public SimpleRendererColourManager()
                {
                selectedColour_=Color.green.darker();
                selectedTextColour_=Color.white;
                normalTextColour_=Color.black;
                higlightColour_=Color.yellow;
                }

            /**
             * Each property is read with its declared default and turned into a Color by
             * Util.decodeColor, so a store without these properties still yields all four colours.
             */
            public SimpleRendererColourManager(PropertyStore ps)
                {
                selectedColour_=Util.decodeColor(ps.getString(SELECTED_COLOUR_PROPERTY_NAME,SELECTED_COLOUR_DEFAULT_VALUE));
                selectedTextColour_=Util.decodeColor(ps.getString(SELECTED_TEXT_COLOUR_PROPERTY_NAME,SELECTED_TEXT_COLOUR_DEFAULT_VALUE));
                normalTextColour_=Util.decodeColor(ps.getString(NORMAL_TEXT_COLOUR_PROPERTY_NAME,NORMAL_TEXT_COLOUR_DEFAULT_VALUE));
                higlightColour_=Util.decodeColor(ps.getString(HILITE_COLOUR_PROPERTY_NAME,HILITE_COLOUR_DEFAULT_VALUE));
                }
            }

        /**
         * Draws a label and, for non-leaf nodes, a leading "+" or "-" column; sizes are recomputed
         * on every setup call rather than cached.
         */
        private static class SimpleRenderer implements NodeRenderer
            {
            /** Width at north and south edge of node. */
            static final int PADDING=2;

            /** Space between +/- and node. */
            static final int PLUS_MINUS_GAP=10;

            /**
             * Layout widths and heights are measured with this font's metrics.
             */
            static final Font FONT=new Font("times",Font.PLAIN,12);

            String label_;

            /**
             * Full line height from FontMetrics.getHeight, used for both node height and baseline.
             */
            int labelHeight_;

            int labelWidth_;

            /**
             * The wider of the "+" and "-" glyphs, so the label does not shift when a node toggles
             * between open and closed.
             */
            int plusMinusWidth_;

            /**
             * Subtracted from the line height to place the text baseline.
             */
            int descent_;

            SimpleRendererColourManager colourManager_;

            /**
             * One of OPENED, CLOSED or LEAF; it is 0, which equals OPENED, until setup is first
             * called.
             */
            int type_;

            public SimpleRenderer(SimpleRendererColourManager colourManager,String label)
                {
                colourManager_=colourManager;
                label_=label;
                }

            /**
             * Stores the type and measures the current label, glyph widths, height and descent
             * with the supplied metrics; the size and paint methods use only these stored values.
             */
            public void setup(int type,FontMetricsProvider fontMetrics)
                {
                type_=type;

                boolean leaf=(type==LEAF);

                FontMetrics fm=fontMetrics.getFontMetrics(FONT);

                labelWidth_=fm.stringWidth(label_);
                plusMinusWidth_=Math.max(fm.charWidth('+'),fm.charWidth('-'));
                labelHeight_=fm.getHeight();
                descent_=fm.getDescent();
                }

            /**
             * Re-measures with the last type given to setup, so the node size follows the new
             * label at once.
             */
            public void setText(String text,FontMetricsProvider fontMetrics)
                {
                label_=text;

                setup(type_,fontMetrics);
                }

            public String getText()
                {
                return label_;
                }

            /**
             * With label width 40, height 15 and glyph width 7, a leaf is 2*2+40 = 44 by 19, and a
             * non-leaf adds the gap and glyph: 44+10+7 = 61 by 19.
             */
            public Dimension getNodeSize()
                {
                if (type_==LEAF)
                    {
                    return new Dimension(2*PADDING+labelWidth_,2*PADDING+labelHeight_);
                    }
                else
                    {
                    return new Dimension(2*PADDING+labelWidth_+PLUS_MINUS_GAP+plusMinusWidth_,2*PADDING+labelHeight_);
                    }
                }

            /**
             * A non-leaf tab covers the padding, gap and glyph column, 4+10+7 = 21 wide in the
             * example above; a leaf has no tab.
             */
            public Dimension getTabSize()
                {
                if (type_==LEAF)
                    {
                    return new Dimension(0,0);
                    }
                else
                    {
                    return new Dimension(2*PADDING+PLUS_MINUS_GAP+plusMinusWidth_,2*PADDING+labelHeight_);
                    }
                }

            /**
             * Picks the text colour so it stays readable over the selection fill.
             */
            private final void setTextColour(Graphics g,boolean selected)
                {
                if (selected)
                    {
                    g.setColor(colourManager_.selectedTextColour_);
                    }
                else
                    {
                    g.setColor(colourManager_.normalTextColour_);
                    }
                }

            /**
             * The label's ascent part sits below the top padding: with y 100, height 15, descent 3
             * and padding 2, the baseline is 100+15-3+2 = 114.
             */
            public void paint(Graphics g,int x,int y,boolean selected,boolean highlighted,ImageObserver observer)
                {
                int baseLine=y+labelHeight_-descent_+PADDING;

                if (type_==LEAF)
                    {
                    // leaves are simple, draw text

                    if (selected)
                        {
                        g.setColor(colourManager_.selectedColour_);
                        // Selection fills the label plus padding on both sides, starting at the
                        // node's left edge.
                        g.fillRect(x,y,labelWidth_+2*PADDING-1,labelHeight_+2*PADDING-1);
                        }

                    if (highlighted)
                        {
                        g.setColor(colourManager_.higlightColour_);
                        // The -1 keeps the outline inside the 2*PADDING+labelWidth_ width, since
                        // drawRect covers one pixel more than its width argument.
                        g.drawRect(x,y,labelWidth_+2*PADDING-1,labelHeight_+2*PADDING-1);
                        }

                    setTextColour(g,selected);

                    g.drawString(label_,x+PADDING,baseLine);
                    }
                else
                    {
                    // intermediate nodes are a little more complicated
                    // 1. leave a gap for plus/minus
                    // 2. draw text

                    if (selected)
                        {
                        g.setColor(colourManager_.selectedColour_);
                        // The fill starts after the +/- column, so only the label part of the node
                        // is highlighted.
                        g.fillRect(x+PLUS_MINUS_GAP+plusMinusWidth_,y,labelWidth_+2*PADDING-1,labelHeight_+2*PADDING-1);
                        }

                    if (highlighted)
                        {
                        g.setColor(colourManager_.higlightColour_);
                        g.drawRect(x+PLUS_MINUS_GAP+plusMinusWidth_,y,labelWidth_+2*PADDING-1,labelHeight_+2*PADDING-1);
                        }

                    setTextColour(g,selected);

                    // OPENED shows "-" and CLOSED shows "+"; LEAF never reaches this branch.
                    if (type_==OPENED)
                        {
                        g.drawString("-",x+PADDING,baseLine);
                        }
                    else
                        {
                        g.drawString("+",x+PADDING,baseLine);
                        }

                    setTextColour(g,selected);

                    // The label starts PADDING to the right of where the selection box begins,
                    // matching the leaf layout.
                    g.drawString(label_,x+PADDING+PLUS_MINUS_GAP+plusMinusWidth_,baseLine);
                    }
                }
            }

        /**
         * Draws a label together with the manager's folder image for non-leaf nodes and an
         * optional per-node related image; layout is computed in setup and cached until the type
         * or text changes.
         */
        private static class ImageRenderer implements NodeRenderer
            {
            /** Width at north and south edge of node. */
            static final int PADDING=3;

            /** Space between +/- and node. */
            static final int PLUS_MINUS_GAP=10;

            /**
             * Horizontal gap between the related image and the label.
             */
            static final int IMAGE_PAD=PADDING+3;

            static final Font FONT=new Font("times",Font.PLAIN,12);
            
            /**
             * A single shared zero-size Dimension returned as every leaf's tab size, so callers
             * must not modify it.
             */
            static final Dimension EMPTY=new Dimension(0,0);

            String label_;

            /**
             * Null when the node has no related image, in which case imageSize_ is also null.
             */
            Image image_;

            Dimension imageSize_;

            int labelHeight_;

            int labelWidth_;

            /**
             * Tallest of the folder box, the label and the related image; it sets the height of
             * non-leaf nodes.
             */
            int totalHeight_;

            int descent_;

            SimpleRendererColourManager colourManager_;

            ImageRendererManager imageManager_;

            /**
             * Null until setup runs, and reset to null by setText to force the layout to be
             * recomputed.
             */
            Dimension nodeSize_;

            Dimension tabSize_;

            /**
             * Offset of the label from the node's left edge; the selection box starts PADDING
             * before it.
             */
            int textIndent_;

            /**
             * Offset of the related image from the node's left and top edges.
             */
            int imageXIndent_;

            int imageYIndent_;

            int type_;

            public ImageRenderer(SimpleRendererColourManager colourManager,ImageRendererManager imageManager,String label)
                {
                // Builds a node with no related image.
                this(colourManager,imageManager,label,null,null);
                }

            public ImageRenderer(SimpleRendererColourManager colourManager,ImageRendererManager imageManager,String label,Image image,Dimension imageSize)
                {
                colourManager_=colourManager;
                label_=label;
                image_=image;
                imageSize_=imageSize;
                imageManager_=imageManager;
                }

            public void setup(int type,FontMetricsProvider fontMetrics)
                {
                // Skips recomputing when a layout already exists for the same type, so repeated
                // setup calls with an unchanged type are cheap; setText clears nodeSize_ so a new
                // label is still measured.
                if (nodeSize_!=null && type_==type) return;

                type_=type;

                boolean leaf=(type==LEAF);

                FontMetrics fm=fontMetrics.getFontMetrics(FONT);

                labelWidth_=fm.stringWidth(label_);
                labelHeight_=fm.getHeight();

                if (image_!=null)
                    {
                    // For example, a related image 16 high, a folder box 14 high and a label 15
                    // high give a total height of 16.
                    totalHeight_=Math.max(imageSize_.height,Math.max(imageManager_.getTotalHeight(),labelHeight_));
                    }
                else
                    {
                    totalHeight_=Math.max(imageManager_.getTotalHeight(),labelHeight_);
                    }

                descent_=fm.getDescent();

                if (image_!=null)
                    {
                    // Centres the related image vertically: with total height 20 and image height
                    // 16, it sits 3+(20-16)/2 = 5 below the top.
                    imageYIndent_=PADDING+(totalHeight_-imageSize_.height)/2;

                    if (leaf)
                        {
                        // For a leaf with a 16-wide image and a 40-wide label, the width is
                        // 16+6+6+40 = 68 and the text starts at 16+3+6 = 25, six pixels past the
                        // image, which starts at PADDING.
                        nodeSize_=new Dimension(
                                                imageSize_.width+2*PADDING+IMAGE_PAD+labelWidth_,
                                                2*PADDING+Math.max(labelHeight_,imageSize_.height)
                                                );

                        textIndent_=imageSize_.width+PADDING+IMAGE_PAD;
                        }
                    else
                        {
                        // With a 20-wide folder box, a 16-wide image and a 40-wide label, the
                        // width is 6+20+16+6+10+40 = 98 and the text starts at 16+3+6+10+20 = 55,
                        // which is IMAGE_PAD past the image's right edge at 33+16 = 49.
                        nodeSize_=new Dimension(
                                                2*PADDING+imageManager_.getTotalWidth()+imageSize_.width+
                                                2*PADDING+PLUS_MINUS_GAP+labelWidth_,
                                                2*PADDING+totalHeight_
                                                );

                        textIndent_=imageSize_.width+PADDING+IMAGE_PAD+PLUS_MINUS_GAP+imageManager_.getTotalWidth();
                        }
                    }
                else
                    {
                    if (leaf)
                        {
                        // A leaf without an image is just the padded label, with the text at
                        // PADDING.
                        nodeSize_=new Dimension(
                                                2*PADDING+labelWidth_,2*PADDING+labelHeight_
                                                );

                        textIndent_=PADDING;
                        }
                    else
                        {
                        // With a 20-wide folder box and a 40-wide label, the width is 6+20+10+40 =
                        // 76 and the text starts at 3+10+20 = 33, leaving PADDING on the right.
                        nodeSize_=new Dimension(
                                                2*PADDING+imageManager_.getTotalWidth()+PLUS_MINUS_GAP+labelWidth_,
                                                2*PADDING+totalHeight_
                                                );

                        textIndent_=PADDING+PLUS_MINUS_GAP+imageManager_.getTotalWidth();
                        }
                    }

                // For non-leaves, the tab width and the related image's x offset are both
                // PADDING+PLUS_MINUS_GAP plus the folder box width, for example 33, so the image
                // starts where the tab ends.
                if (leaf)
                    {
                    tabSize_=EMPTY;
                    imageXIndent_=PADDING;
                    }
                else
                    {
                    tabSize_=new Dimension(PADDING+PLUS_MINUS_GAP+imageManager_.getTotalWidth(),
                                           2*PADDING+totalHeight_);

                    imageXIndent_=PADDING+PLUS_MINUS_GAP+imageManager_.getTotalWidth();
                    }
                }

            /**
             * Clearing nodeSize_ first defeats the cache check in setup, which would otherwise
             * keep the old label's measurements.
             */
            public void setText(String text,FontMetricsProvider fontMetrics)
                {
                label_=text;

                nodeSize_=null;
                setup(type_,fontMetrics);
                }

            public String getText()
                {
                return label_;
                }

            /**
             * Returns null if setup has not yet been called.
             */
            public Dimension getNodeSize()
                {
                return nodeSize_;
                }

            public Dimension getTabSize()
                {
                return tabSize_;
                }

            private final void setTextColour(Graphics g,boolean selected)
                {
                if (selected)
                    {
                    g.setColor(colourManager_.selectedTextColour_);
                    }
                else
                    {
                    g.setColor(colourManager_.normalTextColour_);
                    }
                }

            /**
             * The baseline uses the label height, not totalHeight_, so the text sits PADDING below
             * the node's top rather than centred on taller images.
             */
            public void paint(Graphics g,int x,int y,boolean selected,boolean highlighted,ImageObserver observer)
                {
                int baseLine=y+labelHeight_-descent_+PADDING;

                // draw text

                g.setFont(FONT);

                if (selected)
                    {
                    g.setColor(colourManager_.selectedColour_);
                    // The selection fill covers the label plus padding on each side and the full
                    // node height, but not the folder or related image.
                    g.fillRect(x+textIndent_-PADDING,y,labelWidth_+PADDING+PADDING,nodeSize_.height);
                    }

                if (highlighted)
                    {
                    g.setColor(colourManager_.higlightColour_);
                    g.drawRect(x+textIndent_-PADDING,y,labelWidth_+PADDING+PADDING-1,nodeSize_.height-1);
                    }

                setTextColour(g,selected);

                g.drawString(label_,x+textIndent_,baseLine);

                if (type_!=LEAF)
                    {
                    // The folder image is drawn inside the top-left padding and centred within the
                    // manager's box; OPENED selects the open image, and CLOSED selects the closed
                    // one.
                    imageManager_.paint(g,type_==OPENED,x+PADDING,y+PADDING,observer);
                    }

                //draw relatedImage

                if (image_!=null)
                    {
                    // The related image is drawn last, at the offsets setup computed for the
                    // current type.
                    g.drawImage(image_,x+imageXIndent_,y+imageYIndent_,observer);
                    }
                }
            }

        }

     /**
      * Creates one renderer per node label; relatedImageName may be null, and only the image
      * factory uses it.
      */
     interface Factory
         {
         NodeRenderer generate(String label,String relatedImageName);
         }

     /**
      * Carries a single no-argument rebuild request.
      */
     interface RendererCallback
         {
         void pleaseRebuild();
         }

    // ----- color property -----

    /** The String name of the colour property which controls
        the background of a node when it's selected. */
    public static final String SELECTED_COLOUR_PROPERTY_NAME="selected_colour";

    /** The String default for <code>SELECTED_COLOUR_PROPERTY_NAME</code>.*/
    public static final String SELECTED_COLOUR_DEFAULT_VALUE="blue";

    /** The String name of the colour property which controls
        the color of the text of a node when it's selected. */
    public static final String SELECTED_TEXT_COLOUR_PROPERTY_NAME="selected_text_colour";

    /** The String default for <code>SELECTED_TEXT_COLOUR_PROPERTY_NAME</code>.*/
    public static final String SELECTED_TEXT_COLOUR_DEFAULT_VALUE="white";

    /** The String name of the colour property which controls
        the color of the text of a node when it's not selected. */
    public static final String NORMAL_TEXT_COLOUR_PROPERTY_NAME="normal_text_colour";

    /** The String default for <code>NORMAL_TEXT_COLOUR_PROPERTY_NAME</code>.*/
    public static final String NORMAL_TEXT_COLOUR_DEFAULT_VALUE="black";

    /** The String name of the colour property which controls
        the hilite color of a node when it's highlighted. */
    public static final String HILITE_COLOUR_PROPERTY_NAME="hilite_colour";

    /** The String default for <code>HILITE_COLOUR_PROPERTY_NAME</code>.*/
    public static final String HILITE_COLOUR_DEFAULT_VALUE="yellow";

    // ----- image property -----

    /** The String name of the String property which controls
        the name used to aquire the open image. */
    public static final String OPEN_IMAGE_PROPERTY_NAME="open_image";

    /** The String default for <code>OPEN_IMAGE_PROPERTY_NAME</code>.*/
    public static final String OPEN_IMAGE_DEFAULT_VALUE="./cebl_images/open.gif";

    /** The String name of the String property which controls
        the name used to aquire the closed image. */
    public static final String CLOSED_IMAGE_PROPERTY_NAME="closed_image";

    /** The String default for <code>CLOSED_IMAGE_PROPERTY_NAME</code>.*/
    public static final String CLOSED_IMAGE_DEFAULT_VALUE="./cebl_images/closed.gif";
    
    /** The name of the colour sub-store. */
    public static final String COLOUR_SUB_STORE_NAME="colour";

    /** The name of the image sub-store. */
    public static final String IMAGE_SUB_STORE_NAME="image";

    /** Set up this node. Call this before querying size, paints, etc. */
    void setup(int type, FontMetricsProvider fontMetrics);

    /** Get the size of this node. */
    Dimension getNodeSize();

    /** Get the size of this node's contribution to the tab. If this node is a 'leaf'
      * the this can return null or any <code>Dimension</code> it wants as
      * the tree knows it draws no tabs for leaf nodes.
      */
    Dimension getTabSize();

    /** Set the text of this renderer. */
    void setText(String text, FontMetricsProvider fontMetrics);

    /** Get the text of this renderer. */
    String getText();

    /** Paint this node. */
    void paint(Graphics g, int x, int y, boolean selected, boolean highlighted, ImageObserver observer);
    }
