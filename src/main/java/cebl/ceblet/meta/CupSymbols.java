package cebl.ceblet.meta;

/**
 * Symbol ids shared between the scanner and the parser. A token's int id is what both sides
 * compare, so renumbering a constant here without changing every place that emits or matches it
 * makes tokens be read as different symbols.
 */
public class CupSymbols {
    /**
     * Ids 0 and 1 are reserved: EOF ends input and error is the recovery symbol used by the error
     * productions listed in rule_name. Grammar terminals start at 2.
     */
    public static final int EOF = 0;
    public static final int error = 1;
    public static final int LEFT_CURLY = 2;
    public static final int RIGHT_CURLY = 3;
    public static final int LEFT_ROUND = 4;
    public static final int RIGHT_ROUND = 5;
    public static final int LEFT_SQUARE = 6;
    public static final int RIGHT_SQUARE = 7;
    public static final int QUESTION_MARK = 8;
    public static final int SEMI_COLON = 9;
    public static final int COLON = 10;
    public static final int COMMA = 11;
    public static final int RESULT_ASSIGNER = 12;
    public static final int FUNCTION_ASSIGNER = 13;
    public static final int DECIMAL_POINT = 14;
    public static final int PROPERTY_KEYWORD = 15;
    public static final int NO_LOG_KEYWORD = 16;
    public static final int RESULT_REASSIGNER = 17;
    public static final int LOCAL_KEYWORD = 18;
    public static final int RECYCLE_KEYWORD = 19;
    public static final int THROUGH_KEYWORD = 20;
    public static final int ON_KEYWORD = 21;
    public static final int ITERATE_KEYWORD = 22;
    public static final int IF_KEYWORD = 23;
    public static final int THEN_KEYWORD = 24;
    public static final int ELSE_KEYWORD = 25;
    public static final int CONCURRENT_SYMBOL = 26;
    public static final int CONCURRENT_KEYWORD = 27;
    public static final int STATS_KEYWORD = 28;
    public static final int DISTRIBUTE_KEYWORD = 29;
    public static final int LOOP_KEYWORD = 30;
    public static final int INVALIDATE_KEYWORD = 31;
    public static final int PROCESS_KEYWORD = 32;
    public static final int RETURN_KEYWORD = 33;
    public static final int GIVES_KEYWORD = 34;
    public static final int NOTHING_KEYWORD = 35;
    public static final int PUBLIC_KEYWORD = 36;
    public static final int PRIVATE_KEYWORD = 37;
    /**
     * INTEGER through STRING_TEXT are the only terminals primitive accepts (rules 41-44). BOOLEAN
     * is a literal token here, not a keyword.
     */
    public static final int INTEGER = 38;
    public static final int BOOLEAN = 39;
    public static final int DOUBLE = 40;
    public static final int STRING_TEXT = 41;
    public static final int IDENTIFIER = 42;
    public static final int SYMBOL_NAME = 43;
    public static final int EMPTY_TOKEN = 44;
    public static final int PREFIX = 45;
    public static final int INCLUDE_KEYWORD = 46;
    
    /**
     * Maps a terminal id back to its constant's name for messages. Each case must match the
     * constant above with the same number. Adding a terminal means adding both the constant and a
     * case, or it prints as unknown.
     */
    public static String terminal_name(int i) {
	switch(i) {
	case 0: // EOF
	    return "EOF";
	case 1: // error
	    return "error";
	case 2: // LEFT_CURLY
	    return "LEFT_CURLY";
	case 3: // RIGHT_CURLY
	    return "RIGHT_CURLY";
	case 4: // LEFT_ROUND
	    return "LEFT_ROUND";
	case 5: // RIGHT_ROUND
	    return "RIGHT_ROUND";
	case 6: // LEFT_SQUARE
	    return "LEFT_SQUARE";
	case 7: // RIGHT_SQUARE
	    return "RIGHT_SQUARE";
	case 8: // QUESTION_MARK
	    return "QUESTION_MARK";
	case 9: // SEMI_COLON
	    return "SEMI_COLON";
	case 10: // COLON
	    return "COLON";
	case 11: // COMMA
	    return "COMMA";
	case 12: // RESULT_ASSIGNER
	    return "RESULT_ASSIGNER";
	case 13: // FUNCTION_ASSIGNER
	    return "FUNCTION_ASSIGNER";
	case 14: // DECIMAL_POINT
	    return "DECIMAL_POINT";
	case 15: // PROPERTY_KEYWORD
	    return "PROPERTY_KEYWORD";
	case 16: // NO_LOG_KEYWORD
	    return "NO_LOG_KEYWORD";
	case 17: // RESULT_REASSIGNER
	    return "RESULT_REASSIGNER";
	case 18: // LOCAL_KEYWORD
	    return "LOCAL_KEYWORD";
	case 19: // RECYCLE_KEYWORD
	    return "RECYCLE_KEYWORD";
	case 20: // THROUGH_KEYWORD
	    return "THROUGH_KEYWORD";
	case 21: // ON_KEYWORD
	    return "ON_KEYWORD";
	case 22: // ITERATE_KEYWORD
	    return "ITERATE_KEYWORD";
	case 23: // IF_KEYWORD
	    return "IF_KEYWORD";
	case 24: // THEN_KEYWORD
	    return "THEN_KEYWORD";
	case 25: // ELSE_KEYWORD
	    return "ELSE_KEYWORD";
	case 26: // CONCURRENT_SYMBOL
	    return "CONCURRENT_SYMBOL";
	case 27: // CONCURRENT_KEYWORD
	    return "CONCURRENT_KEYWORD";
	case 28: // STATS_KEYWORD
	    return "STATS_KEYWORD";
	case 29: // DISTRIBUTE_KEYWORD
	    return "DISTRIBUTE_KEYWORD";
	case 30: // LOOP_KEYWORD
	    return "LOOP_KEYWORD";
	case 31: // INVALIDATE_KEYWORD
	    return "INVALIDATE_KEYWORD";
	case 32: // PROCESS_KEYWORD
	    return "PROCESS_KEYWORD";
	case 33: // RETURN_KEYWORD
	    return "RETURN_KEYWORD";
	case 34: // GIVES_KEYWORD
	    return "GIVES_KEYWORD";
	case 35: // NOTHING_KEYWORD
	    return "NOTHING_KEYWORD";
	case 36: // PUBLIC_KEYWORD
	    return "PUBLIC_KEYWORD";
	case 37: // PRIVATE_KEYWORD
	    return "PRIVATE_KEYWORD";
	case 38: // INTEGER
	    return "INTEGER";
	case 39: // BOOLEAN
	    return "BOOLEAN";
	case 40: // DOUBLE
	    return "DOUBLE";
	case 41: // STRING_TEXT
	    return "STRING_TEXT";
	case 42: // IDENTIFIER
	    return "IDENTIFIER";
	case 43: // SYMBOL_NAME
	    return "SYMBOL_NAME";
	case 44: // EMPTY_TOKEN
	    return "EMPTY_TOKEN";
	case 45: // PREFIX
	    return "PREFIX";
	case 46: // INCLUDE_KEYWORD
	    return "INCLUDE_KEYWORD";
	default:
	    // No space before the number, so an id of 47 gives "unknown terminal47".
	    return "unknown terminal" + i;
	}
    }

    /**
     * Non-terminal ids run 0-49 with no gaps. These cases must agree with the package-private
     * constants at the end of the class, which are listed in a different order.
     */
    public static String non_terminal_name(int i) {
	switch(i) {
	case 0: // $START
	    return "$START";
	case 1: // cast_name
	    return "cast_name";
	case 2: // cast
	    return "cast";
	case 3: // end_result
	    return "end_result";
	case 4: // complex_ceblet
	    return "complex_ceblet";
	case 5: // ceblet
	    return "ceblet";
	case 6: // ceblet_list
	    return "ceblet_list";
	case 7: // field_def
	    return "field_def";
	case 8: // function_def
	    return "function_def";
	case 9: // function_def_3
	    return "function_def_3";
	case 10: // meta_ceblet
	    return "meta_ceblet";
	case 11: // meta_ceblet_2
	    return "meta_ceblet_2";
        case 12: // meta_ceblet_no_unknown
            return "meta_ceblet_no_unknown";
	case 13: // array_def
	    return "array_def";
	case 14: // param_list
	    return "param_list";
	case 15: // param_list_non_empty
	    return "param_list_non_empty";
	case 16: // if_branch
	    return "if_branch";
	case 17: // primitive
	    return "primitive";
	case 18: // simple_option
	    return "simple_option";
	case 19: // simple_options_curly
	    return "simple_options_curly";
	case 20: // simple_options2
	    return "simple_options2";
	case 21: // simple_options
	    return "simple_options";
	case 22: // unknown
	    return "unknown";
	case 23: // iterate_maker_grouping
	    return "iterate_maker_grouping";
	case 24: // iterate_maker_grouping_list
	    return "iterate_maker_grouping_list";
	case 25: // complex_ceblet_item_list
	    return "complex_ceblet_item_list";
	case 26: // complex_ceblet_item
	    return "complex_ceblet_item";
	case 27: // parallel_iterate_maker_grouping
	    return "parallel_iterate_maker_grouping";
	case 28: // identifier_group
	    return "identifier_group";
	case 29: // identifier_ceblet_group
	    return "identifier_ceblet_group";
	case 30: // local_def
	    return "local_def";
	case 31: // block_list
	    return "block_list";
	case 32: // local_list
	    return "local_list";
	case 33: // loop_ceblet_list
	    return "loop_ceblet_list";
	case 34: // block
	    return "block";
	case 35: // give_block
	    return "give_block";
	case 36: // command
	    return "command";
	case 37: // process_function
	    return "process_function";
	case 38: // iterate_function
	    return "iterate_function";
	case 39: // if_function
	    return "if_function";
	case 40: // multi_def
	    return "multi_def";
	case 41: // concurrent_def
	    return "concurrent_def";
	case 42: // loop_function
	    return "loop_function";
	case 43: // iterate_options
	    return "iterate_options";
	case 44: // iterate_options2
	    return "iterate_options2";
	case 45: // iterate_option
	    return "iterate_option";
	case 46: // invalidate_identifier
	    return "invalidate_identifier";
	case 47: // result_reassigner
	    return "result_reassigner";
	case 48: // result_assigner
	    return "result_assigner";
	case 49: // function_assigner
	    return "function_assigner";
	default:
	    // As with terminals, no separator: 50 gives "unknown non_terminal50".
	    return "unknown non_terminal" + i;
	}
    }

    /**
     * Maps a rule index to a readable production. Every string ends with a trailing space, and an
     * empty right-hand side leaves just "lhs ::= ". Indexes follow the rule list, not grammar
     * order, so rule 0 is not the start rule.
     */
    public static String rule_name(int i) {
	switch(i) {
	case 0: // end_result ::= ceblet_list
	    return "end_result ::= ceblet_list ";
	// The start rule is index 1. It accepts a whole end_result only when followed by EOF.
	case 1: // $START ::= end_result EOF
	    return "$START ::= end_result EOF ";
	// A lone meta_ceblet_2 is a complete input without the SEMI_COLON that rule 6 demands inside a
	// ceblet_list.
	case 2: // end_result ::= meta_ceblet_2
	    return "end_result ::= meta_ceblet_2 ";
	case 3: // ceblet_list ::= ceblet
	    return "ceblet_list ::= ceblet ";
	case 4: // ceblet_list ::= ceblet ceblet_list
	    return "ceblet_list ::= ceblet ceblet_list ";
	case 5: // ceblet ::= complex_ceblet
	    return "ceblet ::= complex_ceblet ";
	case 6: // ceblet ::= meta_ceblet_2 SEMI_COLON
	    return "ceblet ::= meta_ceblet_2 SEMI_COLON ";
	case 7: // complex_ceblet ::= IDENTIFIER LEFT_CURLY complex_ceblet_item_list RIGHT_CURLY
	    return "complex_ceblet ::= IDENTIFIER LEFT_CURLY complex_ceblet_item_list RIGHT_CURLY ";
	// The item list may be empty, so "name { }" is a valid complex_ceblet.
	case 8: // complex_ceblet_item_list ::=
	    return "complex_ceblet_item_list ::= ";
	case 9: // complex_ceblet_item_list ::= complex_ceblet_item SEMI_COLON complex_ceblet_item_list
	    return "complex_ceblet_item_list ::= complex_ceblet_item SEMI_COLON complex_ceblet_item_list ";
	// The error alternatives let a malformed item be skipped. Recovery resumes either after its
	// SEMI_COLON (rule 10) or without one (rule 11), so a single bad item does not end the
	// enclosing block.
	case 10: // complex_ceblet_item_list ::= error SEMI_COLON complex_ceblet_item_list
	    return "complex_ceblet_item_list ::= error SEMI_COLON complex_ceblet_item_list ";
	case 11: // complex_ceblet_item_list ::= error complex_ceblet_item_list
	    return "complex_ceblet_item_list ::= error complex_ceblet_item_list ";
	case 12: // complex_ceblet_item ::= field_def
	    return "complex_ceblet_item ::= field_def ";
	case 13: // complex_ceblet_item ::= PROPERTY_KEYWORD field_def
	    return "complex_ceblet_item ::= PROPERTY_KEYWORD field_def ";
	case 14: // complex_ceblet_item ::= function_assigner
	    return "complex_ceblet_item ::= function_assigner ";
	case 15: // field_def ::= IDENTIFIER RESULT_ASSIGNER primitive
	    return "field_def ::= IDENTIFIER RESULT_ASSIGNER primitive ";
	case 16: // meta_ceblet_2 ::= primitive
	    return "meta_ceblet_2 ::= primitive ";
	case 17: // meta_ceblet_2 ::= invalidate_identifier
	    return "meta_ceblet_2 ::= invalidate_identifier ";
	case 18: // meta_ceblet_2 ::= function_def
	    return "meta_ceblet_2 ::= function_def ";
	case 19: // meta_ceblet_2 ::= function_assigner
	    return "meta_ceblet_2 ::= function_assigner ";
	case 20: // meta_ceblet_2 ::= result_assigner
	    return "meta_ceblet_2 ::= result_assigner ";
	case 21: // meta_ceblet_2 ::= result_reassigner
	    return "meta_ceblet_2 ::= result_reassigner ";
	case 22: // meta_ceblet_2 ::= array_def
	    return "meta_ceblet_2 ::= array_def ";
	// A bare error reduces to meta_ceblet_2, so a broken expression still yields a node and
	// parsing continues from there.
	case 23: // meta_ceblet_2 ::= error
	    return "meta_ceblet_2 ::= error ";
	case 24: // meta_ceblet ::= meta_ceblet_2
	    return "meta_ceblet ::= meta_ceblet_2 ";
	case 25: // meta_ceblet ::= unknown
	    return "meta_ceblet ::= unknown ";
	// NO_LOG_KEYWORD wraps a full meta_ceblet, including unknown, and may nest: "nolog { nolog { x
	// } }" reduces twice through this rule.
	case 26: // meta_ceblet ::= NO_LOG_KEYWORD LEFT_CURLY meta_ceblet RIGHT_CURLY
	    return "meta_ceblet ::= NO_LOG_KEYWORD LEFT_CURLY meta_ceblet RIGHT_CURLY ";
	case 27: // block ::= command
	    return "block ::= command ";
	case 28: // block ::= command block
	    return "block ::= command block ";
	case 29: // give_block ::= GIVES_KEYWORD command
	    return "give_block ::= GIVES_KEYWORD command ";
	case 30: // give_block ::= RETURN_KEYWORD command
	    return "give_block ::= RETURN_KEYWORD command ";
	case 31: // give_block ::= block GIVES_KEYWORD command
	    return "give_block ::= block GIVES_KEYWORD command ";
	case 32: // give_block ::= block RETURN_KEYWORD command
	    return "give_block ::= block RETURN_KEYWORD command ";
	// Every command needs its own SEMI_COLON. A block of three commands therefore needs three.
	case 33: // command ::= meta_ceblet_no_unknown SEMI_COLON
	    return "command ::= meta_ceblet_no_unknown SEMI_COLON ";
        case 34: // meta_ceblet_no_unknown ::= meta_ceblet_2
            return "meta_ceblet_no_unknown ::= meta_ceblet_2 ";
        // Despite the name, meta_ceblet_no_unknown also accepts unknown through this rule. The two
        // alternatives together cover what meta_ceblet's rules 24 and 25 cover, but without the
        // NO_LOG wrapper.
        case 35: // meta_ceblet_no_unknown ::= unknown
            return "meta_ceblet_no_unknown ::= unknown ";
	case 36: // result_assigner ::= IDENTIFIER RESULT_ASSIGNER meta_ceblet
	    return "result_assigner ::= IDENTIFIER RESULT_ASSIGNER meta_ceblet ";
	case 37: // result_reassigner ::= IDENTIFIER RESULT_REASSIGNER meta_ceblet
	    return "result_reassigner ::= IDENTIFIER RESULT_REASSIGNER meta_ceblet ";
	case 38: // function_assigner ::= IDENTIFIER FUNCTION_ASSIGNER meta_ceblet
	    return "function_assigner ::= IDENTIFIER FUNCTION_ASSIGNER meta_ceblet ";
	// PUBLIC and PRIVATE forms take no FUNCTION_ASSIGNER between the identifier and the body.
	case 39: // function_assigner ::= PUBLIC_KEYWORD IDENTIFIER meta_ceblet
	    return "function_assigner ::= PUBLIC_KEYWORD IDENTIFIER meta_ceblet ";
	case 40: // function_assigner ::= PRIVATE_KEYWORD IDENTIFIER meta_ceblet
	    return "function_assigner ::= PRIVATE_KEYWORD IDENTIFIER meta_ceblet ";
	case 41: // primitive ::= INTEGER
	    return "primitive ::= INTEGER ";
	case 42: // primitive ::= DOUBLE
	    return "primitive ::= DOUBLE ";
	case 43: // primitive ::= BOOLEAN
	    return "primitive ::= BOOLEAN ";
	case 44: // primitive ::= STRING_TEXT
	    return "primitive ::= STRING_TEXT ";
	case 45: // invalidate_identifier ::= INVALIDATE_KEYWORD IDENTIFIER
	    return "invalidate_identifier ::= INVALIDATE_KEYWORD IDENTIFIER ";
	case 46: // simple_option ::= IDENTIFIER RESULT_ASSIGNER STRING_TEXT
	    return "simple_option ::= IDENTIFIER RESULT_ASSIGNER STRING_TEXT ";
	// The RESULT_ASSIGNER is optional in an option, so "k = "v"" and "k "v"" are both accepted.
	case 47: // simple_option ::= IDENTIFIER STRING_TEXT
	    return "simple_option ::= IDENTIFIER STRING_TEXT ";
	case 48: // simple_options2 ::= simple_option
	    return "simple_options2 ::= simple_option ";
	case 49: // simple_options2 ::= simple_option COMMA simple_options2
	    return "simple_options2 ::= simple_option COMMA simple_options2 ";
	// Separating commas are optional and may be mixed, so "(a "x", b "y" c "z")" is three options.
	case 50: // simple_options2 ::= simple_option simple_options2
	    return "simple_options2 ::= simple_option simple_options2 ";
	case 51: // simple_options ::= LEFT_ROUND simple_options2 RIGHT_ROUND
	    return "simple_options ::= LEFT_ROUND simple_options2 RIGHT_ROUND ";
	case 52: // simple_options_curly ::= LEFT_CURLY simple_options2 RIGHT_CURLY
	    return "simple_options_curly ::= LEFT_CURLY simple_options2 RIGHT_CURLY ";
	case 53: // unknown ::= QUESTION_MARK
	    return "unknown ::= QUESTION_MARK ";
	// QUESTION_MARK alone is valid. Options after it must be in round brackets, since the curly
	// form simple_options_curly appears in no right-hand side.
	case 54: // unknown ::= QUESTION_MARK simple_options
	    return "unknown ::= QUESTION_MARK simple_options ";
	case 55: // multi_def ::= meta_ceblet COLON meta_ceblet
	    return "multi_def ::= meta_ceblet COLON meta_ceblet ";
	case 56: // concurrent_def ::= meta_ceblet CONCURRENT_SYMBOL meta_ceblet
	    return "concurrent_def ::= meta_ceblet CONCURRENT_SYMBOL meta_ceblet ";
	case 57: // concurrent_def ::= CONCURRENT_KEYWORD LEFT_CURLY meta_ceblet COMMA meta_ceblet RIGHT_CURLY
	    return "concurrent_def ::= CONCURRENT_KEYWORD LEFT_CURLY meta_ceblet COMMA meta_ceblet RIGHT_CURLY ";
	case 58: // function_def ::= local_def function_def_3
	    return "function_def ::= local_def function_def_3 ";
	case 59: // function_def ::= simple_options local_def function_def_3
	    return "function_def ::= simple_options local_def function_def_3 ";
	// Rules 60-65 are the braced forms. The final function_def_3 may omit its SEMI_COLON only when
	// block_list is present (62, 65). Without a block_list the SEMI_COLON is required (61, 64).
	case 60: // function_def ::= LEFT_CURLY block_list GIVES_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY
	    return "function_def ::= LEFT_CURLY block_list GIVES_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY ";
	case 61: // function_def ::= LEFT_CURLY GIVES_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY
	    return "function_def ::= LEFT_CURLY GIVES_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY ";
	case 62: // function_def ::= LEFT_CURLY block_list GIVES_KEYWORD function_def_3 RIGHT_CURLY
	    return "function_def ::= LEFT_CURLY block_list GIVES_KEYWORD function_def_3 RIGHT_CURLY ";
	case 63: // function_def ::= LEFT_CURLY block_list RETURN_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY
	    return "function_def ::= LEFT_CURLY block_list RETURN_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY ";
	case 64: // function_def ::= LEFT_CURLY RETURN_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY
	    return "function_def ::= LEFT_CURLY RETURN_KEYWORD function_def_3 SEMI_COLON RIGHT_CURLY ";
	case 65: // function_def ::= LEFT_CURLY block_list RETURN_KEYWORD function_def_3 RIGHT_CURLY
	    return "function_def ::= LEFT_CURLY block_list RETURN_KEYWORD function_def_3 RIGHT_CURLY ";
	case 66: // function_def ::= multi_def
	    return "function_def ::= multi_def ";
	case 67: // function_def ::= concurrent_def
	    return "function_def ::= concurrent_def ";
	case 68: // function_def ::= function_def_3
	    return "function_def ::= function_def_3 ";
	case 69: // function_def ::= simple_options function_def_3
	    return "function_def ::= simple_options function_def_3 ";
	case 70: // function_def ::= cast function_def_3
	    return "function_def ::= cast function_def_3 ";
	case 71: // function_def ::= meta_ceblet SYMBOL_NAME meta_ceblet
	    return "function_def ::= meta_ceblet SYMBOL_NAME meta_ceblet ";
	case 72: // function_def ::= SYMBOL_NAME meta_ceblet
	    return "function_def ::= SYMBOL_NAME meta_ceblet ";
	// A name with brackets but no arguments, "f()", goes through the empty param_list of rule 82.
	// Plain "f" is rule 74.
	case 73: // function_def_3 ::= IDENTIFIER LEFT_ROUND param_list RIGHT_ROUND
	    return "function_def_3 ::= IDENTIFIER LEFT_ROUND param_list RIGHT_ROUND ";
	case 74: // function_def_3 ::= IDENTIFIER
	    return "function_def_3 ::= IDENTIFIER ";
	case 75: // function_def_3 ::= LEFT_ROUND meta_ceblet SYMBOL_NAME meta_ceblet RIGHT_ROUND
	    return "function_def_3 ::= LEFT_ROUND meta_ceblet SYMBOL_NAME meta_ceblet RIGHT_ROUND ";
	case 76: // function_def_3 ::= LEFT_ROUND SYMBOL_NAME meta_ceblet RIGHT_ROUND
	    return "function_def_3 ::= LEFT_ROUND SYMBOL_NAME meta_ceblet RIGHT_ROUND ";
	case 77: // function_def_3 ::= LEFT_ROUND multi_def RIGHT_ROUND
	    return "function_def_3 ::= LEFT_ROUND multi_def RIGHT_ROUND ";
	case 78: // function_def_3 ::= iterate_function
	    return "function_def_3 ::= iterate_function ";
	case 79: // function_def_3 ::= process_function
	    return "function_def_3 ::= process_function ";
	case 80: // function_def_3 ::= loop_function
	    return "function_def_3 ::= loop_function ";
	case 81: // function_def_3 ::= if_function
	    return "function_def_3 ::= if_function ";
	case 82: // param_list ::=
	    return "param_list ::= ";
	case 83: // param_list ::= param_list_non_empty
	    return "param_list ::= param_list_non_empty ";
	case 84: // param_list_non_empty ::= meta_ceblet
	    return "param_list_non_empty ::= meta_ceblet ";
	case 85: // param_list_non_empty ::= meta_ceblet COMMA param_list_non_empty
	    return "param_list_non_empty ::= meta_ceblet COMMA param_list_non_empty ";
	// "[]" declares no locals. A non-empty list uses local_list.
	case 86: // local_def ::= LEFT_SQUARE RIGHT_SQUARE
	    return "local_def ::= LEFT_SQUARE RIGHT_SQUARE ";
	case 87: // local_def ::= LEFT_SQUARE local_list RIGHT_SQUARE
	    return "local_def ::= LEFT_SQUARE local_list RIGHT_SQUARE ";
	case 88: // local_list ::= meta_ceblet
	    return "local_list ::= meta_ceblet ";
	// A local_list may end with a SEMI_COLON but not with a COMMA. The two separators may be mixed
	// between entries.
	case 89: // local_list ::= meta_ceblet SEMI_COLON
	    return "local_list ::= meta_ceblet SEMI_COLON ";
	case 90: // local_list ::= meta_ceblet COMMA local_list
	    return "local_list ::= meta_ceblet COMMA local_list ";
	case 91: // local_list ::= meta_ceblet SEMI_COLON local_list
	    return "local_list ::= meta_ceblet SEMI_COLON local_list ";
	// Unlike local_list, each block_list entry must end in SEMI_COLON. That terminator is what
	// separates the last entry from the following GIVES or RETURN keyword.
	case 92: // block_list ::= meta_ceblet SEMI_COLON
	    return "block_list ::= meta_ceblet SEMI_COLON ";
	case 93: // block_list ::= meta_ceblet SEMI_COLON block_list
	    return "block_list ::= meta_ceblet SEMI_COLON block_list ";
	case 94: // iterate_maker_grouping ::= IDENTIFIER THROUGH_KEYWORD meta_ceblet_no_unknown
	    return "iterate_maker_grouping ::= IDENTIFIER THROUGH_KEYWORD meta_ceblet_no_unknown ";
	// Needs at least two identifiers: "a, b" by this rule, and further ones are appended by the
	// left-recursive rule 96.
	case 95: // identifier_group ::= IDENTIFIER COMMA IDENTIFIER
	    return "identifier_group ::= IDENTIFIER COMMA IDENTIFIER ";
	case 96: // identifier_group ::= identifier_group COMMA IDENTIFIER
	    return "identifier_group ::= identifier_group COMMA IDENTIFIER ";
	// Also at least two entries. Rule 98 appends more, so "a, b, c" is built as ((a, b), c).
	case 97: // identifier_ceblet_group ::= meta_ceblet_no_unknown COMMA meta_ceblet_no_unknown
	    return "identifier_ceblet_group ::= meta_ceblet_no_unknown COMMA meta_ceblet_no_unknown ";
	case 98: // identifier_ceblet_group ::= identifier_ceblet_group COMMA meta_ceblet_no_unknown
	    return "identifier_ceblet_group ::= identifier_ceblet_group COMMA meta_ceblet_no_unknown ";
	// The grammar does not require the identifier count to equal the count of ceblets after
	// THROUGH_KEYWORD. Any pairing rule must be checked after parsing.
	case 99: // parallel_iterate_maker_grouping ::= identifier_group THROUGH_KEYWORD identifier_ceblet_group
	    return "parallel_iterate_maker_grouping ::= identifier_group THROUGH_KEYWORD identifier_ceblet_group ";
	case 100: // iterate_maker_grouping_list ::= iterate_maker_grouping
	    return "iterate_maker_grouping_list ::= iterate_maker_grouping ";
	case 101: // iterate_maker_grouping_list ::= iterate_maker_grouping COMMA iterate_maker_grouping_list
	    return "iterate_maker_grouping_list ::= iterate_maker_grouping COMMA iterate_maker_grouping_list ";
	case 102: // iterate_function ::= ITERATE_KEYWORD LEFT_ROUND iterate_maker_grouping_list ON_KEYWORD meta_ceblet_no_unknown iterate_options RIGHT_ROUND
	    return "iterate_function ::= ITERATE_KEYWORD LEFT_ROUND iterate_maker_grouping_list ON_KEYWORD meta_ceblet_no_unknown iterate_options RIGHT_ROUND ";
	case 103: // iterate_function ::= ITERATE_KEYWORD LEFT_ROUND iterate_maker_grouping_list iterate_options RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown RIGHT_CURLY
	    return "iterate_function ::= ITERATE_KEYWORD LEFT_ROUND iterate_maker_grouping_list iterate_options RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown RIGHT_CURLY ";
	case 104: // iterate_function ::= ITERATE_KEYWORD LEFT_ROUND iterate_maker_grouping_list iterate_options RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown SEMI_COLON RIGHT_CURLY
	    return "iterate_function ::= ITERATE_KEYWORD LEFT_ROUND iterate_maker_grouping_list iterate_options RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown SEMI_COLON RIGHT_CURLY ";
	case 105: // process_function ::= PROCESS_KEYWORD LEFT_ROUND iterate_maker_grouping_list RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown RIGHT_CURLY
	    return "process_function ::= PROCESS_KEYWORD LEFT_ROUND iterate_maker_grouping_list RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown RIGHT_CURLY ";
	case 106: // process_function ::= PROCESS_KEYWORD LEFT_ROUND parallel_iterate_maker_grouping RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown RIGHT_CURLY
	    return "process_function ::= PROCESS_KEYWORD LEFT_ROUND parallel_iterate_maker_grouping RIGHT_ROUND LEFT_CURLY meta_ceblet_no_unknown RIGHT_CURLY ";
	case 107: // iterate_option ::= LOCAL_KEYWORD
	    return "iterate_option ::= LOCAL_KEYWORD ";
	case 108: // iterate_option ::= RECYCLE_KEYWORD
	    return "iterate_option ::= RECYCLE_KEYWORD ";
	case 109: // iterate_option ::= STATS_KEYWORD
	    return "iterate_option ::= STATS_KEYWORD ";
	case 110: // iterate_option ::= DISTRIBUTE_KEYWORD
	    return "iterate_option ::= DISTRIBUTE_KEYWORD ";
	case 111: // iterate_option ::= IDENTIFIER
	    return "iterate_option ::= IDENTIFIER ";
	// A malformed option becomes error instead of failing the whole iterate_function. Later
	// options after a COMMA can still be read.
	case 112: // iterate_option ::= error
	    return "iterate_option ::= error ";
	case 113: // iterate_options ::= LEFT_CURLY iterate_options2 RIGHT_CURLY
	    return "iterate_options ::= LEFT_CURLY iterate_options2 RIGHT_CURLY ";
	// Options are optional. When present they must be in curly brackets with at least one entry,
	// since "{}" matches no rule.
	case 114: // iterate_options ::=
	    return "iterate_options ::= ";
	case 115: // iterate_options2 ::= iterate_option
	    return "iterate_options2 ::= iterate_option ";
	case 116: // iterate_options2 ::= iterate_option COMMA iterate_options2
	    return "iterate_options2 ::= iterate_option COMMA iterate_options2 ";
	// A loop body list follows the same separator rules as local_list: a trailing SEMI_COLON is
	// allowed, a trailing COMMA is not.
	case 117: // loop_ceblet_list ::= meta_ceblet_no_unknown
	    return "loop_ceblet_list ::= meta_ceblet_no_unknown ";
	case 118: // loop_ceblet_list ::= meta_ceblet_no_unknown SEMI_COLON
	    return "loop_ceblet_list ::= meta_ceblet_no_unknown SEMI_COLON ";
	case 119: // loop_ceblet_list ::= meta_ceblet_no_unknown COMMA loop_ceblet_list
	    return "loop_ceblet_list ::= meta_ceblet_no_unknown COMMA loop_ceblet_list ";
	case 120: // loop_ceblet_list ::= meta_ceblet_no_unknown SEMI_COLON loop_ceblet_list
	    return "loop_ceblet_list ::= meta_ceblet_no_unknown SEMI_COLON loop_ceblet_list ";
	case 121: // loop_function ::= LOOP_KEYWORD LEFT_ROUND iterate_maker_grouping_list ON_KEYWORD loop_ceblet_list RIGHT_ROUND
	    return "loop_function ::= LOOP_KEYWORD LEFT_ROUND iterate_maker_grouping_list ON_KEYWORD loop_ceblet_list RIGHT_ROUND ";
	case 122: // loop_function ::= LOOP_KEYWORD LEFT_ROUND iterate_maker_grouping_list RIGHT_ROUND LEFT_CURLY loop_ceblet_list RIGHT_CURLY
	    return "loop_function ::= LOOP_KEYWORD LEFT_ROUND iterate_maker_grouping_list RIGHT_ROUND LEFT_CURLY loop_ceblet_list RIGHT_CURLY ";
	case 123: // array_def ::= LEFT_CURLY param_list_non_empty RIGHT_CURLY
	    return "array_def ::= LEFT_CURLY param_list_non_empty RIGHT_CURLY ";
	// "{}" is an empty array. This makes "{" ambiguous with function_def's braced forms until the
	// next token is read.
	case 124: // array_def ::= LEFT_CURLY RIGHT_CURLY
	    return "array_def ::= LEFT_CURLY RIGHT_CURLY ";
	case 125: // if_branch ::= if_function
	    return "if_branch ::= if_function ";
	case 126: // if_branch ::= LEFT_CURLY meta_ceblet RIGHT_CURLY
	    return "if_branch ::= LEFT_CURLY meta_ceblet RIGHT_CURLY ";
	case 127: // if_branch ::= LEFT_CURLY meta_ceblet SEMI_COLON RIGHT_CURLY
	    return "if_branch ::= LEFT_CURLY meta_ceblet SEMI_COLON RIGHT_CURLY ";
	case 128: // if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet THEN_KEYWORD meta_ceblet ELSE_KEYWORD meta_ceblet RIGHT_ROUND
	    return "if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet THEN_KEYWORD meta_ceblet ELSE_KEYWORD meta_ceblet RIGHT_ROUND ";
	// Rules 129 and 130 differ only by the ELSE part, so a following ELSE_KEYWORD is taken by the
	// innermost if_function that can accept it.
	case 129: // if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet RIGHT_ROUND if_branch ELSE_KEYWORD if_branch
	    return "if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet RIGHT_ROUND if_branch ELSE_KEYWORD if_branch ";
	case 130: // if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet RIGHT_ROUND if_branch
	    return "if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet RIGHT_ROUND if_branch ";
	// A compact form using SEMI_COLON in place of THEN and ELSE: "if (c; a; b)".
	case 131: // if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet SEMI_COLON meta_ceblet SEMI_COLON meta_ceblet RIGHT_ROUND
	    return "if_function ::= IF_KEYWORD LEFT_ROUND meta_ceblet SEMI_COLON meta_ceblet SEMI_COLON meta_ceblet RIGHT_ROUND ";
	case 132: // cast ::= LEFT_ROUND cast_name RIGHT_ROUND
	    return "cast ::= LEFT_ROUND cast_name RIGHT_ROUND ";
	case 133: // cast_name ::= IDENTIFIER
	    return "cast_name ::= IDENTIFIER ";
	// Left recursion builds dotted names from the left, so "a.b.c" is ((a . b) . c). DECIMAL_POINT
	// is the same token as in numbers.
	case 134: // cast_name ::= cast_name DECIMAL_POINT IDENTIFIER
	    return "cast_name ::= cast_name DECIMAL_POINT IDENTIFIER ";
	default:
	    return "unknown rule" + i;
	}
    }
    
    /**
     * Package-private non-terminal ids. Each must equal the case with the same name in
     * non_terminal_name, for example meta_ceblet = 10 and case 10.
     */
    static final int $START = 0;
    static final int ceblet = 5;
    static final int simple_options_curly = 19;
    static final int simple_options = 21;
    static final int simple_options2 = 20;
    static final int simple_option = 18;
    static final int primitive = 17;
    static final int unknown = 22;
    static final int meta_ceblet = 10;
    static final int meta_ceblet_2 = 11;
    static final int meta_ceblet_no_unknown = 12;
    static final int command = 36;
    static final int block = 34;
    static final int give_block = 35;
    static final int end_result = 3;
    static final int ceblet_list = 6;
    static final int complex_ceblet = 4;
    static final int complex_ceblet_item_list = 25;
    static final int complex_ceblet_item = 26;
    static final int field_def = 7;
    static final int result_assigner = 48;
    static final int result_reassigner = 47;
    static final int function_assigner = 49;
    static final int function_def = 8;
    static final int function_def_3 = 9;
    static final int param_list = 14;
    static final int param_list_non_empty = 15;
    static final int local_def = 30;
    static final int local_list = 32;
    static final int cast = 2;
    static final int cast_name = 1;
    static final int multi_def = 40;
    static final int concurrent_def = 41;
    static final int invalidate_identifier = 46;
    static final int array_def = 13;
    static final int if_function = 39;
    static final int if_branch = 16;
    static final int iterate_function = 38;
    static final int parallel_iterate_maker_grouping = 27;
    static final int iterate_maker_grouping = 23;
    static final int identifier_group = 28;
    static final int identifier_ceblet_group = 29;
    static final int iterate_maker_grouping_list = 24;
    static final int iterate_options = 43;
    static final int iterate_options2 = 44;
    static final int iterate_option = 45;
    static final int loop_function = 42;
    static final int loop_ceblet_list = 33;
    static final int block_list = 31;
    static final int process_function = 37;
}
