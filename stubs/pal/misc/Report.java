// Replaces pal.misc.Report of the outside pal library for this project,
// written from this project's callers.
package pal.misc;

import java.io.PrintWriter;

/**
 * An object that can describe itself in readable text.
 */
public interface Report {

	void report(PrintWriter out);
}
