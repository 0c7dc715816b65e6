/*
 * Tests the title screen's rising flames, VectorText's measurements and the line VectorFont.main
 * prints. The first test fetches four colour sequences by name from the resource file the fixture
 * loads. A missing name fails there in Resources.get, before the title ticks.
 */
package com.alvario.dragon;

import static org.junit.jupiter.api.Assertions.*;

import com.shavenpuppy.jglib.Color;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.ColorSequenceResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The title screen and the text the screens are written in.
 */
class ScreensTest extends GameFixture {

	@Test
	void titleFlamesRiseFromTheWordDragon() {
		for (String name : new String[] {"flame.colorseq", "smolder.colorseq", "water.colorseq", "magic.colorseq"}) {
			assertNotNull(((ColorSequenceResource) Resources.get(name)).getColor(10, new Color()), name);
		}
		Title title = new Title();
		title.tick();

		// A single title tick lights five flames, each already ten ticks into its colours.
		assertEquals(5, count(DragonForever.flames, Entity.ACTIVE));
		for (Flame flame : DragonForever.flames) {
			if (flame.state == Entity.ACTIVE) {
				int x = flame.getPosition().getX();
				// Positions are 16.16, so the width is shifted before it widens the range to the
				// left.
				assertTrue(x >= Title.flameXMin - (flame.w << 16) && x < Title.flameXMax, "within the word");
				assertTrue(flame.getVelocity().getY() > 0, "moving up");
				assertEquals(10, flame.colorTicks);
			}
		}
	}

	@Test
	void vectorTextMeasuresAsCallersCentreAndStackIt() {
		VectorText text = new VectorText("new game");
		text.setScalar(0.5f);
		// 80 units at scalar 0.5 is 40 px, shown in 16.16. The space in "new game" has no glyph
		// but still counts among the 8 letters.
		assertEquals(40 << 16, text.letterLength());
		assertEquals(8 * text.letterLength(), text.textLength());
		// A glyph is 80 units tall, so a line height above 40 px keeps stacked lines apart.
		assertEquals(50 << 16, text.height());
		text.setText("exit");
		assertEquals(4 * text.letterLength(), text.textLength());
	}

	@Test
	void vectorFontMainPrintsTheCodeOfA() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			VectorFont.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops the line ending that println adds.
		assertEquals("(int)'a': 97", printed.toString().trim());
	}
}
