/*
 * Keeps the score and a countdown timer and draws both as vector text along the top of the screen.
 * tick runs the timer down once per call and timesUp reports when it reaches zero; addScore and
 * addSeconds let other code award points and time, and each rewrites its text.
 */
package com.alvario.dragon;

public class HUD {
	private int score = 0;
	VectorText scoreDisplay = new VectorText("000000");
	VectorText timeDisplaySeconds = new VectorText ("0000");
	VectorText timeDisplayTenths = new VectorText ("0");
	int seconds = 100;
	int tenths = 0;
	/**
	 * Remaining time in ticks, at 60 per second, which the modulo tests in tick rely on.
	 */
	int timeToPlay = 6000;
	
	public HUD() {
		scoreDisplay.setScalar(0.4f);
		scoreDisplay.setLineWidth(2);
		scoreDisplay.getPosition().set( (scoreDisplay.letterLength() / 2) , DragonForever.FPHEIGHT - (scoreDisplay.height() + (scoreDisplay.height() / 2)), 0 );
		
		timeDisplaySeconds.setScalar(0.4f);
		timeDisplaySeconds.setLineWidth(2);
		timeDisplayTenths.setScalar(0.3f);
		timeDisplayTenths.setLineWidth(2);
		
		setTimerPosition();
		
	}

	public int getScore() {
		return score;
	}


	public void setScore(int score) {
		this.score = score;
		scoreDisplay.setText(""+score);
	}
	public void doReset() {		
		seconds = 100;
		tenths = 0;
		timeToPlay = 100 * 60;
		setTimerPosition();
	}
	
	public void tick() {
		// From the reset value 6000, the first call meets both tests: tenths goes from 0 to -1 and
		// wraps to 9, and seconds goes from 100 to 99.
		if(timeToPlay % 6 == 0) {
			tenths--;
			if (tenths < 0) { tenths = 9; }
		}
		
		if(timeToPlay % 60 == 0) {
			seconds--;
		}
		
		timeToPlay--;
		timeDisplaySeconds.setText(""+seconds);
		timeDisplayTenths.setText(""+tenths);
		
		// Recomputed because the text widths change as digits drop away.
		setTimerPosition();
		
	}
	
	public void render() {
		scoreDisplay.render();
		timeDisplaySeconds.render();
		timeDisplayTenths.render();
	}
	
	/**
	 * Right-aligns the pair: tenths ends half a letter in from the right edge, and seconds ends
	 * exactly where tenths begins.
	 */
	private void setTimerPosition() {
		timeDisplaySeconds.getPosition().set( (DragonForever.FPWIDTH - ( timeDisplaySeconds.textLength() + (timeDisplaySeconds.letterLength() / 2) + timeDisplayTenths.textLength() ) ), DragonForever.FPHEIGHT - (timeDisplaySeconds.height() + (timeDisplaySeconds.height() / 2)), 0 );
		timeDisplayTenths.getPosition().set( (DragonForever.FPWIDTH - ( timeDisplayTenths.textLength() + (timeDisplaySeconds.letterLength() / 2)) ), DragonForever.FPHEIGHT - (timeDisplaySeconds.height() + (timeDisplaySeconds.height() / 2)), 0 );
		
	}
	
	public void addSeconds(int secondsToAdd) {
		seconds += secondsToAdd;
		timeToPlay += 60 * secondsToAdd;
		timeDisplaySeconds.setText(""+seconds);
	}
	
	public void addScore(int scoreToAdd) {
		score += scoreToAdd;
		scoreDisplay.setText(""+score);
		scoreDisplay.getPosition().set( (scoreDisplay.letterLength() / 2) , DragonForever.FPHEIGHT - (scoreDisplay.height() + (scoreDisplay.height() / 2)), 0 );
	}
	
	public boolean timesUp() {
		// Clamps seconds that went below zero before reporting the end.
		if ((seconds <= 0) && (tenths == 0) ) {
			seconds = 0;
			tenths = 0;
			timeDisplaySeconds.setText(""+seconds);
			timeDisplayTenths.setText(""+tenths);
			setTimerPosition();
			return true;
		}
		return false;
	}
	
}
