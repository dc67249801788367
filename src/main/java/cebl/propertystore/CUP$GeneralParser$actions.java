/*
 * Runs the semantic action for each grammar reduction of an LR parser that reads a property-store
 * text into a tree of Element nodes. The parser passes in an action number and its symbol stack.
 * The numbered case for that action reads the values of the right-hand-side symbols at fixed
 * offsets below the stack top and builds the result value: an Element node, a SimpleVector of
 * plain values, a link wrapper or a string. It returns that value in a new Symbol spanning the
 * reduced input. Errors go to the owning GeneralParser, and its ErrorTracker is reused when a
 * linked location is parsed on its own.
 */
package cebl.propertystore;

import cebl.util.ErrorTracker;
import cebl.util.IOTools;
import cebl.util.SimpleVector;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * One instance is tied to a single GeneralParser through the constructor and keeps no other state,
 * so all parse state lives in the parser's stack and in the objects the actions build.
 */
class CUP$GeneralParser$actions {

	/**
	 * Owning parser; every error report and the shared ErrorTracker come from it, so the actions
	 * and the parser always report into the same place.
	 */
	private final GeneralParser parser;

	/**
	 * Forwards both strings unchanged to the owning parser's error method; action 23 uses this to
	 * record a failed link read before it substitutes an empty element.
	 */
	void error(final String type, final String description) {
		parser.error(type, description);
	}

	/**
	 * Shorthand for an error that has only a type; the description passed on is null.
	 */
	void error(final String type) {
		error(type, null);
	}

	/**
	 * Handed to Element.parse in action 23 so that errors inside a linked location land in the
	 * same tracker as errors in the main input.
	 */
	ErrorTracker getErrorTracker() {
		return parser.getErrorTracker();
	}

	/**
	 * Pairs the Element parsed from a linked location with the location string it was read from;
	 * action 23 builds it, and actions 15 to 17 unpack both parts into a LinkedComplex.
	 */
	static class LinkWrapper {

		/**
		 * Package-visible and not final, so code in this package can read or replace either part
		 * after construction; the getters below are how the actions here read them.
		 */
		Element element_;
		String linkLocation_;

		public LinkWrapper(final Element element, final String linkLocation) {
			element_ = element;
			linkLocation_ = linkLocation;
		}

		public String getLinkLocation() {
			return linkLocation_;
		}

		public Element getElement() {
			return element_;
		}

	}

	/**
	 * Stores the parser whose error reporting and tracker the actions use; it must be set before
	 * any action runs, because error and getErrorTracker dereference it.
	 */
	CUP$GeneralParser$actions(final GeneralParser parser) {
		this.parser = parser;
	}

	/** Method with the actual generated action code. */
	@SuppressWarnings({"unchecked", "null", "unused"})
	public final Symbol CUP$GeneralParser$do_action(final int CUP$eg$parser$actionnum,
			final lr_parser CUP$eg$parser$parser,
			final Stack CUP$eg$parser$stack,
			final int CUP$eg$parser$top) throws java.lang.Exception {

		// The action number selects one production. A right-hand side of n symbols occupies stack
		// slots top-(n-1) through top, so the first symbol is deepest. For example, action 6 has
		// three symbols: the name at top-2, an ignored token at top-1 and the value at top. Each
		// result Symbol takes its left position from the first slot and its right position from
		// the top slot, so it spans the whole reduced text. The first argument of new Symbol is
		// the id of the produced nonterminal.
		switch (CUP$eg$parser$actionnum) {

			/* Action 0 */
			case 0 : {
				// Action 0: a single element on its own becomes a nonterminal-1 list whose head is
				// that same element, unchanged.
				Element RESULT = null;
				final int beleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int beright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element be = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = be;
				final Symbol CUP$eg$parser$result = new Symbol(1,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 1 */
			case 1 : {
				// Action 1: the finished list sits one slot below a final symbol on top. Its value
				// becomes the nonterminal-0 result, and done_parsing tells the parser to stop, so
				// the result's value is the head Element of the whole input.
				Object RESULT = null;
				final int start_valleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int start_valright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final Element start_val = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				RESULT = start_val;
				final Symbol CUP$eg$parser$result = new Symbol(0,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				/* End of parse, do any cleanup actions */
				CUP$eg$parser$parser.done_parsing();
				return CUP$eg$parser$result;
			}

			/* Action 2 */
			case 2 : {
				// Action 2: an element followed by one trailing symbol whose value is ignored; the
				// element becomes a list of its own, with no next link set here.
				Element RESULT = null;
				final int beleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int beright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final Element be = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				RESULT = be;
				final Symbol CUP$eg$parser$result = new Symbol(1,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 3 */
			case 3 : {
				// Action 3: links an element to the list that follows it and returns the element
				// as the new head. The lists are built from the right, so for three elements a b c
				// the list c forms first, then b.setNext(c) runs, then a.setNext(b), and a is
				// returned as the head.
				Element RESULT = null;
				final int beleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int beright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final Element be = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				final int nextleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int nextright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element next = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				be.setNext(next);
				RESULT = be;
				final Symbol CUP$eg$parser$result = new Symbol(1,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 4 */
			case 4 : {
				// Action 4: same linking as action 3, but a third symbol sits between the element
				// (top-2) and the rest of the list (top), and its value is ignored.
				Element RESULT = null;
				final int beleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int beright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final Element be = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int nextleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int nextright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element next = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				be.setNext(next);
				RESULT = be;
				final Symbol CUP$eg$parser$result = new Symbol(1,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 5 */
			case 5 : {
				// Action 5: same shape and linking as action 4, for another three-symbol
				// production; only the symbols at top-2 and top are read.
				Element RESULT = null;
				final int beleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int beright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final Element be = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int nextleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int nextright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element next = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				be.setNext(next);
				RESULT = be;
				final Symbol CUP$eg$parser$result = new Symbol(1,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 6 */
			case 6 : {
				// Action 6: a named primitive from three symbols. The name string sits at top-2
				// and the value at top, where the value is whatever a nonterminal-7 action
				// produced: Double, Integer, Boolean, String or null. The middle symbol is
				// ignored.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int vleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int vright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Object v = ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new Primitive(i, v);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 7 */
			case 7 : {
				// Action 7: the same named Primitive, but the name sits directly below the value,
				// so the production has two symbols.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				final int vleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int vright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Object v = ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new Primitive(i, v);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 8 */
			case 8 : {
				// Action 8: a Primitive holding only a value, built with the one-argument
				// constructor; the value may be null when it came from action 31.
				Element RESULT = null;
				final int vleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int vright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Object v = ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new Primitive(v);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 9 */
			case 9 : {
				// Action 9: a named RandomComplex from four symbols. The name is at top-3 and the
				// value list at top; the two symbols between them are not read.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 3)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 3)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 3)).value;
				final int rlleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int rlright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final SimpleVector rl = (SimpleVector) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new RandomComplex(i, rl);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 3)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 10 */
			case 10 : {
				// Action 10: the same as action 9 with one fewer symbol between the name and the
				// list.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int rlleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int rlright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final SimpleVector rl = (SimpleVector) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new RandomComplex(i, rl);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 11 */
			case 11 : {
				// Action 11: the list is on top, but the span starts at top-1, so one leading
				// symbol precedes the list; that symbol's value is ignored and no name is given.
				Element RESULT = null;
				final int rlleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int rlright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final SimpleVector rl = (SimpleVector) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new RandomComplex(rl);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 12 */
			case 12 : {
				// Action 12: a named Complex wrapping an Element value, with the name at top-2 and
				// the inner element at top; the inner element may be an EmptyElement when action
				// 26 produced it.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int vleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int vright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element v = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new Complex(i, v);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 13 */
			case 13 : {
				// Action 13: the same named Complex from a two-symbol production, with the name
				// directly below the inner element.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				final int vleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int vright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element v = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new Complex(i, v);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 14 */
			case 14 : {
				// Action 14: an unnamed Complex from a single Element symbol.
				Element RESULT = null;
				final int vleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int vright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Element v = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new Complex(v);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 15 */
			case 15 : {
				// Action 15: the top value is a LinkWrapper, the kind action 23 builds. Its parsed
				// element and its location string are passed on separately with the name, so the
				// LinkedComplex keeps both the content and where it came from.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				final int lleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int lright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final LinkWrapper l = (LinkWrapper) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new LinkedComplex(i, l.getElement(), l
						.getLinkLocation());
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 16 */
			case 16 : {
				// Action 16: the same as action 15 with one ignored symbol between the name
				// (top-2) and the link (top).
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int lleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int lright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final LinkWrapper l = (LinkWrapper) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new LinkedComplex(i, l.getElement(), l
						.getLinkLocation());
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 17 */
			case 17 : {
				// Action 17: an unnamed LinkedComplex built from the wrapper alone.
				Element RESULT = null;
				final int lleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int lright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final LinkWrapper l = (LinkWrapper) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new LinkedComplex(l.getElement(), l
						.getLinkLocation());
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 18 */
			case 18 : {
				// Action 18: a named ViaComplex from two strings, the name at top-1 and the other
				// string at top. That second string is not read or resolved here.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				final int sleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int sright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final String s = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new ViaComplex(i, s);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 19 */
			case 19 : {
				// Action 19: the same as action 18, with one ignored symbol between the two
				// strings.
				Element RESULT = null;
				final int ileft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int iright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final String i = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int sleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int sright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final String s = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new ViaComplex(i, s);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 20 */
			case 20 : {
				// Action 20: an unnamed ViaComplex from a single string symbol.
				Element RESULT = null;
				final int sleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int sright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final String s = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new ViaComplex(s);
				final Symbol CUP$eg$parser$result = new Symbol(2,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 21 */
			case 21 : {
				// Action 21: right-recursive value list in which o precedes the items in rl in the
				// input but is added to rl after them. Items therefore reach the vector last to
				// first: for "1, 2, 3", action 22 starts with 3, then 2 is added, then 1.
				SimpleVector RESULT = null;
				final int oleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).left;
				final int oright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).right;
				final Object o = ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 2)).value;
				final int rlleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int rlright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final SimpleVector rl = (SimpleVector) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				rl.addElement(o);
				RESULT = rl;
				final Symbol CUP$eg$parser$result = new Symbol(4,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 22 */
			case 22 : {
				// Action 22: the last value of a list starts a new SimpleVector that holds just
				// that value, including a null value from action 31.
				SimpleVector RESULT = null;
				final int oleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int oright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Object o = ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = new SimpleVector(o);
				final Symbol CUP$eg$parser$result = new Symbol(4,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 23 */
			case 23 : {
				// Action 23: the top string is a location, and the span starts one symbol lower,
				// so a leading symbol precedes it. The location is opened and its whole content is
				// parsed as a separate Element tree using this parser's ErrorTracker. If any
				// IOException occurs, an error is reported and an EmptyElement is used instead, so
				// parsing goes on and the location string is always kept.
				LinkWrapper RESULT = null;
				final int sleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int sright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final String s = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				// The outer catch covers a failure from obtainReader and also an IOException from
				// close in the finally block. In the second case a tree that parsed successfully
				// is replaced by an EmptyElement.
				try {
					// Opened here and closed only in the finally block below, so the reader is
					// released whether the nested parse succeeds or fails.
					final Reader r = IOTools.obtainReader(s);
					try {
						// Element.parse runs a full nested parse of the linked content. Links
						// inside that content are handled by the same action again, so links nest.
						RESULT = new LinkWrapper(Element.parse(r,
								getErrorTracker()), s);
					} catch (final IOException e) {
						// A read failure during the nested parse is recorded with the exception
						// text, and the link becomes an empty element with the same location.
						error("Proplems reading link", e.toString());
						RESULT = new LinkWrapper(new EmptyElement(), s);
					}
					finally {
						// Runs after both the success path and the inner catch; if close itself
						// throws, control goes to the outer catch and RESULT is overwritten.
						r.close();
					}
				} catch (final IOException e) {
					// Reached when the location cannot be opened or the reader fails to close. The
					// reported error has the same type as the inner one, so the two cases look
					// alike in the tracker.
					error("Proplems reading link", e.toString());
					RESULT = new LinkWrapper(new EmptyElement(), s);
				}
				// The span starts at top-1, the leading symbol before the location string, so the
				// link's span covers both symbols.
				final Symbol CUP$eg$parser$result = new Symbol(5,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 24 */
			case 24 : {
				// Action 24: the string on top becomes the nonterminal-6 value, and the leading
				// symbol at top-1 is included in the span but not in the value.
				String RESULT = null;
				final int sleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int sright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final String s = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = s;
				final Symbol CUP$eg$parser$result = new Symbol(6,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 25 */
			case 25 : {
				// Action 25: the element list at top-1 lies between two delimiting symbols at
				// top-2 and top, and only that inner list is kept.
				Element RESULT = null;
				final int gleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).left;
				final int gright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).right;
				final Element g = (Element) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 1)).value;
				RESULT = g;
				final Symbol CUP$eg$parser$result = new Symbol(3,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 2)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 26 */
			case 26 : {
				// Action 26: the two delimiting symbols with nothing between them produce an
				// EmptyElement rather than null, so actions 12 to 14 always receive an object.
				Element RESULT = null;
				RESULT = new EmptyElement();
				final Symbol CUP$eg$parser$result = new Symbol(3,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 1)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 27 */
			case 27 : {
				// Action 27: a Double token value becomes a plain value (nonterminal 7) as is,
				// with no conversion.
				Object RESULT = null;
				final int pleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int pright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Double p = (Double) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = p;
				final Symbol CUP$eg$parser$result = new Symbol(7,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 28 */
			case 28 : {
				// Action 28: an Integer token value is kept as an Integer, so whole and fractional
				// numbers stay distinct types in the values.
				Object RESULT = null;
				final int pleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int pright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Integer p = (Integer) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = p;
				final Symbol CUP$eg$parser$result = new Symbol(7,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 29 */
			case 29 : {
				// Action 29: a Boolean token value passes through unchanged.
				Object RESULT = null;
				final int pleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int pright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final Boolean p = (Boolean) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = p;
				final Symbol CUP$eg$parser$result = new Symbol(7,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 30 */
			case 30 : {
				// Action 30: a String token value passes through unchanged as a plain value.
				Object RESULT = null;
				final int pleft = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).left;
				final int pright = ((java_cup.runtime.Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).right;
				final String p = (String) ((Symbol) CUP$eg$parser$stack
						.elementAt(CUP$eg$parser$top - 0)).value;
				RESULT = p;
				final Symbol CUP$eg$parser$result = new Symbol(7,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			/* Action 31 */
			case 31 : {
				// Action 31: a one-symbol value whose result is null. Primitives and value lists
				// built from it hold null, and code that reads them must allow for that.
				Object RESULT = null;
				RESULT = null;
				final Symbol CUP$eg$parser$result = new Symbol(7,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).left,
						((Symbol) CUP$eg$parser$stack.elementAt(CUP$eg$parser$top
								- 0)).right, RESULT);
				return CUP$eg$parser$result;
			}

			// Reached only if the parse tables name an action outside 0 to 31; the parse then
			// stops with this exception.
			default :
				throw new Exception(
						"Invalid action number found in internal parse table");

		}
	}
}
