/*
 * This is a table-driven LR parser for the property-store grammar. The java_cup base class runs
 * the parse loop over three packed tables and pulls tokens through scan from the GeneralScanner
 * handed in. On each reduction it calls do_action, which forwards to a separate action object.
 * Syntax errors are recorded in the ErrorTracker rather than printed or thrown, and an
 * unrecoverable error just stops the parse. Callers must therefore check the tracker to learn
 * whether the result can be used.
 */
package cebl.propertystore;

import cebl.util.ErrorTracker;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * The tables below are unpacked once, at class load, by lr_parser.unpackFromStrings into static
 * short arrays shared by every instance. The accessors hand out those same arrays, so they must
 * not be modified.
 */
public class GeneralParser extends lr_parser 
{
    /**
     * This leaves scanner and et null, and scan then has no token source. Parsing needs the
     * two-argument constructor, which chains here before setting both fields.
     */
    public GeneralParser() {
    }

    /** Production table. */
    protected static final short[][] _production_table =
        lr_parser.unpackFromStrings(new String[] {
    "\000\040\000\002\003\003\000\002\002\004\000\002\003" +
    "\004\000\002\003\004\000\002\003\005\000\002\003\005" +
    "\000\002\004\005\000\002\004\004\000\002\004\003\000" +
    "\002\004\006\000\002\004\005\000\002\004\004\000\002" +
    "\004\005\000\002\004\004\000\002\004\003\000\002\004" +
    "\004\000\002\004\005\000\002\004\003\000\002\004\004" +
    "\000\002\004\005\000\002\004\003\000\002\006\005\000" +
    "\002\006\003\000\002\007\004\000\002\010\004\000\002" +
    "\005\005\000\002\005\004\000\002\011\003\000\002\011" +
    "\003\000\002\011\003\000\002\011\003\000\002\011\003" +
    "" });

    /** Access to production table. */
    public short[][] production_table() {return _production_table;}

    /** Parse-action table. */
    protected static final short[][] _action_table =
        lr_parser.unpackFromStrings(new String[] {
    "\000\055\000\026\004\015\015\012\016\007\017\004\020" +
    "\020\021\010\022\021\023\017\024\013\025\022\001\002" +
    "\000\040\002\uffe5\004\uffe5\005\uffe5\007\uffe5\010\uffe5\011" +
    "\uffe5\015\uffe5\016\uffe5\017\uffe5\020\uffe5\021\uffe5\022\uffe5" +
    "\023\uffe5\024\uffe5\025\uffe5\001\002\000\004\002\057\001" +
    "\002\000\036\002\ufff3\004\ufff3\005\ufff3\007\ufff3\010\ufff3" +
    "\015\ufff3\016\ufff3\017\ufff3\020\ufff3\021\ufff3\022\ufff3\023" +
    "\ufff3\024\ufff3\025\ufff3\001\002\000\040\002\uffe4\004\uffe4" +
    "\005\uffe4\007\uffe4\010\uffe4\011\uffe4\015\uffe4\016\uffe4\017" +
    "\uffe4\020\uffe4\021\uffe4\022\uffe4\023\uffe4\024\uffe4\025\uffe4" +
    "\001\002\000\040\002\uffe3\004\uffe3\005\uffe3\007\uffe3\010" +
    "\uffe3\011\uffe3\015\uffe3\016\uffe3\017\uffe3\020\uffe3\021\uffe3" +
    "\022\uffe3\023\uffe3\024\uffe3\025\uffe3\001\002\000\036\002" +
    "\ufff9\004\ufff9\005\ufff9\007\ufff9\010\ufff9\015\ufff9\016\ufff9" +
    "\017\ufff9\020\ufff9\021\ufff9\022\ufff9\023\ufff9\024\ufff9\025" +
    "\ufff9\001\002\000\040\002\uffe6\004\uffe6\005\uffe6\007\uffe6" +
    "\010\uffe6\011\uffe6\015\uffe6\016\uffe6\017\uffe6\020\uffe6\021" +
    "\uffe6\022\uffe6\023\uffe6\024\uffe6\025\uffe6\001\002\000\004" +
    "\021\056\001\002\000\036\002\001\004\015\005\001\007" +
    "\052\010\051\015\012\016\007\017\004\020\020\021\010" +
    "\022\021\023\017\024\013\025\022\001\002\000\030\004" +
    "\015\005\047\015\012\016\007\017\004\020\020\021\010" +
    "\022\021\023\017\024\013\025\022\001\002\000\036\002" +
    "\ufff0\004\ufff0\005\ufff0\007\ufff0\010\ufff0\015\ufff0\016\ufff0" +
    "\017\ufff0\020\ufff0\021\ufff0\022\ufff0\023\ufff0\024\ufff0\025" +
    "\ufff0\001\002\000\004\021\045\001\002\000\026\004\015" +
    "\006\031\015\012\016\007\017\004\021\010\022\021\023" +
    "\017\024\013\025\034\001\002\000\040\002\uffe2\004\uffe2" +
    "\005\uffe2\007\uffe2\010\uffe2\011\uffe2\015\uffe2\016\uffe2\017" +
    "\uffe2\020\uffe2\021\uffe2\022\uffe2\023\uffe2\024\uffe2\025\uffe2" +
    "\001\002\000\014\015\012\016\007\017\004\021\010\022" +
    "\021\001\002\000\036\002\uffed\004\uffed\005\uffed\007\uffed" +
    "\010\uffed\015\uffed\016\uffed\017\uffed\020\uffed\021\uffed\022" +
    "\uffed\023\uffed\024\uffed\025\uffed\001\002\000\040\002\uffeb" +
    "\004\uffeb\005\uffeb\007\uffeb\010\uffeb\011\026\015\uffeb\016" +
    "\uffeb\017\uffeb\020\uffeb\021\uffeb\022\uffeb\023\uffeb\024\uffeb" +
    "\025\uffeb\001\002\000\036\002\ufff6\004\ufff6\005\ufff6\007" +
    "\ufff6\010\ufff6\015\ufff6\016\ufff6\017\ufff6\020\ufff6\021\ufff6" +
    "\022\ufff6\023\ufff6\024\ufff6\025\ufff6\001\002\000\014\015" +
    "\012\016\007\017\004\021\010\022\021\001\002\000\036" +
    "\002\uffec\004\uffec\005\uffec\007\uffec\010\uffec\015\uffec\016" +
    "\uffec\017\uffec\020\uffec\021\uffec\022\uffec\023\uffec\024\uffec" +
    "\025\uffec\001\002\000\036\002\ufff4\004\ufff4\005\ufff4\007" +
    "\ufff4\010\ufff4\015\ufff4\016\ufff4\017\ufff4\020\ufff4\021\ufff4" +
    "\022\ufff4\023\ufff4\024\ufff4\025\ufff4\001\002\000\024\004" +
    "\015\015\012\016\007\017\004\021\010\022\021\023\017" +
    "\024\013\025\042\001\002\000\036\002\ufffa\004\ufffa\005" +
    "\ufffa\007\ufffa\010\ufffa\015\ufffa\016\ufffa\017\ufffa\020\ufffa" +
    "\021\ufffa\022\ufffa\023\ufffa\024\ufffa\025\ufffa\001\002\000" +
    "\036\002\ufff2\004\ufff2\005\ufff2\007\ufff2\010\ufff2\015\ufff2" +
    "\016\ufff2\017\ufff2\020\ufff2\021\ufff2\022\ufff2\023\ufff2\024" +
    "\ufff2\025\ufff2\001\002\000\014\015\012\016\007\017\004" +
    "\021\010\022\021\001\002\000\036\002\uffef\004\uffef\005" +
    "\uffef\007\uffef\010\uffef\015\uffef\016\uffef\017\uffef\020\uffef" +
    "\021\uffef\022\uffef\023\uffef\024\uffef\025\uffef\001\002\000" +
    "\036\002\ufff7\004\ufff7\005\ufff7\007\ufff7\010\ufff7\015\ufff7" +
    "\016\ufff7\017\ufff7\020\ufff7\021\ufff7\022\ufff7\023\ufff7\024" +
    "\ufff7\025\ufff7\001\002\000\036\002\ufff5\004\ufff5\005\ufff5" +
    "\007\ufff5\010\ufff5\015\ufff5\016\ufff5\017\ufff5\020\ufff5\021" +
    "\ufff5\022\ufff5\023\ufff5\024\ufff5\025\ufff5\001\002\000\036" +
    "\002\ufffb\004\ufffb\005\ufffb\007\ufffb\010\ufffb\015\ufffb\016" +
    "\ufffb\017\ufffb\020\ufffb\021\ufffb\022\ufffb\023\ufffb\024\ufffb" +
    "\025\ufffb\001\002\000\036\002\ufff1\004\ufff1\005\ufff1\007" +
    "\ufff1\010\ufff1\015\ufff1\016\ufff1\017\ufff1\020\ufff1\021\ufff1" +
    "\022\ufff1\023\ufff1\024\ufff1\025\ufff1\001\002\000\014\015" +
    "\012\016\007\017\004\021\010\022\021\001\002\000\036" +
    "\002\uffee\004\uffee\005\uffee\007\uffee\010\uffee\015\uffee\016" +
    "\uffee\017\uffee\020\uffee\021\uffee\022\uffee\023\uffee\024\uffee" +
    "\025\uffee\001\002\000\036\002\ufff8\004\ufff8\005\ufff8\007" +
    "\ufff8\010\ufff8\015\ufff8\016\ufff8\017\ufff8\020\ufff8\021\ufff8" +
    "\022\ufff8\023\ufff8\024\ufff8\025\ufff8\001\002\000\036\002" +
    "\uffea\004\uffea\005\uffea\007\uffea\010\uffea\015\uffea\016\uffea" +
    "\017\uffea\020\uffea\021\uffea\022\uffea\023\uffea\024\uffea\025" +
    "\uffea\001\002\000\004\005\050\001\002\000\036\002\uffe7" +
    "\004\uffe7\005\uffe7\007\uffe7\010\uffe7\015\uffe7\016\uffe7\017" +
    "\uffe7\020\uffe7\021\uffe7\022\uffe7\023\uffe7\024\uffe7\025\uffe7" +
    "\001\002\000\036\002\uffe8\004\uffe8\005\uffe8\007\uffe8\010" +
    "\uffe8\015\uffe8\016\uffe8\017\uffe8\020\uffe8\021\uffe8\022\uffe8" +
    "\023\uffe8\024\uffe8\025\uffe8\001\002\000\032\002\uffff\004" +
    "\015\005\uffff\015\012\016\007\017\004\020\020\021\010" +
    "\022\021\023\017\024\013\025\022\001\002\000\026\004" +
    "\015\015\012\016\007\017\004\020\020\021\010\022\021" +
    "\023\017\024\013\025\022\001\002\000\006\002\ufffe\005" +
    "\ufffe\001\002\000\006\002\ufffd\005\ufffd\001\002\000\006" +
    "\002\ufffc\005\ufffc\001\002\000\036\002\uffe9\004\uffe9\005" +
    "\uffe9\007\uffe9\010\uffe9\015\uffe9\016\uffe9\017\uffe9\020\uffe9" +
    "\021\uffe9\022\uffe9\023\uffe9\024\uffe9\025\uffe9\001\002\000" +
    "\004\002\000\001\002" });

    /** Access to parse-action table. */
    public short[][] action_table() {return _action_table;}

    /** <code>reduce_goto</code> table. */
    protected static final short[][] _reduce_table =
        lr_parser.unpackFromStrings(new String[] {
    "\000\055\000\016\003\004\004\013\005\005\007\015\010" +
    "\022\011\010\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\016" +
    "\003\052\004\013\005\005\007\015\010\022\011\010\001" +
    "\001\000\016\003\045\004\013\005\005\007\015\010\022" +
    "\011\010\001\001\000\002\001\001\000\002\001\001\000" +
    "\012\005\027\007\032\010\034\011\031\001\001\000\002" +
    "\001\001\000\006\006\024\011\023\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\006\006\026" +
    "\011\023\001\001\000\002\001\001\000\002\001\001\000" +
    "\012\005\036\007\040\010\042\011\037\001\001\000\002" +
    "\001\001\000\002\001\001\000\006\006\035\011\023\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\006\006\043\011" +
    "\023\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\016\003\054\004\013\005\005\007\015\010\022" +
    "\011\010\001\001\000\016\003\053\004\013\005\005\007" +
    "\015\010\022\011\010\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001" });

    /** Access to <code>reduce_goto</code> table. */
    public short[][] reduce_table() {return _reduce_table;}

    /** Instance of action encapsulation class. */
    protected CUP$GeneralParser$actions action_obj;

    /** Action encapsulation object initializer. */
    protected void init_actions()
        {
	  // The base parse loop calls this before reading the first token, not a constructor. The
	  // action object is given this parser, which gives it access to the package-private error
	  // helpers and the tracker below.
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
	  // The base class calls this on each reduce with the production number, the symbol stack and
	  // the index of its top. The value of the returned Symbol becomes the semantic value of the
	  // reduced nonterminal. For the start production, that value is what Element.parse casts to
	  // an Element. Any exception thrown here escapes parse.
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


    /**
     * Tokens come straight from the scanner field rather than the base class's own scanner
     * reference, and each call uses up one token. The scanner must eventually return the EOF
     * symbol index, or the loop keeps asking for tokens.
     */
    public Symbol scan() throws java.lang.Exception {
        return scanner.yylex();
    }
   
    /**
     * Element.parse gives this scanner the same tracker, so lexical and syntax errors collect in
     * one place.
     */
    GeneralScanner scanner;
    /**
     * This may be null, and every reporting method below then does nothing.
     */
    ErrorTracker et;
    
    /**
     * Both fields must be set before parse is called, because scan and the error callbacks read
     * them.
     */
    public GeneralParser(GeneralScanner scanner_, ErrorTracker et_) {
        this();
        scanner = scanner_;
        et = et_;
    }
    
    /**
     * Records an error category with an optional description. With a null tracker the call has no
     * effect.
     */
    void error(String type, String description) {
        if(et != null)
            et.addError(type, description);
    }

    /**
     * Passes a null description.
     */
    void error(String type) {
        error(type, null);
    }
    
    /**
     * Package access to the tracker, which may be null.
     */
    ErrorTracker getErrorTracker() {
        return et;
    }
    
    /**
     * This replaces the base behaviour of printing to standard error. The parse loop calls it when
     * the current token has no action. It records "Unexpected" plus the terminal's name from
     * GeneralSymbols, with the token's left value as the location; a token whose sym names a
     * terminal X becomes "Unexpected X". Error recovery is attempted afterwards, so one parse can
     * record several errors.
     */
    public void syntax_error(Symbol cur_token) {
        if(et != null)
            et.addError("Syntax error", "Unexpected " + GeneralSymbols.terminal_name(cur_token.sym), cur_token.left);
    }
    
    /**
     * The base class would report a fatal error and throw once recovery fails. This override ends
     * the parse loop instead, so parse returns normally. The failure is then visible only through
     * the error syntax_error already recorded, which Element.parse checks before using the result.
     */
    public void unrecovered_syntax_error(Symbol cur_token) {
        // This sets the base loop's stop flag. parse then returns whatever symbol it holds, and
        // that value must not be used when errors were recorded.
        done_parsing();
    }
    
    
}
