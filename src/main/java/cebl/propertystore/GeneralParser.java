package cebl.propertystore;

import cebl.util.ErrorTracker;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class GeneralParser extends lr_parser 
{
    public GeneralParser() {
    }

    /** Production table. */
    protected static final short[][] _production_table =
        lr_parser.unpackFromStrings(new String[] {""});

    /** Access to production table. */
    public short[][] production_table() {return _production_table;}

    /** Parse-action table. */
    protected static final short[][] _action_table =
        lr_parser.unpackFromStrings(new String[] {""});

    /** Access to parse-action table. */
    public short[][] action_table() {return _action_table;}

    /** <code>reduce_goto</code> table. */
    protected static final short[][] _reduce_table =
        lr_parser.unpackFromStrings(new String[] {""});

    /** Access to <code>reduce_goto</code> table. */
    public short[][] reduce_table() {return _reduce_table;}

    /** Instance of action encapsulation class. */
    protected CUP$GeneralParser$actions action_obj;

    /** Action encapsulation object initializer. */
    protected void init_actions()
        {
	  action_obj = new CUP$GeneralParser$actions(this);
        }

    /** Invoke a user supplied parse action. */
    public Symbol do_action(
        int                 act_num,
        lr_parser           parser,
        Stack               stack,
        int                 top)
        throws java.lang.Exception
        {
	  return action_obj.CUP$GeneralParser$do_action(act_num, parser, stack, top);
        }

    /** Indicates start state. */
    public int start_state() {return 0;}
    /** Indicates start production. */
    public int start_production() {return 1;}

    /** <code>EOF</code> Symbol index. */
    public int EOF_sym() {return 0;}

    /** <code>error</code> Symbol index. */
    public int error_sym() {return 1;}


    public Symbol scan() throws java.lang.Exception {
        return scanner.yylex();
    }
   
    GeneralScanner scanner;
    ErrorTracker et;
    
    public GeneralParser(GeneralScanner scanner_, ErrorTracker et_) {
        this();
        scanner = scanner_;
        et = et_;
    }
    
    void error(String type, String description) {
        if(et != null)
            et.addError(type, description);
    }

    void error(String type) {
        error(type, null);
    }
    
    ErrorTracker getErrorTracker() {
        return et;
    }
    
    
}
