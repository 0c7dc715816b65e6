package com.alvario.dragon;

import com.shavenpuppy.jglib.Color;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.ColorSequenceResource;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

/**
 * Magic projectile. When it reaches the player (Dragon) and the dragon can hold it,
 * it sticks for 60 ticks; otherwise it vanishes.
 */
public class Magic extends Entity {
	private Color color = new Color();
	public int colorTicks = 0;
	public int ticksToLive = 0;
	
	private boolean hit = false;

	private static ColorSequenceResource magicColor; //Shared by all magic.

	public Magic() {
		scratch = new Vector3i(0,0,0);
		
		try {
			// Every constructor call reassigns this static field. If the lookup fails, the
			// exception is only printed.
			magicColor = (ColorSequenceResource) Resources.get("magic.colorseq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		w = 5; h = 5;	
	}


	public void init() {
		state = ACTIVE;
		ticks = 0;
		colorTicks = 0;
		
		hit = false;
		
	}

	@Override
	public void tick() {
		if (ticks > ticksToLive || hit) {
			state = INACTIVE;
		} else {
			ticks++;
			colorTicks++;
			// ACTIVE moves. BULLSEYE, set on sticking to the dragon, holds position while colors
			// still advance. INACTIVE ends it.
			if (state == ACTIVE) { //Normal movement.
				Vector3i.add(position, velocity, position);
			} //Otherwise, stuck to the player.
			
			//CALC Color
			color = magicColor.getColor(colorTicks, color);
		}
			
	}

	@Override
	public void render() {
		// Converts the 16.16 position to pixels and centers the 5 by 5 square on it.
		int x = ( position.getX() >> 16 ) - ( w / 2 );
		int y = ( position.getY() >> 16 ) - ( h / 2 );

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE); //Prevents convex polygon shading.
		
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glColor4f(color.getRed()/255.0f, color.getGreen()/255.0f, color.getBlue()/255.0f, color.getAlpha()/255.0f);
           
        GL11.glLineWidth(1.0f);
        GL11.glBegin(GL11.GL_POLYGON);
        GL11.glVertex2i(x,y);
        GL11.glVertex2i(x + w, y);
        GL11.glVertex2i(x + w, y + h);
        GL11.glVertex2i(x, y + h);
        GL11.glVertex2i(x,y);
        GL11.glEnd();
             	
        GL11.glPopMatrix();
		
	}
	
	@Override
	public void doReset() {
	}

	/* 
	 * COLLISION(S)!
	 */
	public void handleCollision(Dragon player) {
		// Checks the global player, not the argument passed in.
		if(DragonForever.player.canMagicStick()) {
			//Stick to the dragon for 60 ticks.
			state = BULLSEYE;
			// Restarting the count means tick ends the magic once ticks passes 60, about one
			// second at 60 ticks per second.
			ticks = 0;
			ticksToLive = 60; 
		} else {
			//Dragon can't hold it, so vanish.
			state = INACTIVE;
		}
	}
}
