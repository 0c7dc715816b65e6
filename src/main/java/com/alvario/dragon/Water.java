package com.alvario.dragon;

import com.shavenpuppy.jglib.Color;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.ColorSequenceResource;
import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

/**
 * Water projectile. Causes Flame to lose intensity.
 *
 */
public class Water extends Entity {
	private Color color = new Color();
	public int colorTicks = 0;
	public int ticksToLive = 0;
	
	private boolean hit = false;

	private static ColorSequenceResource waterColor; //Shared by all water.

	public Water() {
		scratch = new Vector3i(0,0,0);
		
		try {
			// Every constructor call reassigns this static field. If the lookup fails, the
			// exception is only printed.
			waterColor = (ColorSequenceResource) Resources.get("water.colorseq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		w = 6; h = 6;	
	}

	/* (non-Javadoc)
	 * @see com.alvario.dragon.Entity#doReset()
	 */
	@Override
	public void doReset() {
	}

	public void init() {
		state = ACTIVE;
		ticks = 0;
		colorTicks = 0;
		
		hit = false;
		
	}
	
	@Override
	public void tick() {
		// Once the lifetime is exceeded or the water is hit, INACTIVE ends it and movement and
		// color stop.
		if (ticks > ticksToLive || hit) {
			state = INACTIVE;
		} else {
			ticks++;
			colorTicks++;

			Vector3i.add(position, velocity, position);
			
			//CALC Color
			color = waterColor.getColor(colorTicks, color);
		}
			
	}

	@Override
	public void render() {
		// Converts the 16.16 position to pixels and centers the 6 by 6 square on it.
		int x = ( position.getX() >> 16 ) - ( w / 2 );
		int y = ( position.getY() >> 16 ) - ( h / 2 );

		GL11.glEnable(GL11.GL_BLEND);
		// Line mode draws only the outline of the polygon below.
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
	
	/* 
	 * COLLISION(S)!
	 */
	
	public void handleCollision(Flame f) {
		// Water is spent on any flame contact, while the flame's own handler only loses one
		// intensity point.
		state = INACTIVE; //Stop being rendered.
	}
	
	public void handleCollision(Dragon player) {
		// Touching the dragon also ends the water.
		state = INACTIVE; //Stop being rendered.
	}
}
