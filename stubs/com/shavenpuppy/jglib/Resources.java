/*
 * Stand-in for Shaven Puppy's jglib, which no registry serves: reads the game's resource file and
 * hands out its resources by name.
 *
 * The file is plain text. A line "name loop" or "name hold" starts a colour sequence; each line
 * "red green blue alpha ticks" after it adds a colour held that many ticks. Blank lines and lines
 * starting with # are skipped.
 */
package com.shavenpuppy.jglib;

import com.shavenpuppy.jglib.resources.ColorSequenceResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Resources {

	private static final Map<String, Object> resources = new HashMap<String, Object>();

	private Resources() {
	}

	public static void load(InputStream in) throws IOException {
		Map<String, Object> loaded = new HashMap<String, Object>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		ColorSequenceResource sequence = null;
		String line;
		for (int number = 1; (line = reader.readLine()) != null; number++) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].isEmpty() || words[0].startsWith("#")) {
					continue;
				} else if (words.length == 2 && (words[1].equals("loop") || words[1].equals("hold"))) {
					sequence = new ColorSequenceResource(words[1].equals("loop"));
					loaded.put(words[0], sequence);
				} else if (words.length == 5 && sequence != null) {
					sequence.add(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]),
							Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				} else {
					throw new IllegalArgumentException("not a sequence or a colour");
				}
			} catch (IllegalArgumentException e) {
				throw new IOException("Resource file line " + number + ": " + e.getMessage());
			}
		}
		if (loaded.isEmpty()) {
			throw new IOException("The resource file holds no resources");
		}
		resources.putAll(loaded);
	}

	public static Object get(String name) {
		Object resource = resources.get(name);
		if (resource == null) {
			throw new IllegalArgumentException("No resource named " + name);
		}
		return resource;
	}
}
