/*
 * A castle piece that fires at the player on its own timer once set has been called. Towers aim
 * arrows at the player, ballistas aim bolts, walls shoot arrows straight out along their facing,
 * and hoses spray water during the shooting part of a dry/shooting cycle. Firing and dry-phase
 * timing shorten as DragonForever.currentLevel rises. Flame hits subtract hp and switch the unit
 * to DEAD, after which render outlines it in a cycling smolder colour.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.Color;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.ColorSequenceResource;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

/**
 * Enemy
 *
 */
public class CastleUnit extends Entity {


	public static final int TOWER 	= 0;
	public static final int WALL 		= 1;
	public static final int BALLISTA = 2;
	public static final int HOSE 		= 3;
	
	/**
	 * state
	 */
	public int state = INACTIVE;
	/**
	 * hp
	 */
	int hp = 100;
	
	/**
	 * smolderColorRes
	 */
	private static ColorSequenceResource smolderColorRes = null;

	/**
	 * smolderColor
	 */
	private Color smolderColor = new Color();

	/**
	 * colorTicks
	 */
	private int colorTicks = 0;
	
	private int type = TOWER;
	
	private int direction = 0;
	
	private boolean shootWater = false;

	private int shootWaterCount = 240;
	private int noWaterCount = 240;
	private final int SHOOT_WATER_CONSTANT = 240;
	
	/**
	 * Constructor
	 */
	public CastleUnit() {
		try {
			// Each constructor loads the colour sequence into one shared static field. On failure
			// the stack trace is printed and the field keeps its old value.
			smolderColorRes = (ColorSequenceResource)Resources.get("smolder.colorseq");
		}
		catch( Exception ex ) {
			ex.printStackTrace();
		}

	}

	public void set( Vector3i position, int w, int h, int hp, int type, int direction ) {
		this.position.set( position );
		this.w = w;
		this.h = h;
		this.hp = hp;
		this.type = type;
		
		this.direction = direction;
		state = ACTIVE;
		ticks = 0;
		shootWater = false;
		// 240/10 is evaluated first, so the dry phase lasts 240 - 24*level ticks, for example 168
		// ticks at level 3.
		noWaterCount = SHOOT_WATER_CONSTANT - SHOOT_WATER_CONSTANT / 10 * DragonForever.currentLevel;
		shootWaterCount = SHOOT_WATER_CONSTANT;
	}
	/**
	 * tick
	 */
	@Override
	public final void tick() {
		ticks++;
		
		
		// The two counters alternate: the unit is dry for noWaterCount ticks, then shoots for 240.
		// The tick that ends the dry phase is already counted by the shooting block below. Every
		// type runs this cycle, but only hoses act on it.
		if( !shootWater ) {
			noWaterCount--;
			if( noWaterCount <= 0 ) {
				shootWater = true;
				noWaterCount = SHOOT_WATER_CONSTANT - SHOOT_WATER_CONSTANT / 10 * DragonForever.currentLevel;
			}
		}
		
		if( shootWater ) {
			shootWaterCount--;
			if( shootWaterCount <= 0 ) {
				shootWater = false;
				shootWaterCount = SHOOT_WATER_CONSTANT;
			}
		}
		
		if( type == HOSE && state == ACTIVE && shootWater ) {
			releaseWater();
		}
		
		
		// A tower fires every 90 + 100 - 10*level ticks, for example 180 at level 1 and 160 at
		// level 3. set restarts ticks at 0.
		if( ( ticks % (90 + ( 100 - DragonForever.currentLevel*10 ) )) == 0 && state == ACTIVE && type == TOWER ) {
			//tower
			Arrow a = DragonForever.getNextArrow();
			if( a != null ) {
				a.reset();
				a.getPosition().set( position );
		
				// The vector to the player gives only the direction, because Arrow.init normalizes
				// it. The arrow gets a 10-unit tail and moves 3 per tick.
				Vector3i.sub( DragonForever.player.getPosition(), position, a.getVelocity() );
				a.getVelocity().scale( FPMath.fpValue( 2 ) );
				a.init( FPMath.fpValue( 10 ) );
			}
		}
		
		// A ballista fires every 80 + 100 - 10*level ticks, for example 170 at level 1. Bolt.init
		// then makes the aimed bolt move 2 per tick.
		if( ( ticks % (80 + ( 100 - DragonForever.currentLevel*10 ) )) == 0 && state == ACTIVE && type == BALLISTA ) {
			//ballista
			Bolt b = DragonForever.getNextBolt();
			if( b != null ) {
				b.reset();
				b.getPosition().set( position );
		
				Vector3i.sub( DragonForever.player.getPosition(), position, b.getVelocity() );
				b.getVelocity().scale( FPMath.fpValue( 1 ) );
				b.init();
			}
		}
		
		// A wall fires every 60 + 100 - 10*level ticks, for example 150 at level 1.
		if( ( ticks % (60 + ( 100 - DragonForever.currentLevel*10 ) )) == 0 && state == ACTIVE && type == WALL ) {
			//wall
			Arrow a = DragonForever.getNextArrow();
			if( a != null ) {
				a.reset();
				a.getPosition().set( position );
		
				// UP is +y, RIGHT is +x, DOWN is -y, LEFT is -x. Any other value leaves the
				// velocity as reset left it.
				switch( direction ) {
					case UP:
						a.getVelocity().setY( FPMath.fpValue( 2 ) );
						break;
					case RIGHT:
						a.getVelocity().setX( FPMath.fpValue( 2 ) );
						break;
					case DOWN:
						a.getVelocity().setY( -FPMath.fpValue( 2 ) );
						break;
					case LEFT:
						a.getVelocity().setX( -FPMath.fpValue( 2 ) );
						break;
				}
				
				a.getVelocity().scale( FPMath.fpValue( 2 ) );
				a.init( FPMath.fpValue( 10 ) );
			}
		}
	}

	/**
	 * render
	 */
	@Override
	public void render() {
		// Converts the fixed-point centre to the pixel top-left corner.
		int x = ( position.getX() >> 16 ) - w / 2;
		int y = ( position.getY() >> 16 ) - h / 2;
		
		
		GL11.glEnable( GL11.GL_BLEND );
		GL11.glMatrixMode( GL11.GL_MODELVIEW );
		GL11.glPushMatrix();
		{
			GL11.glPolygonMode( GL11.GL_FRONT, GL11.GL_FILL );
			GL11.glColor3f( 0.1f, 0.1f, 0.1f );
			
			GL11.glBegin( GL11.GL_POLYGON );
			{
				GL11.glVertex2i( x, y );
				GL11.glVertex2i( x + w, y );
				GL11.glVertex2i( x + w, y + h );
				GL11.glVertex2i( x, y + h );
				GL11.glVertex2i( x, y );
			}
			GL11.glEnd();
			
			GL11.glPolygonMode( GL11.GL_FRONT, GL11.GL_LINE );
			// A unit that is neither ACTIVE nor DEAD matches neither branch, so its outline keeps
			// the dark fill colour.
			if( state == ACTIVE ) {
				GL11.glColor3f( 0.7f, 0.7f, 0.7f );
			}
			else
			if( state == DEAD ) {
				// colorTicks advances once per frame while the unit is dead, stepping through the
				// smolder sequence.
				smolderColor = smolderColorRes.getColor( colorTicks++, smolderColor );
		
				GL11.glColor4f( smolderColor.getRed() / 255f, smolderColor.getGreen() / 255f, smolderColor.getBlue() / 255f, smolderColor.getAlpha() / 255f );
			}
			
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
	 * Takes the flame's damage and starts smoldering when out of hp.
	 */
	public void handleCollision( Flame f ) {
		// hp starts at the value passed to set. A hit on a unit that is already dead sets it DEAD
		// again and restarts the smolder sequence.
		hp -= f.damage;
		if( hp <= 0 ) {
			state = DEAD;
			colorTicks = 0;
		}
	}

	/**
	 * @see com.alvario.dragon.Entity#doReset()
	 */
	@Override
	public void doReset() {
	}
	
	public void releaseWater() {
		int spread = 8;
		Water w = DragonForever.getNextWater();
		if( w == null ) {
			return;
		}
		w.reset();
		w.getPosition().set( position );

		// Aims the water at the player at speed 2, and it lives 120 to 139 ticks.
		Vector3i.sub( DragonForever.player.getPosition(), position, scratch );
		w.getVelocity().set( scratch );
		w.getVelocity().normalize();
		w.getVelocity().scale( FPMath.fpValue( 2 ) );
		w.ticksToLive = 120 + Flame.rand.nextInt( 20 );
		
		w.getVelocity().leftPerpendicular( scratch );
		// The perpendicular is scaled by a random value from -ONE/16 to just under ONE/16 and
		// added, which spreads the stream sideways around the aim line.
		scratch.scale( Flame.rand.nextInt( ONE / spread ) - ONE/(spread*2) );
		Vector3i.add( w.getVelocity(), scratch, w.getVelocity() );

		w.init();
	}
}
