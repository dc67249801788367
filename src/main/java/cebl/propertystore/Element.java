/*
 * Element is the base of the parsed property tree. Elements form singly linked sibling chains
 * through next_. A parsed chain is applied to a GeneralPropertyStore by walking it with
 * updateParent.
 */
package cebl.propertystore;

import cebl.util.ErrorTracker;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Symbol;

public abstract class Element {

    Element next_;
    
    public Element() {
        this(null);
    }
    
    public Element(Element next) {
        next_ = next;
    }
    
    public Element getNext() {
        return next_;
    }
    
    public void setNext(Element e) {
        next_ = e;
    }
    
    
    /**
     * The scanner and the parser share one tracker, so lexical and syntax errors collect together,
     * and et must not be null. The root is returned only when et.hasErrors is false and null
     * otherwise. Non-IO failures are printed and wrapped in an IOException.
     */
    public static final Element parse(Reader reader, ErrorTracker et) throws IOException {
        GeneralScanner gs = new GeneralScanner(reader);
        gs.setErrorTracker(et);
        GeneralParser gp = new GeneralParser(gs, et);
        
        try {
            Symbol s = gp.parse();
            if(!et.hasErrors())
                return (Element) s.value;
            return null;
        } catch(IOException ie) {
            throw ie;
        } catch(Exception e) {
            e.printStackTrace();
            throw new IOException("General IO error:" + e);
        }
    }
    
    public abstract void updateParentImpl(GeneralPropertyStore gps);
    
    
    /**
     * Applies this element, then recurses into next_ with the same store, so siblings are handled
     * in order. Recursion depth grows with the length of the chain.
     */
    public final void updateParent(GeneralPropertyStore gps) {
        updateParentImpl(gps);
        if(next_ != null)
            next_.updateParent(gps);
    }
    

}
