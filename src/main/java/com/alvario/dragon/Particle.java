/*
 * A single coloured point that moves by its velocity each tick and deactivates when its tick count
 * reaches ticksToLive.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

public class Particle extends Entity {
    public int ticksToLive = 0;
    public int r, g, b;
    public int particleSize = 1;
    
    public void init() {
        ticks = 0;
    }

    @Override
    public void tick() {
        ticks++;
        Vector3i.add(position, velocity, position);
        // The test is an exact match, so it fires on the ticksToLive-th call after init.
        if (ticks == ticksToLive) {
            state = INACTIVE;
            reset();
        }
    }

    @Override
    public void render() {
        // The upper 16 bits of each coordinate give the pixel, the same shift the other entities
        // use.
        int x = position.getX() >> 16;
        int y = position.getY() >> 16;

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_LINE); //Prevents convex polygon shading.
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        
        GL11.glColor3f(r / 255.0f, g / 255.0f, b / 255.0f);
        GL11.glPointSize(particleSize);
        GL11.glBegin(GL11.GL_POINTS);
        GL11.glVertex2i(x, y);
        GL11.glEnd();
        
        GL11.glPopMatrix();
    }
    
	@Override
	public void doReset() {
		particleSize = 1;
	}
	
}
