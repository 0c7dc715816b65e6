/*
 * Tracks the mouse on each tick, storing its pixel coordinates in fixed-point. render draws a
 * translucent red vertical line and horizontal line through that point, each spanning the screen.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.AbsMouse;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

public class Crosshair {
	
	/**
	 * position
	 */
	Vector3i position = new Vector3i();

	/**
	 * Tick
	 */
	public void tick() {
		position.setX( FPMath.fpValue( AbsMouse.getX() ) );
		position.setY( FPMath.fpValue( AbsMouse.getY() ) );
	}

	/**
	 * render
	 */
	public void render() {
		GL11.glDisable( GL11.GL_TEXTURE_2D );
		GL11.glEnable( GL11.GL_BLEND );
		
		GL11.glLineWidth( 1f );
		GL11.glColor4f( 255f / 255f, 63f / 255f, 63f / 255f, 128f / 255f );
		GL11.glBegin( GL11.GL_LINES );
		{
			GL11.glVertex2f( FPMath.intValue( position.getX() ), 0 );
			GL11.glVertex2f( FPMath.intValue( position.getX() ), DragonForever.FPHEIGHT );
			
			GL11.glVertex2f( 0, FPMath.intValue( position.getY() ) );
			GL11.glVertex2f( DragonForever.width, FPMath.intValue( position.getY() ) );
		}
		GL11.glEnd();
	}
	
	/**
	 * Fills dest from position, or builds a new vector from position when dest is null, and
	 * returns it.
	 */
	public Vector3i getPosition( Vector3i dest ) {
		if( dest == null ) {
			dest = new Vector3i( position );
		}
		else {
			dest.set( position );
		}
		return dest;
	}
	
	/**
	 * Returns the stored vector itself, which tick overwrites on every call.
	 */
	public Vector3i getPosition() {
		return position;
	}

}
