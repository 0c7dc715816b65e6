/*
 * Drains a bonus-time counter into the HUD at one unit every 4 ticks, then sets the game state to
 * WAITING. setBonusTime must be called first, because it creates the text that tick and render
 * use.
 */
package com.alvario.dragon;

public class TimeBonus {

	private int bonusTime;
	private VectorText bonusTimeText;
	private int ticks = 0;
	
	public void tick() {
		ticks++;
		
		if (bonusTime == 0) {
			DragonForever.CURRENT_GAME_STATE = DragonForever.WAITING;
			
			
		} else {
			if (ticks % 4 == 0) {
				bonusTime--;

				DragonForever.hud.addSeconds(1);
				// At level 2, each unit is worth 100 points plus one second.
				DragonForever.hud.addScore(50 * DragonForever.currentLevel ); //50 X Level Bonus for Time Remaining
				
				bonusTimeText.setText("Bonus Time " + bonusTime);
			}
			bonusTimeText.tick();
		}
	}

	public void render() {
		bonusTimeText.render();
		
	}

	public void setBonusTime(int bonusTime) {
		ticks = 0;
		this.bonusTime = bonusTime;
		
		bonusTimeText = new VectorText("Bonus Time " + bonusTime);
		bonusTimeText.setScalar(0.4f);
		bonusTimeText.setLineWidth(2.0f);
		bonusTimeText.getPosition().set( (DragonForever.FPWIDTH - bonusTimeText.textLength()) / 2 , DragonForever.FPHEIGHT / 4, 0);
		
	}
}
