/*
 * A boss entity that periodically switches between firing and resting and changes firing pattern
 * after each firing phase. While firing, it either shoots a rotating spiral of four shots or a
 * full ring, releasing pooled Magic projectiles from its own position. Each shot's direction is
 * staged in the shared scratch vector before releaseMagic copies it. Flame hits lower hp until the
 * wizard goes inactive.
 */
package com.alvario.dragon;

import static org.lwjgl.opengl.GL11.*;

public class Wizard extends Entity {
	
	double angle = 0.0;
	int hp = 500;
	boolean shootMagic = false;
	private int magicPattern = 0;
	private int MAGIC_PATTERN_MAX = 1;
	
	public Wizard(){
		w = 30;
		h = 30;
		r = 152;
		g = 30;
		b = 198;
		a = 255;
	}

	@Override
	public void tick(){
		// INACTIVE is set once hp runs out and stops all shooting.
		if(state == INACTIVE)
			return;
		
		// toggle magic shooting on and off,
		// and change up the magic pattern each time it is turned off
		ticks++;
		// The toggle period shrinks with level, e.g. level 5 gives 240 + 120 = 360 ticks.
		if(ticks % (240 + (240 - 24 * DragonForever.currentLevel)) == 0){
			shootMagic = !shootMagic;
			if(!shootMagic){
				magicPattern++;
				if(magicPattern > MAGIC_PATTERN_MAX){
					magicPattern = 0;
				}
			}
		}
		
		// One degree per tick, in radians, so successive spirals rotate steadily.
		angle = (ticks % 360) * Math.PI / 180.0;
		switch(magicPattern){
		case 0:
			// Level 5 fires a spiral every 8 + 5 = 13 ticks.
			if(ticks % (8 + (10 - DragonForever.currentLevel)) == 0 && shootMagic){
				spiralPattern();
			}
			break;
		case 1:
			if(ticks % (120 + (100 - 10 * DragonForever.currentLevel)) == 0 && shootMagic){
				circlePattern();
			}
			break;
		}
	}

	@Override
	public void render(){
		
		// Position is fixed point with 16 fractional bits; shifting gives pixels, then half the
		// size is subtracted to center the box.
		int x = (position.getX() >> 16) - w / 2;
		int y = (position.getY() >> 16) - h / 2;
		
		// draw a rectangle with outlined borders
		glEnable(GL_BLEND);
		glPolygonMode(GL_FRONT_AND_BACK, GL_LINE);
		glMatrixMode(GL_MODELVIEW);
		
		// save the current matrix state
		glPushMatrix();
		
		if(state == INACTIVE){
			glColor4f(0.5019608f, 0.5019608f, 0.5019608f, 0.5019608f);
			glLineWidth(1.0f);
			glBegin(GL_POLYGON);
			glVertex2i(x, y);
			glVertex2i(x + w, y);
			glVertex2i(x + w, y + h);
			glVertex2i(x, y + h);
			glVertex2i(x, y);
			glVertex2i(x, y + h);
			glVertex2i(x + w, y);
			glVertex2i(x + w, y + h);
			glVertex2i(x, y);
			glEnd();
		}
		else {
			glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
			glLineWidth(1.0f);
			glBegin(GL_POLYGON);
			glVertex2i(x, y);
			glVertex2i(x + w, y);
			glVertex2i(x + w, y + h);
			glVertex2i(x, y + h);
			glVertex2i(x, y);
			glEnd();
		}
		
		// restore the last matrix state
		glPopMatrix();
		
	}

	@Override
	public void doReset() {
	}

	private void spiralPattern() {
		// Four shots 90 degrees apart; only direction matters because releaseMagic normalizes the
		// velocity.
		int tX = (int) (TWO * Math.cos(angle));
		int tY = (int) (TWO * Math.sin(angle));
		scratch.setX(tX);
		scratch.setY(tY);
		releaseMagic();
		
		tX = (int) (TWO * Math.cos(angle + Math.PI/2.0));
		tY = (int) (TWO * Math.sin(angle + Math.PI/2.0));
		scratch.setX(tX);
		scratch.setY(tY);
		releaseMagic();
		
		tX = (int) (TWO * Math.cos(angle + Math.PI));
		tY = (int) (TWO * Math.sin(angle + Math.PI));
		scratch.setX(tX);
		scratch.setY(tY);
		releaseMagic();
		
		tX = (int) (TWO * Math.cos(angle + 3.0*Math.PI/2.0));
		tY = (int) (TWO * Math.sin(angle + 3.0*Math.PI/2.0));
		scratch.setX(tX);
		scratch.setY(tY);
		releaseMagic();
	}
	
	private void circlePattern(){
		// Fires 45 shots, at 0 to 352 degrees. Overwriting angle is harmless because tick
		// recomputes it first.
		for(int i = 0; i < 360; i+=8){
			angle = (i) * Math.PI / 180.0;
			int tX = (int) (TWO * Math.cos(angle));
			int tY = (int) (TWO * Math.sin(angle));
			scratch.setX(tX);
			scratch.setY(tY);
			releaseMagic();
		}
	}
	
	public void releaseMagic(){
		Magic magic = DragonForever.getNextMagic();
		// When the pool has no free Magic, the shot is simply dropped.
		if(magic == null) return;
		
		magic.reset();
		magic.getPosition().set(position);
		magic.getVelocity().set(scratch);
		magic.getVelocity().normalize();
		magic.getVelocity().scale(HALF);
		magic.ticksToLive = 480;
		magic.init();
	}
	
	public void handleCollision(Flame f){
		// hp may go negative; any value at or below zero deactivates.
		hp -= f.damage;
		if(hp <= 0){
			state = INACTIVE;
		}
	}
	
	public void init(){
		state = ACTIVE;
		// Level 5 gives 500 + 100 = 600 hp.
		hp = 500 + DragonForever.currentLevel * 20;
	}
	
}
