package com.alvario.dragon;

import com.shavenpuppy.jglib.Color;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.ColorSequenceResource;
import com.shavenpuppy.jglib.vector.Vector3i;

import java.util.Random;

import org.lwjgl.opengl.GL11;

/**
 * A square projectile that moves by its velocity each tick, takes its color from a sequence shared
 * by all flames, and derives its damage from that color.
 */
public class Flame extends Entity {
	private Color color = new Color();
	public int damage = 0;
	private static int DAMAGE_DIVISOR = 50; //What to divide each color component (RGB) by to get damage.
	
	private double angle = 0;
	public int colorTicks = 0;
	public int ticksToLive = 0;
	public int intensity = 3;
	
	private boolean hit = false;
	
	public static Random rand = new Random();

	private static ColorSequenceResource flameColor; //Shared by all flames.

	public Flame() {
		scratch = new Vector3i(0,0,0);
		
		try {
			// Every constructor call reassigns this static field. If the lookup fails, the
			// exception is only printed.
			flameColor = (ColorSequenceResource) Resources.get("flame.colorseq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		w = 10; h = 10;	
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
		intensity = 3;
		
	}
	
	@Override
	public void tick() {
		// Once the lifetime is exceeded or the flame is hit, INACTIVE ends it and position and
		// color stop updating.
		if (ticks > ticksToLive || hit) {
			state = INACTIVE;
		} else {
			ticks++;
			colorTicks++;

			Vector3i.add(position, velocity, position);
			
			//CALC Color
			color = flameColor.getColor(colorTicks, color);
			//CALC this.damage
			damage = ( color.getRed() / DAMAGE_DIVISOR ) + ( color.getGreen() / DAMAGE_DIVISOR ) + ( color.getBlue() / DAMAGE_DIVISOR );
			// Each channel is divided by 50 on its own, with integer division. For example
			// (255,128,0) gives 5+2+0 = 7. Channels below 50 add nothing, so a dark color would
			// give 0.
			if (damage <= 0) {
				damage = 1; //Always deal at least some damage.
			}
		}
			
	}

	@Override
	public void render() {
		// Positions are 16.16 fixed point, so shifting by 16 gives whole pixels. Subtracting half
		// the size centers the square on the position.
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
	
	/* 
	 * COLLISION(S)!
	 */
	
	public void handleCollision(CastleUnit c) {
		//CastleUnit causes flame to extinguish completely.
		state = INACTIVE; //Stop being rendered.
		// Integer division truncates damage*5 before the multiply. Damage 7 gives 7*(35/15) = 7*2
		// = 14, and damage 1 or 2 scores 0.
		int score = damage * (damage * 5 / 15);
		DragonForever.hud.addScore(score);
	}
	public void handleCollision(Water w) {
		//Water weakens the flame until it goes out.
		intensity--;
		// init sets intensity to 3, so three water hits put the flame out.
		if ( intensity == 0 ) {
			state = INACTIVE; //Stop being rendered.
		}
	}
	
	public void handleCollision(Wizard wizard) {
		state = INACTIVE; //Stop being rendered.
		int score = damage * (damage * 5 / 15);
		DragonForever.hud.addScore(score);
	}

	public void handleCollision(Bolt b) {
		state = INACTIVE; //Stop being rendered.
	}

}
