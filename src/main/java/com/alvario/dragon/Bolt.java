/*
 * A projectile that flies straight for 90 ticks and leaves a particle trail, then bursts into up
 * to ten particles and up to eight arrows; a flame hit causes the same burst at once. init must
 * run after the caller sets the velocity, because it keeps only the direction and fixes the speed
 * at 2. Particles and arrows come from DragonForever's shared pools, and a spawn is skipped
 * whenever its pool returns null.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

/**
 * A bolt
 *
 */
public class Bolt extends Entity {

	/**
	 * Constructor
	 */
	public Bolt() {
		w = 8;
		h = 8;
		r = 255;
		g = 214;
		b = 0;
		a = 255;
	}

	/**
	 * Init
	 */
	public void init() {
		// normalize keeps only the direction, so any magnitude the caller set is replaced by 2 per
		// tick.
		velocity.normalize();
		velocity.scale( FPMath.fpValue( 2 ) );
		state = ACTIVE;
	}

	/**
	 * tick
	 */
	@Override
	public void tick() {
		ticks++;
		
		trailingParticle();
		// Moves happen on ticks 1 to 90, so the bolt travels 180 units. On tick 91 it bursts
		// instead, and the return skips the move on that tick.
		if( ticks > 90 ) {
			state = INACTIVE;
			boltParticles();
			boltArrows();
			return;
		}
		Vector3i.add( position, velocity, position );
	}

	/**
	 * render
	 */
	@Override
	public void render() {
		int x = ( position.getX() >> 16 ) - w / 2;
		int y = ( position.getY() >> 16 ) - h / 2;
		
		
		GL11.glEnable( GL11.GL_BLEND );
		GL11.glPolygonMode( GL11.GL_FRONT_AND_BACK, GL11.GL_LINE );
		GL11.glMatrixMode( GL11.GL_MODELVIEW );
		GL11.glPushMatrix();
		{
			GL11.glColor4f( r / 255f, g / 255f, b / 255f, a / 255f );
			GL11.glLineWidth( 1f );
			
			GL11.glBegin( GL11.GL_POLYGON );
			{
				GL11.glVertex2i( x, y );
				GL11.glVertex2i( x + w, y );
				GL11.glVertex2i( x + w, y + h );
				GL11.glVertex2i( x, y + h );
				GL11.glVertex2i( x, y );
			}
			GL11.glEnd();
		}
		GL11.glPopMatrix();
	}
	
	/**
	 * Create trailing particle
	 */
	private void trailingParticle() {
		
		// One trailing particle is added per tick, but only while the pool has a free one.
		Particle p = DragonForever.getNextParticle();
		if( p == null ) {
			return;
		}
		p.init();
		
		p.getPosition().set( getPosition() );
	
		p.getVelocity().set( scratch );
		// speed runs from -HALF to just under HALF, so roughly half the particles fly backwards
		// along their scattered direction.
		int speed = DragonForever.rand.nextInt( ONE ) - HALF;
		p.getVelocity().setX( DragonForever.rand.nextInt( 393216 ) - THREE );
		p.getVelocity().setY( DragonForever.rand.nextInt( 393216 ) - THREE );
		// A random x and y offset is added to the bolt's own velocity before normalizing, which
		// scatters the particle's direction around the bolt's heading.
		Vector3i.add( p.getVelocity(), getVelocity(), p.getVelocity() );

		
		p.getVelocity().normalize();
		p.getVelocity().scale( speed );
		
		p.r = 255;
		p.g = 214;
		p.b = 0;
		p.state = ACTIVE;
		p.ticksToLive = 20;
	}
	
	/**
	 * Unlike the trail, the burst stops at the first null particle, so it makes at most 10.
	 */
	private void boltParticles() {
		for( int i = 0; i < 10; ++i ) {
			Particle p = DragonForever.getNextParticle();
			if( p == null ) {
				break;
			}
			p.init();
		
			p.getPosition().set( getPosition() );
		
			p.getVelocity().set( scratch );
	
			int speed = DragonForever.rand.nextInt( ONE ) - HALF;
			p.getVelocity().setX( DragonForever.rand.nextInt( 393216 ) - THREE );
			p.getVelocity().setY( DragonForever.rand.nextInt( 393216 ) - THREE );
			Vector3i.add( p.getVelocity(), getVelocity(), p.getVelocity() );
	
			
			p.getVelocity().normalize();
			p.getVelocity().scale( speed );
			
	
			p.r = 255;
			p.g = 214;
			p.b = 0;
			p.state = ACTIVE;
			p.ticksToLive = 20;
		}
	}

	/**
	 * Fires arrows from the bolt's position in eight directions: +x, -x, +y and -y, then the
	 * diagonals (-,-), (+,-), (+,+) and (-,+). Arrow.init normalizes the velocity, so only the
	 * direction set here decides where each arrow goes. Each arrow leaves with a 7-unit tail and
	 * moves 3 per tick.
	 */
	private void boltArrows() {
		int rr = 144;
		int gg = 151;
		int bb = 176;
		int aa = 255;
		
		Arrow arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setX( FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}

		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setX( -FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}

		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setY( FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}

		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setY( -FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}
		
		//diag
		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setX( -FPMath.fpValue( 2 ) );
			arrow.getVelocity().setY( -FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}

		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setX( FPMath.fpValue( 2 ) );
			arrow.getVelocity().setY( -FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}

		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setX( FPMath.fpValue( 2 ) );
			arrow.getVelocity().setY( FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}

		arrow = DragonForever.getNextArrow();
		if( arrow != null ) {
			arrow.reset();
			arrow.getPosition().set( position );
			arrow.getVelocity().setX( -FPMath.fpValue( 2 ) );
			arrow.getVelocity().setY( FPMath.fpValue( 2 ) );
			arrow.getVelocity().scale( 163840 );
			arrow.setColor( rr, gg, bb, aa );
			arrow.init( FPMath.fpValue( 7 ) );
		}
	}

	/**
	 * Restores the yellow set by the constructor after a reset.
	 */
	@Override
	public void doReset() {
		r = 255;
		g = 214;
		b = 0;
		a = 255;
	}

	/**
	 * Bursts into particles and arrows when hit by a flame.
	 */
	public void handleCollision( Flame f ) {
		// Follows the same order as the timeout path in tick: mark the bolt INACTIVE, then burst.
		state = INACTIVE;
		boltParticles();
		boltArrows();
	}

}
