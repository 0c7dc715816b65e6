/*
 * Shows "level N" with a seconds countdown before play, then switches the global game state to
 * IN_GAME once the display time has passed.
 */
package com.alvario.dragon;

public class LevelText {
	
	/**
	 * These are static, so each new LevelText replaces the texts that every instance draws.
	 */
	private static VectorText levelText;
	private static VectorText countDownText;
	private int ticks;
	private int level;
	private int ticksToDisplay = 60 * 3; //3 Seconds.

	public LevelText() {
		
		levelText = new VectorText("");
		levelText.setScalar(0.4f);
		levelText.setLineWidth(2.0f); 
		
		//Countdown starts at the number of whole seconds to display.
		countDownText = new VectorText(""+ ((ticksToDisplay / 60)));
		countDownText.setScalar(0.8f);
		countDownText.setLineWidth(8.0f);
		// Centred horizontally on its own width.
		countDownText.getPosition().set( (DragonForever.FPWIDTH - countDownText.textLength()) / 2 , (DragonForever.FPHEIGHT - levelText.height()) / 2, 0);
		countDownText.setColor(127.0f, 127.0f, 127.0f, 255.0f);
		
	}
	
	/**
	 * Must run before each showing: it restarts the count and recentres the label, whose width
	 * depends on how many digits the level number has.
	 */
	public void init(int level) {
		ticks = 0;
		this.level = level;
		levelText.setText("level " + level);
		levelText.getPosition().set( (DragonForever.FPWIDTH - levelText.textLength()) / 2 , DragonForever.FPHEIGHT / 2, 0);
	}

	public void render() {
		countDownText.render();
		levelText.render();
		
	}
	
	public void tick() {
		ticks++;
		countDownText.tick();
		// ticksToDisplay is 180. ticks 1 shows 179/60+1 = 3, ticks 120 shows 1, and after tick 180
		// the game moves to IN_GAME.
		countDownText.setText((ticksToDisplay - ticks) / 60 + 1 +"");
		levelText.tick();
		if (ticks > ticksToDisplay) {
			DragonForever.CURRENT_GAME_STATE = DragonForever.IN_GAME;
		}
	}

}
