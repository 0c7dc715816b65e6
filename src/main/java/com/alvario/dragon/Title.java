/*
 * Builds the title screen text and, on each tick, launches five flames rising from the top of the
 * word "dragon". The constructor fills the static bounds that releaseFlame reads, so it must run
 * before any flame is released.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.vector.Vector3i;

public class Title {

	private static VectorText dragonText;
	private static VectorText foreverText;
	private static VectorText newGameText;
	private static VectorText hiScoreText;
	private static VectorText exitText;
	
	private static Vector3i scratch = new Vector3i(0,0,0);
	
	static int flameXMin;
	static int flameXMax;
	static int flameYStart;
	
	public Title () { 
		
		dragonText = new VectorText("dragon");
		dragonText.setScalar(1.1f);
		dragonText.setLineWidth(20.0f);
		dragonText.getPosition().set( (DragonForever.FPWIDTH - dragonText.textLength()) / 2 , (DragonForever.FPHEIGHT * 3) / 4, 0);
		flameXMin = (DragonForever.FPWIDTH - dragonText.textLength()) / 2;
		flameXMax = flameXMin + dragonText.textLength();
		flameYStart = (DragonForever.FPHEIGHT * 3) / 4;
		
		foreverText = new VectorText("forever");
		foreverText.setScalar(0.6f);
		foreverText.setLineWidth(2.0f);
		foreverText.getPosition().set( (DragonForever.FPWIDTH - foreverText.textLength()) / 2 , DragonForever.FPHEIGHT * 5 / 8 , 0);
		
		newGameText = new VectorText("new game");
		newGameText.setScalar(0.4f);
		newGameText.setLineWidth(2.0f);
		// The three menu entries share the left edge of "dragon" and stack downward, each one text
		// height below the last.
		newGameText.getPosition().set( (DragonForever.FPWIDTH - dragonText.textLength()) / 2 , (DragonForever.FPHEIGHT * 3) / 8, 0);
		
		hiScoreText = new VectorText("hiscores");
		hiScoreText.setScalar(0.4f);
		hiScoreText.setLineWidth(2.0f);
		hiScoreText.getPosition().set( (DragonForever.FPWIDTH - dragonText.textLength()) / 2 , newGameText.getPosition().getY() - (newGameText.height()), 0);
		
		exitText = new VectorText("exit");
		exitText.setScalar(0.4f);
		exitText.setLineWidth(2.0f);
		exitText.getPosition().set( (DragonForever.FPWIDTH - dragonText.textLength()) / 2 , hiScoreText.getPosition().getY() - (hiScoreText.height()), 0);
		
	}

	public void render() {
		dragonText.render();
		foreverText.render();
		newGameText.render();
		hiScoreText.render();
		exitText.render();
	}

	public void tick() {
		for (int i = 0; i < 5; i++) {
			releaseFlame();
		}
		
	}
	
	public static void releaseFlame() {
		int spread = 3;
		Flame f = DragonForever.getNextFlame();
		// Nothing is released when getNextFlame returns null.
		if (f == null) { return; }
		
		// x is picked across the word's width, starting from flameXMin shifted left by the flame
		// width in position units.
		int fX = Flame.rand.nextInt(flameXMax - flameXMin ) + (flameXMin - (f.w << 16) );
		int fY = flameYStart - (f.h << 16);
		// Upward speed lies between ONE/4 and just under ONE/4 + ONE/6.
		int fV = Flame.rand.nextInt(Entity.ONE / 6) + Entity.ONE / 4; // Upward speed.
		
		f.getPosition().set(fX, fY, 0);
		f.getVelocity().set(0, fV, 0);
		
		// Gives a lifetime of 150 to 199 ticks.
		f.ticksToLive = 150 + Flame.rand.nextInt(50);
		
		//Slightly spread out trajection.
		f.getVelocity().leftPerpendicular(scratch);
		// With spread 3, the factor runs from -ONE/6 to just under ONE/6, so the perpendicular
		// push tilts the flame left or right of straight up.
		scratch.scale( Flame.rand.nextInt(Entity.ONE / spread) - (Entity.ONE / (spread * 2)) );
		Vector3i.add(f.getVelocity(), scratch, f.getVelocity());
		
		f.init();
		// This must follow init, which resets colorTicks to 0.
		f.colorTicks = 10; //Skip the first colors of the sequence.
		
	}
	
}
