/*
 * Turns each reduction of an LR parse into the value of the rule's left-hand symbol: parse-tree
 * nodes, option chains, name or node arrays, or line-numbered names. The java_cup lr_parser calls
 * CUP$CupParser$do_action with a rule's action number. The matching case reads the right-hand
 * symbols from the parse stack by their distance below the top, then builds or links a value. It
 * returns a new Symbol whose span runs from the leftmost right-hand symbol's left position to the
 * top symbol's right position. Lists grow through setNext or nextOption links, or by copying
 * arrays into one a slot longer. Grammar errors go to the owning CupParser through the error
 * helpers, and each error case yields null or an ErrorParseNode.
 */
package cebl.ceblet.meta;

import cebl.ceblet.looping.IterateOption;
import cebl.ceblet.looping.IterationParseNode;
import cebl.ceblet.looping.IteratorMakerGroupingParseNode;
import cebl.ceblet.looping.LoopParseNode;
import cebl.ceblet.looping.ProcessParseNode;
import cebl.util.LineNumberObject;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Holds the reduction code for one CupParser. Apart from the reference to that parser it keeps no
 * state between calls, so every value it builds travels to the next reduction as the value of a
 * Symbol on the parse stack.
 */
class CUP$CupParser$actions
{ 
  /**
   * The parser whose error methods receive every grammar error found by the reduction cases; set
   * once in the constructor and not changed afterwards.
   */
  private final CupParser parser;
  
  /**
   * Reports an error without a line number by handing both strings to the parser; the description
   * may be null, as the one-argument overload below passes.
   */
  void error(String type,String description)
  {
    parser.error(type,description);
  }
  /**
   * Used by cases 23, 35 and 112, where no token with a line number is read, so the parser gets a
   * null description and no line.
   */
  void error(String type)
  {
    error(type,null);
  }
  /**
   * Line-numbered report with a description; case 111 uses it to name the rejected option token
   * together with that token's line.
   */
  void error(String type,String description,int lineNumber)
  {
    parser.error(type,description,lineNumber);
  }
  /**
   * Used by cases 7 and 10, which have a token with a line number at hand but no extra description
   * to give.
   */
  void error(String type,int lineNumber)
  {
    error(type,null,lineNumber);
  }

  /**
   * The parser must be non-null for any error case to work, because the helpers call it without a
   * check.
   */
  CUP$CupParser$actions (CupParser parser) {
    this.parser = parser;
  }

  /**
   * Runs the semantic action of one grammar rule. STACK holds Symbols with the newest at index
   * actionHeight, so elementAt(actionHeight - k) is the k-th symbol counting back from the end of
   * the rule's right side. A rule of n symbols therefore reads offsets n-1 down to 0. For example,
   * case 7 reads name at offset 3 and starts its span there, so its rule has four symbols. The
   * lr_parser then swaps those symbols for the returned one. An action number with no case throws
   * Exception.
   */
  @SuppressWarnings("unchecked")
  public final Symbol CUP$CupParser$do_action(
    int            actionNum,
    lr_parser      lrParser,
    Stack          STACK,
    int            actionHeight) 
    throws Exception
    {
      
    // Each case number is a rule index taken from the parse tables, so cases must stay in step
    // with those tables; nothing checks a mismatch except the default branch.
    switch (actionNum) {
      // Single-symbol rule that forwards the child's node unchanged; left and right both come from
      // the top symbol, so the new span equals the child's span.
      case 0:
        {
          LinkedParseNode RESULT =null;
		int clleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int clright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode cl = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = cl;
          // In java_cup's Symbol constructor the first argument is the left-hand nonterminal id
          // the tables expect, followed by the left and right positions and the value.
          Symbol lhs = new Symbol(3, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        }
      // Start rule: the program value sits one below the top and one more symbol lies above it,
      // which in java_cup's start rule is the end of input, so the span runs from offset 1 to
      // offset 0.
      case 1:
        {
          Object RESULT =null;
		int start_valleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int start_valright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode start_val = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = start_val;
          Symbol lhs = new Symbol(0, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          /* ACCEPT */
          lrParser.done_parsing();
          // This Symbol is what the lr_parser's parse call returns after done_parsing, so callers
          // read the finished program from its value.
          return lhs;
        } 
      // Another single-symbol alternative for the same left side as case 0, again passing its
      // child's node through with the child's own span.
      case 2:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = mc;
          Symbol lhs = new Symbol(3, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-element list: the child becomes the head of the list and no next link is set here, so
      // whatever next value it already holds is kept.
      case 3:
        {
          LinkedParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = c;
          Symbol lhs = new Symbol(6, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Right-recursive list step: c is the new item at offset 1 and cl, on top, is the
      // already-built rest of the list.
      case 4:
        {
          LinkedParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int clleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int clright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode cl = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;	
                    		// Example: for items A B C, C is reduced first by case 3, then B with
                    		// tail C gives B->C, then A gives A->B->C, and the head A is returned.
                    		// When c is null the whole result is null and cl is not linked to
                    		// anything.
                    		if(c!=null)
    		{
      			c.setNext(cl);
    		}
		RESULT = c;
          // The span starts at c, one below the top, and ends at the tail's right end, so it
          // covers the whole list built so far.
          Symbol lhs = new Symbol(6, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Single-symbol alternative that forwards its node; cases 5 and 6 share a left side, case 6
      // adding a trailing token.
      case 5:
        {
          LinkedParseNode RESULT =null;
		int ccleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int ccright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode cc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = cc;
          Symbol lhs = new Symbol(5, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // fd sits one below the top; the top symbol is a trailing token whose value is not read, but
      // its right position ends the span.
      case 6:
        {
          LinkedParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode fd = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(5, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Four-symbol rule: name at offset 3, x at offset 2, itemList at offset 1 and a closing
      // token on top.
      case 7:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int xleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int xright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject x = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int itemListleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int itemListright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode itemList = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
                    		// A null itemList means the body reduced to nothing or to error
                    		// values; the report uses x's line number and name's text, so both
                    		// tokens must carry non-null values here.
                    		if(itemList == null)
    		{
      			error("Error in Complex Ceblet "+name.stringValue(),x.lineNumber);
      			RESULT = null;
    		}
    		else
    		{
        		// The new node takes the name string and the head of the item chain; no copy of
        		// the chain is made here.
        		RESULT = (new ComplexCebletDefinitionParseNode(name.stringValue(),itemList));
    		}
          // The span starts at name, three below the top, so it covers the whole definition.
          Symbol lhs = new Symbol(4, 
                  ((Symbol)STACK.elementAt(actionHeight - 3)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Empty rule: nothing was pushed for it, so both positions are the top symbol's right end,
      // giving a zero-width span just after the last symbol consumed. Its null value is what a
      // list built by case 9 receives as its final tail.
      case 8:
        {
          LinkedParseNode RESULT =null;
		RESULT = null;
          Symbol lhs = new Symbol(25, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: ci at offset 2, a separator token at offset 1, and cil on top. Linking
      // works as in case 4, and the tail is lost when ci is null.
      case 9:
        {
          LinkedParseNode RESULT =null;
		int cileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int ciright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode ci = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int cilleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cilright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode cil = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		if(ci!=null)
    		{
      			ci.setNext(cil);
    		}
		RESULT = ci;
          Symbol lhs = new Symbol(25, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Error-recovery rule of three symbols. The token x at offset 1 gives the reported line, the
      // items parsed after it in cil are dropped, and the value is null, so the enclosing
      // definition in case 7 reports again with its own name.
      case 10:
        {
          LinkedParseNode RESULT =null;
		int xleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int xright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject x = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int cilleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cilright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode cil = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		error("Parse error - in complex ceblet",x.lineNumber);
      		RESULT = null;	
          Symbol lhs = new Symbol(25, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule ending in cil; no line-numbered token is read here, so the report goes
      // through the two-string helper. The value is null and cil is dropped.
      case 11:
        {
          LinkedParseNode RESULT =null;
		int cilleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cilright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode cil = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		error("Parse error - in complex ceblet","Missing Semicolon");
      		RESULT = null;
          Symbol lhs = new Symbol(25, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Single-symbol item alternative forwarding fd with its own span.
      case 12:
        {
          LinkedParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode fd = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(26, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: fd on top is wrapped in a PropertyParseNode, and the token at offset 1
      // only widens the span to its start.
      case 13:
        {
          LinkedParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode fd = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new PropertyParseNode(fd));
          Symbol lhs = new Symbol(26, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Single-symbol item alternative, same shape as case 12 but a separate rule.
      case 14:
        {
          LinkedParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode fd = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(26, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: name at offset 2, a token at offset 1, bt on top.
      case 15:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int btleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int btright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode bt = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// The name is written into bt itself instead of wrapping it, so the
                    		// returned node is the object that bt's own rule built; a null bt
                    		// passes through as null with no name stored.
                    		if(bt != null)
    		{
      			bt.setName(name.stringValue());
    		}
		RESULT = bt;
          Symbol lhs = new Symbol(7, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // First of cases 16 to 22, single-symbol alternatives that forward an already-built node
      // unchanged; they differ only in which child rule matched.
      case 16:
        {
          LinkedParseNode RESULT =null;
		int pleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int pright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode p = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = p;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 17:
        {
          LinkedParseNode RESULT =null;
		int iidleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int iidright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode iid = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = iid;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // f arrives as a LocalDefParseNode and is stored in a LinkedParseNode variable, which
      // compiles only because LocalDefParseNode is a subtype of LinkedParseNode.
      case 18:
        {
          LinkedParseNode RESULT =null;
		int fleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode f = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = f;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 19:
        {
          LinkedParseNode RESULT =null;
		int faleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int faright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode fa = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = fa;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 20:
        {
          LinkedParseNode RESULT =null;
		int raleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int raright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ra = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = ra;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 21:
        {
          LinkedParseNode RESULT =null;
		int raleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int raright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ra = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = ra;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 22:
        {
          LinkedParseNode RESULT =null;
		int aleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int aright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode a = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = a;
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Error alternative of the same left side: it reports and yields an ErrorParseNode rather
      // than null, so list steps that test for null still link the items that follow.
      case 23:
        {
          LinkedParseNode RESULT =null;
                            error("Invalid parameter");
              RESULT = new ErrorParseNode();
          Symbol lhs = new Symbol(11, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Single-symbol alternatives (cases 24 and 25) for another left side, forwarding either a
      // node or an UnknownMetaParseNode.
      case 24:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = mc;
          Symbol lhs = new Symbol(10, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 25:
        {
          LinkedParseNode RESULT =null;
		int uleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int uright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		// The UnknownMetaParseNode value is stored in a LinkedParseNode variable, so the compiler
		// requires it to be a LinkedParseNode subtype.
		UnknownMetaParseNode u = (UnknownMetaParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = u;
          Symbol lhs = new Symbol(10, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Four-symbol rule: mc at offset 1 is wrapped in a NoLogParseNode, and the span runs from
      // offset 3 to the closing token on top.
      case 26:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new NoLogParseNode(mc));
          Symbol lhs = new Symbol(10, 
                  ((Symbol)STACK.elementAt(actionHeight - 3)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-element list for another left side; c becomes the head with no next link set.
      case 27:
        {
          LinkedParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = c;
          Symbol lhs = new Symbol(34, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol list step with c at offset 1 and b on top.
      case 28:
        {
          LinkedParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int bleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int bright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode b = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// setNext is called on c without a check, so this rule relies on c
                    		// being non-null; the result is c with b as its next node.
                    		c.setNext(b);
		RESULT = c;
          Symbol lhs = new Symbol(34, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: the value comes from the top symbol while the span starts at the token
      // one below it. Case 30 has the same layout.
      case 29:
        {
          LinkedParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = c;
          Symbol lhs = new Symbol(35, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 30:
        {
          LinkedParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = c;
          Symbol lhs = new Symbol(35, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 31:
        {
          LinkedParseNode RESULT =null;
		int bleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int bright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode b = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
          Symbol lhs = new Symbol(35, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 32:
        {
          LinkedParseNode RESULT =null;
		int bleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int bright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode b = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode c = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
          Symbol lhs = new Symbol(35, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: mc sits one below a trailing token on top, and the node is forwarded
      // unchanged.
      case 33:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = mc;
          Symbol lhs = new Symbol(36, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Single-symbol alternative forwarding mc; case 35 is the other alternative for this left
      // side.
      case 34:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = mc;
          Symbol lhs = new Symbol(12, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // An unknown-operator marker in this position is reported without a line number and replaced
      // by an ErrorParseNode, keeping a non-null node in the tree.
      case 35:
        {
          LinkedParseNode RESULT =null;
		int uleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int uright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		UnknownMetaParseNode u = (UnknownMetaParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		error("Invalid use of unknown operator");
    		RESULT = new ErrorParseNode();
          Symbol lhs = new Symbol(12, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol assignment rule: name at offset 2, an operator token at offset 1, and the
      // assigned expression mc on top; the node takes the name's text and mc.
      case 36:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new ResultAssignerParseNode(name.stringValue(),mc));
          Symbol lhs = new Symbol(48, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same layout as case 36 but builds a ResultReAssignerParseNode for a different left side.
      case 37:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new ResultReAssignerParseNode(name.stringValue(),mc));
          Symbol lhs = new Symbol(47, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same layout as case 36, building a FunctionAssignerParseNode from the name text and mc.
      case 38:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new FunctionAssignerParseNode(name.stringValue(),mc));
          Symbol lhs = new Symbol(49, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule in which name sits at offset 1 and mc on top; the span starts at a
      // leading token at offset 2, whose value is not read.
      case 39:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new FunctionAssignerParseNode(name.stringValue(),mc));
          Symbol lhs = new Symbol(49, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same layout and node as case 39 for a separate rule of this left side.
      case 40:
        {
          LinkedParseNode RESULT =null;
		int nameleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int nameright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new FunctionAssignerParseNode(name.stringValue(),mc));
          Symbol lhs = new Symbol(49, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Integer literal: the token's intValue is taken at parse time and stored in an
      // IntegerParseNode.
      case 41:
        {
          LinkedParseNode RESULT =null;
		int ileft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int iright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject i = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new IntegerParseNode(i.intValue()));
          Symbol lhs = new Symbol(17, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Cases 42 to 44 store the token's raw object field in a PrimitiveParseNode, without
      // converting it here; they differ only in which literal token matched.
      case 42:
        {
          LinkedParseNode RESULT =null;
		int dleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int dright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject d = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new PrimitiveParseNode(d.object));
          Symbol lhs = new Symbol(17, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 43:
        {
          LinkedParseNode RESULT =null;
		int bleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int bright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject b = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new PrimitiveParseNode(b.object));
          Symbol lhs = new Symbol(17, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 44:
        {
          LinkedParseNode RESULT =null;
		int sleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int sright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject s = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new PrimitiveParseNode(s.object));
          Symbol lhs = new Symbol(17, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: the name i is on top, and the span starts at the keyword one below it;
      // the node keeps only the name text.
      case 45:
        {
          LinkedParseNode RESULT =null;
		int ileft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int iright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject i = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new InvalidateParseNode(i.stringValue()));
          Symbol lhs = new Symbol(46, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol option: name i at offset 2, a separator at offset 1, value s on top, both
      // taken as strings.
      case 46:
        {
          SimpleOption RESULT =null;
		int ileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int iright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject i = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int sleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int sright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject s = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new SimpleOption(i.stringValue(),s.stringValue()));
          Symbol lhs = new Symbol(18, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol option with name and value adjacent, i at offset 1 and s on top, with no
      // separator between them.
      case 47:
        {
          SimpleOption RESULT =null;
		int ileft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int iright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject i = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int sleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int sright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject s = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new SimpleOption(i.stringValue(),s.stringValue()));
          Symbol lhs = new Symbol(18, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-option list: the single option is the head, with no next link set.
      case 48:
        {
          SimpleOption RESULT =null;
		int uoleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int uoright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		SimpleOption uo = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = uo;
          Symbol lhs = new Symbol(20, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step with a separator at offset 1.
      case 49:
        {
          SimpleOption RESULT =null;
		int uoleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int uoright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		SimpleOption uo = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int othersleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int othersright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		SimpleOption others = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		// setNext is called on uo directly, so uo must be non-null; the result is uo with others
		// as its tail.
		uo.setNext(others);
		RESULT = uo;
          Symbol lhs = new Symbol(20, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol list step with no separator, linking uo at offset 1 to others on top in the
      // same way.
      case 50:
        {
          SimpleOption RESULT =null;
		int uoleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int uoright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		SimpleOption uo = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int othersleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int othersright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		SimpleOption others = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		uo.setNext(others);
		RESULT = uo;
          Symbol lhs = new Symbol(20, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Bracketed option list: uo at offset 1 between an opening token at offset 2 and a closing
      // token on top.
      case 51:
        {
          SimpleOption RESULT =null;
		int uoleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int uoright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		SimpleOption uo = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = uo;
          Symbol lhs = new Symbol(21, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same bracketed layout as case 51, reduced to a different left side.
      case 52:
        {
          SimpleOption RESULT =null;
		int uoleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int uoright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		SimpleOption uo = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = uo;
          Symbol lhs = new Symbol(19, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-symbol rule that builds an UnknownMetaParseNode with no options; the span is the
      // token's own.
      case 53:
        {
          UnknownMetaParseNode RESULT =null;

    		RESULT = new UnknownMetaParseNode();

          Symbol lhs = new Symbol(22, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: the options uo on top are handed to the new UnknownMetaParseNode, and the
      // span starts at the marker token one below.
      case 54:
        {
          UnknownMetaParseNode RESULT =null;
		int uoleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int uoright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		SimpleOption uo = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new UnknownMetaParseNode(uo));
          Symbol lhs = new Symbol(22, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: operands mc1 at offset 2 and mc2 on top with an operator token between;
      // both go into a MultiParseNode in that order.
      case 55:
        {
          LocalDefParseNode RESULT =null;
		int mc1left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int mc1right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode mc1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int mc2left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mc2right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
    		RESULT = new MultiParseNode(mc1,mc2);
          Symbol lhs = new Symbol(40, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same layout as case 55 but builds a ConcurrentParseNode.
      case 56:
        {
          LocalDefParseNode RESULT =null;
		int mc1left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int mc1right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode mc1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int mc2left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mc2right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode mc2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
           RESULT = new ConcurrentParseNode(mc1,mc2);
          Symbol lhs = new Symbol(41, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Six-symbol bracketed form: mc1 at offset 3 and mc2 at offset 1, with the span running from
      // offset 5 to the closing token on top.
      case 57:
        {
          LocalDefParseNode RESULT =null;
		int mc1left = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int mc1right = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LinkedParseNode mc1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int mc2left = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int mc2right = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode mc2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
           RESULT = new ConcurrentParseNode(mc1,mc2);
          Symbol lhs = new Symbol(41, 
                  ((Symbol)STACK.elementAt(actionHeight - 5)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: ld at offset 1 holds local definitions and fd on top is the definition
      // that receives them.
      case 58:
        {
          LocalDefParseNode RESULT =null;
		int ldleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int ldright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode ld = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// With a null fd the value is null and ld is dropped; otherwise fd
                    		// itself is returned with ld attached.
                    		if(fd!=null)
    		{
      			fd.setLocalDef(ld);
    		}
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule adding options: so at offset 2, ld at offset 1, fd on top.
      case 59:
        {
          LocalDefParseNode RESULT =null;
		int soleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int soright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		SimpleOption so = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int ldleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int ldright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode ld = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// Both setLocalDef and setOptions run only on a non-null fd; the
                    		// options chain is stored as it is, head first.
                    		if(fd!=null)
    		{
      			fd.setLocalDef(ld);
      			fd.setOptions(so);
    		}
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Six-symbol bracketed form: ld at offset 4 and fd at offset 2, with the span from offset 5
      // to the top.
      case 60:
        {
          LocalDefParseNode RESULT =null;
		int ldleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int ldright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		LinkedParseNode ld = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
                    		if(fd!=null)
    		{
      			fd.setLocalDef(ld);
    		}
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 5)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Five-symbol bracketed form with no local definitions: only fd at offset 2 is read and
      // returned as it is.
      case 61:
        {
          LocalDefParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 4)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Five-symbol form: ld at offset 3 and fd at offset 1, attached as in case 58.
      case 62:
        {
          LocalDefParseNode RESULT =null;
		int ldleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int ldright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LinkedParseNode ld = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
                    		if(fd!=null)
    		{
      			fd.setLocalDef(ld);
    		}
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 4)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same six-symbol layout as case 60, for a separate rule.
      case 63:
        {
          LocalDefParseNode RESULT =null;
		int ldleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int ldright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		LinkedParseNode ld = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
                    		if(fd!=null)
    		{
      			fd.setLocalDef(ld);
    		}
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 5)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same five-symbol layout as case 61: fd at offset 2 is returned without local definitions.
      case 64:
        {
          LocalDefParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 4)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same five-symbol layout as case 62: ld at offset 3 is attached to fd at offset 1.
      case 65:
        {
          LocalDefParseNode RESULT =null;
		int ldleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int ldright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LinkedParseNode ld = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
                    		if(fd!=null)
    		{
      			fd.setLocalDef(ld);
    		}
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 4)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Cases 66 to 68 forward an already-built definition node unchanged.
      case 66:
        {
          LocalDefParseNode RESULT =null;
		int mdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int mdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode md = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = md;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 67:
        {
          LocalDefParseNode RESULT =null;
		int cdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int cdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode cd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = cd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 68:
        {
          LocalDefParseNode RESULT =null;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: options so at offset 1 are set on fd on top. setOptions is called without
      // a null check, so fd must be non-null here.
      case 69:
        {
          LocalDefParseNode RESULT =null;
		int soleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int soright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		SimpleOption so = (SimpleOption)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		fd.setOptions(so);
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: the token at offset 1 adds only its left position to the span; the node
      // is fd unchanged.
      case 70:
        {
          LocalDefParseNode RESULT =null;
		int cleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int cright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject c = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int fdleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int fdright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode fd = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = fd;
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: parameter p1 at offset 2, the function name at offset 1, and parameter
      // p2 on top.
      case 71:
        {
          LocalDefParseNode RESULT =null;
		int p1left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int p1right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode p1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int peerNameleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int peerNameright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject peerName = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// p1 and p2 become one parameter chain, p1 first; for a match like x f
                    		// y the node is named f with parameters x then y. When p1 is null the
                    		// result is null and p2 is dropped.
                    		if(p1!=null)
    		{
        		p1.setNext(p2);
        		RESULT = (new FunctionDefinitionParseNode(peerName.stringValue(),p1));
    		}
    		else
    		{
        		RESULT=null;
    		}
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule: name at offset 1 followed by the parameter p1 on top, which becomes the
      // whole parameter chain.
      case 72:
        {
          LocalDefParseNode RESULT =null;
		int peerNameleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int peerNameright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject peerName = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		int p1left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int p1right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode p1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new FunctionDefinitionParseNode(peerName.stringValue(),p1));
          Symbol lhs = new Symbol(8, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Four-symbol rule: name at offset 3, then a bracketed parameter list pl at offset 1 between
      // two tokens.
      case 73:
        {
          LocalDefParseNode RESULT =null;
		int peerNameleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int peerNameright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LineNumberObject peerName = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int plleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int plright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode pl = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new FunctionDefinitionParseNode(peerName.stringValue(),pl));
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 3)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Name alone: the definition gets a null parameter list.
      case 74:
        {
          LocalDefParseNode RESULT =null;
		int peerNameleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int peerNameright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject peerName = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new FunctionDefinitionParseNode(peerName.stringValue(), null));
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Five-symbol variant of case 71: p1 at offset 3, name at offset 2, p2 at offset 1, and a
      // token at each end.
      case 75:
        {
          LocalDefParseNode RESULT =null;
		int p1left = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int p1right = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LinkedParseNode p1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int peerNameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int peerNameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject peerName = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
                    		// Same null rule as case 71: without p1 there is no definition and p2
                    		// is not linked.
                    		if(p1!=null)
    		{
        		p1.setNext(p2);
        		RESULT = (new FunctionDefinitionParseNode(peerName.stringValue(),p1));
    		}
    		else
    		{
        		RESULT=null;
    		}
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 4)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Four-symbol variant of case 72: name at offset 2 and p1 at offset 1, with a token at each
      // end.
      case 76:
        {
          LocalDefParseNode RESULT =null;
		int peerNameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int peerNameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject peerName = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int p1left = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int p1right = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode p1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new FunctionDefinitionParseNode(peerName.stringValue(),p1));
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 3)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: md at offset 1 sits between two tokens and is forwarded unchanged.
      case 77:
        {
          LocalDefParseNode RESULT =null;
		int mdleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int mdright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LocalDefParseNode md = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = md;
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Cases 78 to 81 forward an already-built iteration, loop or conditional definition with its
      // own span.
      case 78:
        {
          LocalDefParseNode RESULT =null;
		int itfuncleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int itfuncright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode itfunc = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = itfunc;
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 79:
        {
          LocalDefParseNode RESULT =null;
		int itfuncleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int itfuncright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode itfunc = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = itfunc;
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 80:
        {
          LocalDefParseNode RESULT =null;
		int loopfuncleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int loopfuncright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode loopfunc = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = loopfunc;
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 81:
        {
          LocalDefParseNode RESULT =null;
		int iffuncleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int iffuncright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode iffunc = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = iffunc;
          Symbol lhs = new Symbol(9, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Empty parameter list: zero-width span at the right end of the top symbol and a null value,
      // as in case 8.
      case 82:
        {
          LinkedParseNode RESULT =null;
		RESULT = null;
          Symbol lhs = new Symbol(14, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Forwards a non-empty parameter list head unchanged.
      case 83:
        {
          LinkedParseNode RESULT =null;
		int plleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int plright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode pl = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = pl;
          Symbol lhs = new Symbol(14, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-parameter list: p becomes the head with no next link set here.
      case 84:
        {
          LinkedParseNode RESULT =null;
		int pleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int pright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode p = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = p;
          Symbol lhs = new Symbol(15, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step: p at offset 2, a separator at offset 1, and the rest pl on top.
      case 85:
        {
          LinkedParseNode RESULT =null;
		int pleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int pright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode p = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int plleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int plright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode pl = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// A null p yields a null list and drops pl; otherwise pl becomes p's
                    		// tail, so the order of parameters is kept.
                    		if(p!=null)
    		{
      			p.setNext(pl);
    		}
		RESULT=p;
          Symbol lhs = new Symbol(15, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-token rule with no child value: yields null and spans both tokens.
      case 86:
        {
          LinkedParseNode RESULT =null;
		RESULT = null;
          Symbol lhs = new Symbol(30, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule forwarding the list ll from between two enclosing tokens.
      case 87:
        {
          LinkedParseNode RESULT =null;
		int llleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int llright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode ll = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = ll;
          Symbol lhs = new Symbol(30, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-item list forwarding li; cases 88 to 91 share this left side.
      case 88:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = li;
          Symbol lhs = new Symbol(32, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol form: li at offset 1 followed by a trailing token on top.
      case 89:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = li;
          Symbol lhs = new Symbol(32, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step: li at offset 2, a separator at offset 1, tail ll on top; a null li
      // drops ll.
      case 90:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int llleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int llright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ll = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
    		if(li != null)
    		{
      			li.setNext(ll);
    		}
		RESULT = li;
          Symbol lhs = new Symbol(32, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same shape as case 90 for another separator token.
      case 91:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int llleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int llright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ll = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
    		if(li != null)
    		{
      			li.setNext(ll);
    		}
		RESULT = li;
          Symbol lhs = new Symbol(32, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol rule for another left side, taking li at offset 1 before a trailing token.
      case 92:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = li;
          Symbol lhs = new Symbol(31, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step for that left side, linked and null-checked as in case 90.
      case 93:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int llleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int llright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ll = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
    		if(li != null)
    		{
      			li.setNext(ll);
    		}
		RESULT = li;
          Symbol lhs = new Symbol(31, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: a variable name at offset 2, a token at offset 1, and the source p1 on
      // top, combined into one grouping node.
      case 94:
        {
          IteratorMakerGroupingParseNode RESULT =null;
		int var_nameleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int var_nameright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject var_name = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int p1left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int p1right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode p1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = new IteratorMakerGroupingParseNode(var_name.stringValue(),p1);
          Symbol lhs = new Symbol(23, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule that starts a name array with exactly two entries, i1 at offset 2 and i2
      // on top.
      case 95:
        {
          String[] RESULT =null;
		int i1left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int i1right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject i1 = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int i2left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int i2right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject i2 = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		RESULT = new String[]{i1.stringValue(),i2.stringValue()};
          Symbol lhs = new Symbol(28, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol append: the array so far at offset 2, a separator at offset 1, the next name
      // i3 on top.
      case 96:
        {
          String[] RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		String[] ig = (String[])((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int i3left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int i3right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject i3 = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                
                    		// Allocate a larger list array
                    		String [] array = new String[ig.length+1];
                    
                    		// Copy everything we have so far in
                    		for(int i = 0 ; i < ig.length ; i++)
                    		{
                        		// Each earlier name keeps its index, so the order of appearance in
                        		// the source is the order in the array.
                        		array[i] = ig[i];
                    		}
                    		// Add the next var at the end
                   		 array[ig.length] = i3.stringValue();
                    
                    		// Example: ig = {a, b} and i3 = c give {a, b, c}. Each append copies
                    		// every earlier name, so building n names costs about n squared over
                    		// two copies in total.
                    		RESULT = array;
          Symbol lhs = new Symbol(28, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule that starts a node array with exactly two entries, m1 at offset 2 and m2
      // on top.
      case 97:
        {
          LinkedParseNode[] RESULT =null;
		int m1left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int m1right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode m1 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int m2left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int m2right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode m2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		RESULT = new LinkedParseNode[]{m1,m2};
          Symbol lhs = new Symbol(29, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol append for the node array, the same pattern as case 96 with nodes instead of
      // names.
      case 98:
        {
          LinkedParseNode[] RESULT =null;
		int icgleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int icgright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode[] icg = (LinkedParseNode[])((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int m3left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int m3right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode m3 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                
                    		// Allocate a larger list array
                    		LinkedParseNode [] array = new LinkedParseNode[icg.length+1];
                    
                    		// Copy everything we have so far in
                    		for(int i = 0 ; i < icg.length ; i++)
                    		{
                        		array[i] = icg[i];
                    		}
                    		// add the next func to the end
                    
                    		array[icg.length] = m3;
                    		// Example: icg = {m1, m2} and m3 give {m1, m2, m3}; entries may be
                    		// null, since nothing here checks them.
                    		RESULT = array;
          Symbol lhs = new Symbol(29, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: the name array at offset 2 and the node array on top go together into
      // one grouping node.
      case 99:
        {
          IteratorMakerGroupingParseNode RESULT =null;
		int namesleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int namesright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		String[] names = (String[])((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int plsleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int plsright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode[] pls = (LinkedParseNode[])((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		RESULT = new IteratorMakerGroupingParseNode(names,pls);
          Symbol lhs = new Symbol(27, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-grouping list: ig becomes the head with no next link set.
      case 100:
        {
          IteratorMakerGroupingParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT= ig;
          Symbol lhs = new Symbol(24, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step: ig at offset 2, a separator at offset 1, the rest imgl on top.
      case 101:
        {
          IteratorMakerGroupingParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int imglleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int imglright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		IteratorMakerGroupingParseNode imgl = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// A null ig yields a null list and drops imgl; otherwise groupings
                    		// stay in source order.
                    		if(ig!=null)
    		{
      			ig.setNext(imgl);
    		}
		RESULT= ig;
          Symbol lhs = new Symbol(24, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Seven-symbol iteration: groupings ig at offset 4, body p2 at offset 2, options io at
      // offset 1; the span runs from offset 6.
      case 102:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int ioleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int ioright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		IterateOption io = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new IterationParseNode(ig,p2,io));
          Symbol lhs = new Symbol(38, 
                  ((Symbol)STACK.elementAt(actionHeight - 6)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Eight-symbol iteration with the options io right after ig at offset 4 and the body p2 at
      // offset 1; ig sits at offset 5.
      case 103:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  5)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  5)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  5)).value;
		int ioleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int ioright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		IterateOption io = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new IterationParseNode(ig,p2,io));
          Symbol lhs = new Symbol(38, 
                  ((Symbol)STACK.elementAt(actionHeight - 7)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Nine-symbol iteration: ig at offset 6, io at offset 5, body p2 at offset 2, with the span
      // from offset 8.
      case 104:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  6)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  6)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  6)).value;
		int ioleft = ((Symbol)STACK.elementAt(actionHeight -  5)).left;
		int ioright = ((Symbol)STACK.elementAt(actionHeight -  5)).right;
		IterateOption io = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  5)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		RESULT = (new IterationParseNode(ig,p2,io));
          Symbol lhs = new Symbol(38, 
                  ((Symbol)STACK.elementAt(actionHeight - 8)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Seven-symbol rule: ig at offset 4 and p2 at offset 1 build a ProcessParseNode; case 106
      // uses the same offsets for a separate rule.
      case 105:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new ProcessParseNode(ig,p2));
          Symbol lhs = new Symbol(37, 
                  ((Symbol)STACK.elementAt(actionHeight - 6)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 106:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int p2left = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int p2right = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode p2 = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new ProcessParseNode(ig,p2));
          Symbol lhs = new Symbol(37, 
                  ((Symbol)STACK.elementAt(actionHeight - 6)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Cases 107 to 110 each match one option word and pass their own fixed code, 0 to 3, to
      // IterateOption.
      case 107:
        {
          IterateOption RESULT =null;
		RESULT= new IterateOption(0);
          Symbol lhs = new Symbol(45, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 108:
        {
          IterateOption RESULT =null;
		RESULT= new IterateOption(1);
          Symbol lhs = new Symbol(45, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 109:
        {
          IterateOption RESULT =null;
		RESULT= new IterateOption(2);
          Symbol lhs = new Symbol(45, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 110:
        {
          IterateOption RESULT =null;
		RESULT= new IterateOption(3);
          Symbol lhs = new Symbol(45, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Unrecognized option token: the description joins the token's object with a fixed phrase by
      // string concatenation, and the result is null.
      case 111:
        {
          IterateOption RESULT =null;
		int xleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int xright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject x = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		error("Invalid option",x.object+ " is not a valid option",x.lineNumber);
                    		RESULT=null;
          Symbol lhs = new Symbol(45, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Option error with no token read, so no line number or description is sent; the result is
      // null.
      case 112:
        {
          IterateOption RESULT =null;
		error("Invalid option");
                    		RESULT=null;
          Symbol lhs = new Symbol(45, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule forwarding the option chain io from between two enclosing tokens.
      case 113:
        {
          IterateOption RESULT =null;
		int ioleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int ioright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		IterateOption io = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = io;
          Symbol lhs = new Symbol(43, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Empty option list: null value with a zero-width span at the top symbol's right end, so an
      // iteration without options receives null.
      case 114:
        {
          IterateOption RESULT =null;
		RESULT= null;
          Symbol lhs = new Symbol(43, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Single-option list forwarding io, which may be null after an option error.
      case 115:
        {
          IterateOption RESULT =null;
		int ioleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int ioright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		IterateOption io = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT= io;
          Symbol lhs = new Symbol(44, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step: io at offset 2, a separator at offset 1, io2 on top.
      case 116:
        {
          IterateOption RESULT =null;
		int ioleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int ioright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		IterateOption io = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int io2left = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int io2right = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		IterateOption io2 = (IterateOption)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		// A null io, from a rejected option, is skipped so the chain starts at
                    		// io2; otherwise io2 replaces io's nextOption. Example: an invalid
                    		// option followed by a valid one gives a chain holding only the valid
                    		// one.
                    		if(io!=null)
                    		{
                            		io.nextOption=io2;
                            		RESULT = io;
                    		}
                    		else
                    		{
                            		RESULT = io2;
                    		}
          Symbol lhs = new Symbol(44, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // One-item loop content list forwarding li; cases 117 to 120 share this left side.
      case 117:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = li;
          Symbol lhs = new Symbol(33, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol form: li at offset 1 followed by a trailing token.
      case 118:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = li;
          Symbol lhs = new Symbol(33, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol list step: li at offset 2, separator at offset 1, ll on top; a null li drops
      // ll. Case 120 is the same for another separator.
      case 119:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int llleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int llright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ll = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		if(li!=null)
                    		{
                    			li.setNext(ll);
                    		}
		RESULT = li;
          Symbol lhs = new Symbol(33, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      case 120:
        {
          LinkedParseNode RESULT =null;
		int lileft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int liright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode li = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int llleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int llright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode ll = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
                    		if(li!=null)
                    		{
                    			li.setNext(ll);
                    		}
		RESULT = li;
          Symbol lhs = new Symbol(33, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Six-symbol loop: groupings ig at offset 3 and loop contents lc at offset 1, with the span
      // from offset 5.
      case 121:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int lcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int lcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode lc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new LoopParseNode(ig,lc));
          Symbol lhs = new Symbol(42, 
                  ((Symbol)STACK.elementAt(actionHeight - 5)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Seven-symbol loop: ig at offset 4 and lc at offset 1, with one more token than case 121
      // and the span from offset 6.
      case 122:
        {
          LocalDefParseNode RESULT =null;
		int igleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int igright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		IteratorMakerGroupingParseNode ig = (IteratorMakerGroupingParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int lcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int lcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode lc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new LoopParseNode(ig,lc));
          Symbol lhs = new Symbol(42, 
                  ((Symbol)STACK.elementAt(actionHeight - 6)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol bracketed array: the element list pl at offset 1 goes into an ArrayParseNode.
      case 123:
        {
          LinkedParseNode RESULT =null;
		int plleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int plright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode pl = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = new ArrayParseNode(pl);
          Symbol lhs = new Symbol(13, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Two-symbol empty array: the token at offset 1 is read but only the span uses its position;
      // the node takes no children.
      case 124:
        {
          LinkedParseNode RESULT =null;
		int xleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int xright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject x = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = new EmptyArrayParseNode();
          Symbol lhs = new Symbol(13, 
                  ((Symbol)STACK.elementAt(actionHeight - 1)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Forwards an already-built conditional definition unchanged.
      case 125:
        {
          LinkedParseNode RESULT =null;
		int ifuncleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int ifuncright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LocalDefParseNode ifunc = (LocalDefParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT= ifunc;
          Symbol lhs = new Symbol(16, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule forwarding mc from between two enclosing tokens.
      case 126:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT=mc;
          Symbol lhs = new Symbol(16, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Four-symbol rule: mc at offset 2 is forwarded, and the span starts at offset 3.
      case 127:
        {
          LinkedParseNode RESULT =null;
		int mcleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int mcright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode mc = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		RESULT=mc;
          Symbol lhs = new Symbol(16, 
                  ((Symbol)STACK.elementAt(actionHeight - 3)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Eight-symbol if: condition at offset 5, true branch at offset 3, false branch at offset 1,
      // with tokens between and around them.
      case 128:
        {
          LocalDefParseNode RESULT =null;
		int conditional_funcleft = ((Symbol)STACK.elementAt(actionHeight -  5)).left;
		int conditional_funcright = ((Symbol)STACK.elementAt(actionHeight -  5)).right;
		LinkedParseNode conditional_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  5)).value;
		int true_funcleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int true_funcright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LinkedParseNode true_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int false_funcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int false_funcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode false_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new IfParseNode(conditional_func,true_func,false_func));
          Symbol lhs = new Symbol(39, 
                  ((Symbol)STACK.elementAt(actionHeight - 7)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Seven-symbol if in which the false branch is the top symbol: condition at offset 4, true
      // branch at offset 2.
      case 129:
        {
          LocalDefParseNode RESULT =null;
		int conditional_funcleft = ((Symbol)STACK.elementAt(actionHeight -  4)).left;
		int conditional_funcright = ((Symbol)STACK.elementAt(actionHeight -  4)).right;
		LinkedParseNode conditional_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  4)).value;
		int true_funcleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int true_funcright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode true_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int false_funcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int false_funcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode false_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new IfParseNode(conditional_func,true_func,false_func));
          Symbol lhs = new Symbol(39, 
                  ((Symbol)STACK.elementAt(actionHeight - 6)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Five-symbol if without an else: condition at offset 2 and true branch on top, with a null
      // false branch.
      case 130:
        {
          LocalDefParseNode RESULT =null;
		int conditional_funcleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int conditional_funcright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LinkedParseNode conditional_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int true_funcleft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int true_funcright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LinkedParseNode true_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = (new IfParseNode(conditional_func,true_func,null));
          Symbol lhs = new Symbol(39, 
                  ((Symbol)STACK.elementAt(actionHeight - 4)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Same eight-symbol layout as case 128, for a separate rule of this left side.
      case 131:
        {
          LocalDefParseNode RESULT =null;
		int conditional_funcleft = ((Symbol)STACK.elementAt(actionHeight -  5)).left;
		int conditional_funcright = ((Symbol)STACK.elementAt(actionHeight -  5)).right;
		LinkedParseNode conditional_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  5)).value;
		int true_funcleft = ((Symbol)STACK.elementAt(actionHeight -  3)).left;
		int true_funcright = ((Symbol)STACK.elementAt(actionHeight -  3)).right;
		LinkedParseNode true_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  3)).value;
		int false_funcleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int false_funcright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LinkedParseNode false_func = (LinkedParseNode)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT = (new IfParseNode(conditional_func,true_func,false_func));
          Symbol lhs = new Symbol(39, 
                  ((Symbol)STACK.elementAt(actionHeight - 7)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Three-symbol rule: the name cn at offset 1 is forwarded from between two enclosing tokens.
      case 132:
        {
          LineNumberObject RESULT =null;
		int cnleft = ((Symbol)STACK.elementAt(actionHeight -  1)).left;
		int cnright = ((Symbol)STACK.elementAt(actionHeight -  1)).right;
		LineNumberObject cn = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  1)).value;
		RESULT=cn;
          Symbol lhs = new Symbol(2, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // A single identifier token forms the simplest name, keeping its own line number.
      case 133:
        {
          LineNumberObject RESULT =null;
		int ileft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int iright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject i = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		RESULT = i;
          Symbol lhs = new Symbol(1, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
      // Left-recursive dotted name: the name so far cn at offset 2, a dot token at offset 1, the
      // next identifier i on top.
      case 134:
        {
          LineNumberObject RESULT =null;
		int cnleft = ((Symbol)STACK.elementAt(actionHeight -  2)).left;
		int cnright = ((Symbol)STACK.elementAt(actionHeight -  2)).right;
		LineNumberObject cn = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  2)).value;
		int ileft = ((Symbol)STACK.elementAt(actionHeight -  0)).left;
		int iright = ((Symbol)STACK.elementAt(actionHeight -  0)).right;
		LineNumberObject i = (LineNumberObject)((Symbol) STACK.elementAt(actionHeight -  0)).value;
		// Example: cn "a.b" and i "c" give "a.b.c"; the line number is always taken from cn, so
		// the whole dotted name reports the line of its first part.
		RESULT = (new LineNumberObject(cn.stringValue() + "." + i.stringValue(),cn.getLineNumber()));
          Symbol lhs = new Symbol(1, 
                  ((Symbol)STACK.elementAt(actionHeight - 2)).left, 
                  ((Symbol)STACK.elementAt(actionHeight - 0)).right,  RESULT);
          return lhs;
        } 
    
      // Reached only when the action number has no case, which means the action code and the parse
      // tables disagree; the parse stops with an exception.
      default:
	throw new Exception(
	  "Invalid action number found in internal parse table");

    }
  }
}
