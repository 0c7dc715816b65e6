/*
 * Runs the player's dragon. The arrow keys steer it in 16.16 fixed point, the mouse buttons fire
 * flames toward the crosshair, and arrows, magic and water that hit it are recorded. Each tick
 * reads input, caps the speed, adds the pull of attached magic, clamps the dragon to the playfield
 * and faces it toward the crosshair. It then carries and ticks the attached magic. render draws
 * the body in a frame that is translated and rotated to the dragon, then draws the stuck arrows in
 * that frame and the magic in world space. doReset puts the position and counters back to the
 * start.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

import java.util.LinkedList;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class Dragon extends Entity {

	private double angle = 0;
	private int hits = 0;
	private int stuckArrowMax = 5;
	private int magicHits = 0;
	private int stuckMagicMax = 10;
	
	/**
	 * These parallel arrays are filled in order at index hits, so only entries 0 to hits-1 are
	 * valid.
	 */
	private Vector3i[] stuckArrowPoints = new Vector3i[stuckArrowMax];
	private Vector3i[] stuckArrowTails = new Vector3i[stuckArrowMax];
	private Color4[] stuckArrowColors = new Color4[stuckArrowMax];
	private int[] stuckArrowAngles = new int[stuckArrowMax];
	
	private Magic[] stuckMagic = new Magic[stuckMagicMax];
	private LinkedList<Magic> stuckMagicList = new LinkedList<Magic>();
	private int[] stuckMagicAngles = new int[stuckMagicMax];
	
	private boolean canFlame = true;
	/**
	 * After a water hit, flames stay off for this many ticks.
	 */
	private int flameOffTicks = 30;
	private int flameOffCount = 0;
	
	public Dragon() {
		// Shifting by 16 turns whole pixels into 16.16 fixed point, so this is (400, 150).
		position = new Vector3i(400 << 16,150 << 16,0);
		w = 10;
		h = 30;
	}
	
	private Vector3i scratch2 = new Vector3i();
	@Override
	public void tick() {
		if(Keyboard.isKeyDown(Keyboard.KEY_UP)) {
			// Positions and velocities are 16.16 fixed point, so HALF is 0.5 per tick of
			// acceleration.
			velocity.translate(0,HALF,0);
		} else if(Keyboard.isKeyDown(Keyboard.KEY_DOWN)) {
			velocity.translate(0,-HALF,0);
		} else {
			// With no vertical key held, speed decays toward zero by HALF and is clamped so it
			// cannot overshoot. For example, 0.25 becomes -0.25 and is then set to 0.
			if(velocity.getY() > 0) {
				velocity.translate(0,-HALF,0);
				if(velocity.getY() < 0) {
					velocity.setY(0);
				}
			} else if(velocity.getY() < 0) {
				velocity.translate(0,HALF,0);
				if(velocity.getY() > 0) {
					velocity.setY(0);
				}
			}
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_LEFT)) {
			velocity.translate(-HALF,0,0);
		} else if(Keyboard.isKeyDown(Keyboard.KEY_RIGHT)) {
			velocity.translate(HALF,0,0);
		} else {
			if(velocity.getX() > 0) {
				velocity.translate(-HALF,0,0);
				if(velocity.getX() < 0) {
					velocity.setX(0);
				}
			} else if(velocity.getX() < 0) {
				velocity.translate(HALF,0,0);
				if(velocity.getX() > 0) {
					velocity.setX(0);
				}
			}
		}
		
		// Check fire controls
		if(Mouse.isButtonDown(0) && canFlame) {
			releaseFlame(false);
		} else if(Mouse.isButtonDown(1) && canFlame) {
			releaseFlame(true);
		}
		
		if(!canFlame) {
			flameOffCount++;
			// Thirty ticks after canFlame went false, firing is enabled again.
			if(flameOffCount == flameOffTicks) {
				canFlame = true;
				flameOffCount = 0;
			}
		}
		// Limit velocity
		if(velocity.length() > THREE) {
			velocity.normalize();
			velocity.scale(THREE);
		}
		
		// Check if magic has moved on its own
		for(int i = 0; i < stuckMagicList.size(); i++) {
			Magic m = stuckMagicList.get(i);
			// Bullseye magic adds its velocity after the cap, so it can push the dragon faster
			// than THREE.
			if(m.state == BULLSEYE) {
				Vector3i.add(velocity,m.getVelocity(),velocity);
			}
		}
		
		Vector3i.add(position,velocity,position);
		if(position.getX() < 0) {
			position.setX(0);
		} else if(position.getX() > DragonForever.FPWIDTH) {
			position.setX(DragonForever.FPWIDTH);
		}
		if(position.getY() < 0) {
			position.setY(0);
		} else if(position.getY() > DragonForever.FPHEIGHT) {
			position.setY(DragonForever.FPHEIGHT);
		}
		// calculate angle.
		DragonForever.getCrosshair().getPosition(scratch);
		Vector3i.sub(scratch,position,scratch);
		// atan2 is converted to degrees measured clockwise from +Y. Crosshair to the right gives 0
		// then 90, above gives 90 then 0, below gives -90 then 180, and left gives 180 then 270.
		angle = Math.atan2(scratch.getY(),scratch.getX());
		angle = 180*angle/Math.PI;
		if(angle >= 0 && angle <= 90) {
			angle = 0 + (90-angle);
		} else if(angle > 90) {
			angle = 270 + (180-angle);
		} else if(angle < 0) {
			angle = 90 + -angle;
		}
		// Move magic.
		for(int i = 0; i < stuckMagicList.size(); i++) {
			Magic m = stuckMagicList.get(i);
			if(m.state == BULLSEYE) {
				Vector3i.add(m.getPosition(),velocity,m.getPosition());
			}
		}
		for(int i = 0; i < stuckMagicList.size(); i++) {
			Magic m = stuckMagicList.get(i);
			m.tick();
			if(m.state == INACTIVE) {
				// The i-- keeps the next element from being skipped after a removal.
				stuckMagicList.remove(i--);
			}
		}
	}
	
	@Override
	public void render() {
		// The body is centered on the origin so the rotation turns it about its middle.
		int x = -(w/2);
		int y = -(h/2);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix(); // save MV matrix
		GL11.glTranslatef(FPMath.floatValue(position.getX()),FPMath.floatValue(position.getY()),0.0f);
		// The angle is negated because it runs clockwise, while glRotatef turns counterclockwise.
		GL11.glRotatef((float)-angle,0,0,1);
		GL11.glColor3f(1.0f,1.0f,1.0f);
		GL11.glLineWidth(1.0f);
		GL11.glBegin(GL11.GL_POLYGON);
			GL11.glVertex2i(x,y);
			GL11.glVertex2i(x + w,y);
			GL11.glVertex2i(x + w,y + h);
			GL11.glVertex2i(x,y + h);
			GL11.glVertex2i(x,y);
		GL11.glEnd();
		
		
		GL11.glBegin(GL11.GL_LINES);
			GL11.glVertex2i(x,y - h);
			GL11.glVertex2i(x + w/2,y - h/2);
			GL11.glVertex2i(x + w,y - h);
			GL11.glVertex2i(x + w/2,y - h/2);
			GL11.glVertex2i(x + w/2,y - h/2);
			GL11.glVertex2i(x + w/2,y + h);
		GL11.glEnd();
		
		// These two fans draw the right and left wings from the base of the body.
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
			GL11.glVertex2i(x + w,y + h);
			GL11.glVertex2i(x + 4*w,y + h);
			GL11.glVertex2i(x + 3*w,y + (2*h/3));
			GL11.glVertex2i(x + w,y + h/3);
		GL11.glEnd();
		
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
			GL11.glVertex2i(x,y + h);
			GL11.glVertex2i(x - 3*w,y + h);
			GL11.glVertex2i(x - 2*w,y + (2*h/3));
			GL11.glVertex2i(x,y + h/3);
		GL11.glEnd();
		
		for (int i = 0; i < this.hits; i++) {
			setColor(stuckArrowColors[i]);
			// Each arrow is stored with -angle from the moment it hit. Rotating by its negation
			// cancels the frame's rotation at hit time, so the arrow turns with the dragon from
			// then on. The second rotate restores the frame for the next arrow.
			GL11.glRotatef(-stuckArrowAngles[i],0,0,1);
			GL11.glBegin(GL11.GL_LINES);
				GL11.glVertex2i(stuckArrowPoints[i].getX() >> 16,stuckArrowPoints[i].getY() >> 16);
				GL11.glVertex2i(stuckArrowTails[i].getX() >> 16,stuckArrowTails[i].getY() >> 16);
			GL11.glEnd();
			GL11.glRotatef(stuckArrowAngles[i],0,0,1);
		}
		// The matrix is popped first because magic draws from its own world position.
		GL11.glPopMatrix();
		for(int i = 0; i < stuckMagicList.size(); i++) {
			Magic m = stuckMagicList.get(i);
			if(m.state == BULLSEYE) {
				m.render();
			}
		}
	}
	
	public void releaseFlame(boolean wide) {
		// spread divides the lateral jitter range. A value of 5 gives narrow fire and 1 gives wide
		// fire.
		int spread = 5;
		if(wide) {
			spread = 1;
		}
		Flame f = DragonForever.getNextFlame();
		if(f == null) {
			return;
		}
		f.reset();
		//1 position
		getPosition(f.getPosition());
		//2 velocity
		Vector3i.sub(DragonForever.crosshair.getPosition(),getPosition(),scratch);
		f.getVelocity().set(scratch);
		f.getVelocity().normalize();
		// The flame first steps 15 units toward the crosshair, then its speed is reset to TWO.
		f.getVelocity().scale(15<<16);
		Vector3i.add(f.getPosition(),f.getVelocity(),f.getPosition()); // position at next tick to not hit me
		f.getVelocity().normalize();
		f.getVelocity().scale(TWO);
		f.ticksToLive = 180 + Flame.rand.nextInt(20); // 20 = variance factor. [0..20)
		
		
		f.getVelocity().leftPerpendicular(scratch);
		// The jitter factor is centered on zero: about ±ONE/10 for narrow fire and ±HALF for wide
		// fire. It scales a perpendicular vector that is added to the velocity.
		scratch.scale(Flame.rand.nextInt(ONE/spread) - ONE/(spread*2));
		Vector3i.add(f.getVelocity(),scratch,f.getVelocity());
		f.init(); // vital!
	}

	private void setColor(Color4 color) {
		GL11.glColor4f(color.r/255.0f,color.g/255.0f,color.b/255.0f,color.a/255.0f);
	}

	public Vector3i getPosition(Vector3i dest) {
		// A null dest gets a new vector. Otherwise dest is filled in place and returned.
		if(dest == null) {
			dest = new Vector3i(position);
		} else {
			dest.set(position);
		}
		return dest;
	}
	
	public void handleCollision(Arrow a) {
		// Each hit spawns ten short-lived red particles that scatter in random directions.
		for (int i = 0; i < 10; i++ ) {
			Particle p = DragonForever.getNextParticle();
			p.init();
			p.getPosition().set(a.getPosition());
			p.getVelocity().set(scratch);
			
			// The signed speed lies in [-HALF, HALF). A negative value reverses the random
			// direction.
			int speed = DragonForever.rand.nextInt(ONE) - HALF;
			p.getVelocity().setX(DragonForever.rand.nextInt(FOUR) - TWO);
			p.getVelocity().setY(DragonForever.rand.nextInt(FOUR) - TWO);
			p.getVelocity().normalize();
			p.getVelocity().scale(speed);
			p.r = 255; p.g = 0; p.b = 0;
			p.particleSize = 2;
			p.state = ACTIVE;
			p.ticksToLive = 20;
		}
		// The penalty grows with level under integer division. Level 4 costs 3 + 2 = 5 seconds.
		DragonForever.hud.addSeconds(-1 * (3 + DragonForever.currentLevel / 2));
		
		// Guards the fixed-size stuck arrays, which hold stuckArrowMax entries. The particles and
		// time penalty above still apply once they are full.
		if(hits == stuckArrowMax) {
			return;
		}
		// adjust to be relative
		Vector3i.sub(a.getPosition(),position,a.getPosition());
		
		// register arrow data
		stuckArrowPoints[hits] = a.getPosition();
		Vector3i.sub(a.getTail(),position,a.getTail());
		stuckArrowTails[hits] = a.getTail();
		stuckArrowColors[hits] = a.getColor();
		stuckArrowAngles[hits] = (int)-angle;
		
		hits++;
		
		Vector3i.sub(a.getTail(),a.getPosition(),scratch);
	}

	public void handleCollision(Magic magic) {
		// Magic is capped at 5 entries, the same limit canMagicStick checks.
		if(stuckMagicList.size() == 5) {
			return;
		}
		stuckMagicList.add(magic);
		magicHits++;
	}

	public void handleCollision(Water water) {
		// Each water hit restarts the full cooldown, even one that lands during a cooldown already
		// running.
		canFlame = false;
		flameOffCount = 0;
	}
	public boolean canArrowStick() {
		return hits < stuckArrowMax;
	}
	public boolean canMagicStick() {
		return stuckMagicList.size() < 5;
	}

	@Override
	public void doReset() {
		// Resetting hits to 0 hides the old arrow entries, because render reads only up to hits.
		position.set(400 << 16,150 << 16,0);
		hits = 0; magicHits = 0; flameOffCount = 0;
		stuckMagicList.clear();
	}
}
