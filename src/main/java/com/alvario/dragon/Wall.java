package com.alvario.dragon;

/**
 * A CastleUnit with no behavior of its own per tick.
 */
public class Wall extends CastleUnit {

	public void doTick() {
		//Nothing to do each tick.
		
	}

}
