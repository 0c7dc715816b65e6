package com.alvario.dragon;

import com.shavenpuppy.jglib.util.FPMath;

import org.lwjgl.opengl.GL11;

/**
 * A line of text drawn in VectorFont's line glyphs. The position is the bottom left of the text
 * and the sizes are 16.16 fixed point, like every other position.
 */
public class VectorText extends Entity {

	// A glyph cell is 60 by 80 font units. Letters advance 80 and lines 100, so the gap keeps
	// letters and stacked lines from touching.
	private static final int LETTER_ADVANCE = 80;
	private static final int LINE_HEIGHT = 100;

	private String text;
	private float scalar = 1.0f;
	private float lineWidth = 1.0f;

	public VectorText(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setScalar(float scalar) {
		this.scalar = scalar;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * Channels are 0 to 255, as in Entity.
	 */
	public void setColor(float r, float g, float b, float a) {
		setColor((int)r, (int)g, (int)b, (int)a);
	}

	public int letterLength() {
		return (int)(LETTER_ADVANCE * scalar * ONE);
	}

	public int textLength() {
		return text.length() * letterLength();
	}

	public int height() {
		return (int)(LINE_HEIGHT * scalar * ONE);
	}

	@Override
	public void tick() {
		ticks++;
	}

	@Override
	public void render() {
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glTranslatef(FPMath.floatValue(position.getX()), FPMath.floatValue(position.getY()), 0.0f);
		GL11.glScalef(scalar, scalar, 1.0f);
		GL11.glColor4f(r/255.0f, g/255.0f, b/255.0f, a/255.0f);
		GL11.glLineWidth(lineWidth);
		for(int i = 0; i < text.length(); i++) {
			// VectorFont rows 0-9 are the digits and 10-35 the letters, just as base 36 counts. A
			// character with no glyph only advances.
			int glyph = Character.digit(text.charAt(i), 36);
			if(glyph >= 0) {
				GL11.glBegin(GL11.GL_LINES);
				VectorFont.render(glyph);
				GL11.glEnd();
			}
			GL11.glTranslatef(LETTER_ADVANCE, 0.0f, 0.0f);
		}
		GL11.glPopMatrix();
	}

	@Override
	public void doReset() {
	}

}
