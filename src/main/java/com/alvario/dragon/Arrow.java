package com.alvario.dragon;

import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

/**
 * An arrow
 *
 */
public class Arrow extends Entity {

	Vector3i tail;
	
	/**
	 * Constructor
	 */
	public Arrow() {
		tail = new Vector3i();
		w = 0;
		h = 0;
	}

	/**
	 * Init
	 * @param length: length of arrow
	 */
	void init( int length ) {
		// Velocity is first stretched to the arrow's length so the tail lands that far behind the
		// head along the flight line. It is then renormalised to a speed of 3 per tick, so callers
		// only decide direction.
		velocity.normalize();
		velocity.scale( length );
		Vector3i.sub( position, velocity, tail );
		velocity.normalize();
		velocity.scale( FPMath.fpValue( 3 ) );
		state = ACTIVE;
	}
	
	/**
	 * doReset
	 */
	@Override
	public void doReset() {
		tail.set( 0, 0, 0 );
		r = 255;
		g = 255;
		b = 0;
		a = 255;
	}

	/**
	 * tick
	 */
	@Override
	public void tick() {
		ticks++;
		Vector3i.add( position, velocity, position );
		Vector3i.add( tail, velocity, tail );
		// At 3 per tick the arrow covers 360 units before INACTIVE ends it.
		if( ticks >= 120 ) {
			state = INACTIVE;
		}
	}

	/**
	 * render
	 */
	@Override
	public void render() {
		// Positions are 16.16 fixed point; the shift keeps whole pixels.
		int x1 = position.getX() >> 16;
		int y1 = position.getY() >> 16;
		int x2 = tail.getX() >> 16;
		int y2 = tail.getY() >> 16;
		

		GL11.glEnable( GL11.GL_BLEND );
		GL11.glPolygonMode( GL11.GL_FRONT_AND_BACK, GL11.GL_LINE );
		GL11.glMatrixMode( GL11.GL_MODELVIEW );
		GL11.glPushMatrix();
		{
			GL11.glColor4f( r / 255f, g / 255f, b / 255f, a / 255f );
			GL11.glLineWidth( 1f );
			GL11.glBegin( GL11.GL_LINES );
			{
				GL11.glVertex2i( x1, y1 );
				GL11.glVertex2i( x2, y2 );
				
			}
			GL11.glEnd();
		}
		GL11.glPopMatrix();
	}

	/**
	 * Sticks in the player if it allows it, otherwise the arrow dies.
	 */
	public void handleCollision( Dragon player ) {
		if( DragonForever.player.canArrowStick() ) {
			// BULLSEYE marks the arrow as stuck; INACTIVE ends it.
			state = BULLSEYE;
		}
		else {
			state = INACTIVE;
		}
	}
	
	public Vector3i getTail() {
		return tail;
	}
	public void setTail( Vector3i tail ) {
		this.tail = tail;
	}
}
