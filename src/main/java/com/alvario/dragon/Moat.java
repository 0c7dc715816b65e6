package com.alvario.dragon;

import org.lwjgl.opengl.GL11;

/**
 * One water cell of the ring around the castle. Nothing collides with it.
 */
public class Moat extends Entity {

	public Moat() {
		r = 0;
		g = 64;
		b = 200;
		a = 255;
	}

	/**
	 * Init: a castle cell, placed by its caller.
	 */
	public void init() {
		w = 50;
		h = 50;
		ticks = 0;
		state = ACTIVE;
	}

	@Override
	public void tick() {
		ticks++;
	}

	/**
	 * render
	 */
	@Override
	public void render() {
		// Position is the centre; this gives the pixel bottom-left corner.
		int x = ( position.getX() >> 16 ) - w / 2;
		int y = ( position.getY() >> 16 ) - h / 2;

		GL11.glEnable( GL11.GL_BLEND );
		GL11.glMatrixMode( GL11.GL_MODELVIEW );
		GL11.glPushMatrix();
		{
			GL11.glPolygonMode( GL11.GL_FRONT_AND_BACK, GL11.GL_FILL );
			GL11.glColor4f( r / 255f, g / 255f, b / 255f, a / 255f );

			GL11.glBegin( GL11.GL_POLYGON );
			{
				GL11.glVertex2i( x, y );
				GL11.glVertex2i( x + w, y );
				GL11.glVertex2i( x + w, y + h );
				GL11.glVertex2i( x, y + h );
			}
			GL11.glEnd();
		}
		GL11.glPopMatrix();
	}

	@Override
	public void doReset() {
	}

}
