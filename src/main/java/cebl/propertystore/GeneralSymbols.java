/*
 * Assigns integer ids to the terminal tokens (0 to 19) and non-terminals (0 to 7) of the property
 * grammar, and turns ids back into readable names. The three name functions are independent
 * lookups: terminal_name and non_terminal_name return the constant's own name for an id, and
 * rule_name maps a rule index from 0 to 31 to the text of its production. Terminal and
 * non-terminal ids overlap, so 7 means COLON as a terminal but primitive as a non-terminal, and
 * callers must pick the function that matches the kind of id.
 */
package cebl.propertystore;

//## globals
public class GeneralSymbols {

//## constants
public static final int RIGHT_TRIANGLE = 9;
public static final int NULL_KEYWORD = 16;
public static final int EQUAL = 4;
public static final int SLASH = 10;
public static final int LEFT_CURLY = 2;
public static final int IDENTIFIER = 14;
public static final int SEMI_COLON = 6;
public static final int COLON = 7;
public static final int BOOLEAN = 12;
public static final int STRING = 15;
public static final int COMMA = 5;
/**
 * Id 0 marks end of input; start rule 1 accepts a grouping only when this token follows it.
 */
public static final int EOF = 0;
public static final int LEFT_TRIANGLE = 8;
public static final int error = 1;
public static final int VIA_KEYWORD = 18;
public static final int INTEGER = 13;
public static final int RANDOM_KEYWORD = 19;
public static final int LINK_KEYWORD = 17;
public static final int RIGHT_CURLY = 3;
public static final int DOUBLE = 11;

public GeneralSymbols() {
}

//## non_terminal constants
static final int primitive = 7;
/**
 * These ids have package access only and share the 0 to 7 range with the lowest terminal ids.
 */
static final int via = 6;
static final int base_element = 2;
static final int link = 5;
static final int complex = 3;
static final int grouping = 1;
static final int random_list = 4;
static final int $START = 0;

//## terminals
public static String /* operation */ terminal_name(
    int /* type */ id ) {

    switch ( id ) {
        case EOF:
            return "EOF";
        case error:
            return "error";
        case RIGHT_CURLY:
            return "RIGHT_CURLY";
        case LEFT_CURLY:
            return "LEFT_CURLY";
        case BOOLEAN:
            return "BOOLEAN";

        case STRING:
            return "STRING";

        case INTEGER:
            return "INTEGER";

        case RIGHT_TRIANGLE:
            return "RIGHT_TRIANGLE";

        case LEFT_TRIANGLE:
            return "LEFT_TRIANGLE";

        case COLON:
            return "COLON";

        case SEMI_COLON:
            return "SEMI_COLON";

        case COMMA:
            return "COMMA";

        case EQUAL:
            return "EQUAL";

        case IDENTIFIER:
            return "IDENTIFIER";

        case SLASH:
            return "SLASH";

        case DOUBLE:
            return "DOUBLE";

        case NULL_KEYWORD:
            return "NULL_KEYWORD";

        case LINK_KEYWORD:
            return "LINK_KEYWORD";

        case RANDOM_KEYWORD:
            return "RANDOM_KEYWORD";

        case VIA_KEYWORD:
            return "VIA_KEYWORD";

    }
    // Ids outside the known set fall through to here, and the number is appended with no space, so
    // 42 gives "unknown terminal42".
    return "unknown terminal" + id;
}

//## non_terminals
public static String /* operation */ non_terminal_name(
    int /* type */ id ) {

    switch ( id ) {
        case $START:
            return "$START";
        case grouping:
            return "grouping";
        case primitive:
            return "primitive";

        case via:
            return "via";

        case link:
            return "link";

        case random_list:
            return "random_list";

        case complex:
            return "complex";

        case base_element:
            return "base_element";

    }
    // Same fallback as for terminals: 9 gives "unknown non_terminal9".
    return "unknown non_terminal" + id;
}

//## rules
public static String /* operation */ rule_name(
    int /* type */ id ) {

    // Rule indices are not in reading order: rule 0 is the bare grouping, while the start rule is
    // 1.
    switch ( id ) {
        case 0:
            return "grouping ::= base_element ";
        case 1:
            return "$START ::= grouping EOF ";
        case 2:
            return "grouping ::= base_element SEMI_COLON ";

        case 3:
            // Rules 3 to 5 make grouping right-recursive, so elements may follow one another with
            // no separator, a comma or a semicolon.
            return "grouping ::= base_element grouping ";

        case 4:
            return "grouping ::= base_element COMMA grouping ";

        case 5:
            return "grouping ::= base_element SEMI_COLON grouping ";

        case 6:
            // Rules 6 to 20 let each element kind appear with a name, with a name and EQUAL, or
            // unnamed.
            return "base_element ::= IDENTIFIER EQUAL primitive ";

        case 7:
            return "base_element ::= IDENTIFIER primitive ";

        case 8:
            return "base_element ::= primitive ";

        case 9:
            return "base_element ::= IDENTIFIER EQUAL RANDOM_KEYWORD random_list ";

        case 10:
            return "base_element ::= IDENTIFIER RANDOM_KEYWORD random_list ";

        case 11:
            return "base_element ::= RANDOM_KEYWORD random_list ";

        case 12:
            return "base_element ::= IDENTIFIER EQUAL complex ";

        case 13:
            return "base_element ::= IDENTIFIER complex ";

        case 14:
            return "base_element ::= complex ";

        case 15:
            return "base_element ::= IDENTIFIER link ";

        case 16:
            return "base_element ::= IDENTIFIER EQUAL link ";

        case 17:
            return "base_element ::= link ";

        case 18:
            return "base_element ::= IDENTIFIER via ";

        case 19:
            return "base_element ::= IDENTIFIER EQUAL via ";

        case 20:
            return "base_element ::= via ";

        case 21:
            // A random list is primitives joined by COLON; for example 1 : 2 : 3 reduces by rule
            // 22 for the last value and rule 21 twice.
            return "random_list ::= primitive COLON random_list ";

        case 22:
            return "random_list ::= primitive ";

        case 23:
            return "link ::= LINK_KEYWORD STRING ";

        case 24:
            return "via ::= VIA_KEYWORD STRING ";

        case 25:
            return "complex ::= LEFT_CURLY grouping RIGHT_CURLY ";

        case 26:
            // Empty braces give a complex with no inner grouping.
            return "complex ::= LEFT_CURLY RIGHT_CURLY ";

        case 27:
            return "primitive ::= DOUBLE ";

        case 28:
            return "primitive ::= INTEGER ";

        case 29:
            return "primitive ::= BOOLEAN ";

        case 30:
            return "primitive ::= STRING ";

        case 31:
            return "primitive ::= NULL_KEYWORD ";

    }
    // Rule numbers past 31 fall through, so 32 gives "unknown rule32".
    return "unknown rule" + id;
}

}
