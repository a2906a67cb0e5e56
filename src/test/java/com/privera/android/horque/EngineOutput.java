/*
 * A JUnit rule that copies System.out into a buffer while still writing to the console, and
 * restores the original stream after the test. lines() keeps only the lines that begin with
 * "engine: " and removes that prefix.
 */
package com.privera.android.horque;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.ExternalResource;

/** Collects the lines that the engine stand-in prints, still passing them on to the console. */
public class EngineOutput extends ExternalResource {
	private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
	private PrintStream console;

	@Override
	protected void before() {
		console = System.out;
		// Autoflush is on, so each println reaches both targets at once.
		System.setOut(new PrintStream(new java.io.OutputStream() {
			@Override
			public synchronized void write(int b) {
				seen.write(b);
				console.write(b);
			}
		}, true));
	}

	@Override
	protected void after() {
		System.setOut(console);
	}

	/** The engine's lines so far, without the "engine: " prefix. */
	public synchronized List<String> lines() {
		List<String> lines = new ArrayList<>();
		// Splits on \n only, so a \r before it stays at the end of the line.
		for (String line : Arrays.asList(seen.toString().split("\n"))) {
			if (line.startsWith("engine: ")) {
				lines.add(line.substring("engine: ".length()));
			}
		}
		return lines;
	}
}
