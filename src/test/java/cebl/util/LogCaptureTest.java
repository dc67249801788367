package cebl.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.junit.Test;

/** The startup capture GenericApp sets up: output goes to a BufferedLogger and a log file. */
public class LogCaptureTest {

	@Test
	public void outputIsCopiedToTheLoggerLineByLine() throws IOException {
		BufferedLogger bl = new BufferedLogger();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(new MultiOutputStream(new OutputStream[] { new LogOutputStream(bl), file }));
		PrintStream err = new PrintStream(new LogOutputStream(bl, "ERROR OUTPUT: "));

		out.print("\n#Startup");
		out.println(" log");
		err.print("bad\r\n");
		out.print("unfinished");
		// "unfinished" has no line end yet, so the logger holds only the finished lines; the
		// "\r\n" after "bad" counts as a single line end.
		assertEquals("\n#Startup log\nERROR OUTPUT: bad\n", bl.toString());
		// Flushing passes the pending partial line to the logger, which ends it with "\n".
		out.flush();
		assertEquals("\n#Startup log\nERROR OUTPUT: bad\nunfinished\n", bl.toString());
		// The file copy gets the bytes exactly as printed, with no error lines and no line end
		// added after "unfinished".
		assertEquals("\n#Startup log\nunfinished", file.toString());

		StringWriter dump = new StringWriter();
		bl.output(dump);
		// Writing the logger out gives the same text as its toString.
		assertEquals(bl.toString(), dump.toString());
	}

	@Test
	public void multiPrintStreamWritesToEveryStream() {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream s = new MultiPrintStream(file, true, new PrintStream[] { new PrintStream(console) });
		s.print("x=");
		s.println(3);
		// println ends the line with the platform separator, so the expected text is built from
		// it.
		String line = "x=3" + System.lineSeparator();
		assertEquals(line, file.toString());
		assertEquals(line, console.toString());
	}
}
