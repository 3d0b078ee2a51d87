/*
 * Feeds console lines to the plugin through the stub Server and checks the captured output or log.
 * Each run call builds a fresh world from WORLD, so a clear only affects later lines of that same
 * call.
 */
package nl.elbenix.plugin.lumiaentity;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.Test;

public class LumiaEntityTest {
	// Chunk 0,0: items at x 10, 13 and 13.9, a pig and a cow; chunk -1,0: one item.
	private static final List<String> WORLD = List.of("w item 10 64 1", "w item 13 64 2", "w item 13.9 65 6",
			"w pig 1 1 1", "w cow 2 2 2", "w item -0.5 64 3");
	private static final String TAG = "[LumiaEntity] ";
	private static final String SCAN = TAG + "Scanning for loaded chunks with more than 1 entities:\n" + TAG;
	private static final String DONE = TAG + "Scanning complete.\n";
	private static final String LISTED = DONE + TAG + "To clear entities type '/le clear'\n";

	private static String run(String... console) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(WORLD, Stream.of(console), new PrintStream(out));
		return out.toString();
	}

	@Test
	public void logsEnabledAndDisabled() throws Exception {
		List<String> logged = new ArrayList<>();
		// Held in a local so the weakly referenced logger, and its filter, stay alive until the
		// stub fetches it by name.
		Logger logger = Logger.getLogger("LumiaEntity");
		// The filter returns true from add, so records are still published while being collected.
		logger.setFilter(record -> logged.add(record.getMessage()));
		run();
		assertEquals(List.of("Your plugin has been enabled!", "Your plugin has been disabled."), logged);
	}

	@Test
	public void helpListsTheCommands() throws Exception {
		assertTrue(run("le help").matches("\\[LumiaEntity] Commands:\n(\\[LumiaEntity] .*\n){3}"));
	}

	// Chunk -1,0 holds exactly 1 entity; the x average truncates to 11, not 12.
	@Test
	public void listReportsCrowdedChunksAndRemovesNothing() throws Exception {
		String list = SCAN + "Found 5 entities. Approx: x=11, y=64, z=2\n" + LISTED;
		// The second, identical block shows that the first list removed nothing.
		assertEquals(list + list, run("le list 1", "le list 1"));
	}

	@Test
	public void clearRemovesTheItemsAndKeepsTheOtherEntities() throws Exception {
		// The later list still sees the pig and cow, 2 entities, which is above the threshold of
		// 1. The clear output lacks the '/le clear' hint.
		assertEquals(SCAN + "Cleared 5 entities. Approx: x=11, y=64, z=2\n" + DONE
				+ SCAN + "Found 2 entities. Approx: x=0, y=0, z=0\n" + LISTED, run("le clear 1", "le list 1"));
	}

	@Test
	public void bareOrUnknownActionShowsTheUsage() throws Exception {
		assertEquals("/le <help|list|clear> [num]\n/le <help|list|clear> [num]\n", run("le", "le foo"));
	}

	@Test
	public void thresholdDropsSignsAndLettersAndDefaultsTo500() throws Exception {
		// 'x' has no digits, so the default 500 applies; '-4x' keeps only 4.
		assertTrue(run("le list x").endsWith("more than 500 entities:\n" + LISTED));
		assertTrue(run("le list -4x").contains("more than 4 entities:\n" + TAG + "Found 5"));
	}

	@Test(expected = NumberFormatException.class)
	public void thresholdTooLongForAnIntThrows() throws Exception {
		// 3000000000 exceeds Integer.MAX_VALUE (2147483647), and the exception propagates out of
		// Server.run.
		run("le list 3000000000");
	}
}
