import cebl.CLIRunner.CLIRunner;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CLI
{
	/*
	* Simple version of the main commandline interface class.
	* just uses stdin and stdout and doesnt have any applicaion
	* or ceblet environments.
	*/
	public static void main(String[] args)
	{
		// Reads commands from stdin and writes replies to stdout, with no application or ceblet
		// environment.
		CLIRunner cli = new CLIRunner
			(new InputStreamReader(System.in), new OutputStreamWriter(System.out));
		cli.begin();
	}
}
