/*
 * Drives the game state through a level. A game is started with onStartGame and doNewLevel, and
 * the HUD clock runs down to GAME_OVER. A cleared castle passes through LEVEL_COMPLETE, the time
 * bonus and WAITING into the next level. Private steps and the levelText field are reached by
 * reflection through the fixture. Each test sets CURRENT_GAME_STATE where a step expects a given
 * state.
 */
package com.alvario.dragon;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Starting a game, the clock, and finishing a level.
 */
class LevelTest extends GameFixture {

	/**
	 * Both calls are needed: the castle, wizard and moat are only in place after doNewLevel.
	 */
	static void startGame() throws Exception {
		step("onStartGame");
		DragonForever.doNewLevel();
	}

	@Test
	void newGameBuildsTheCastleAndCountsDownToPlay() throws Exception {
		startGame();

		assertEquals(DragonForever.LEVEL_START, DragonForever.CURRENT_GAME_STATE);
		assertEquals(1, DragonForever.currentLevel);
		// The four hoses are among the 18 and are also held in Castle.waterCannons.
		assertEquals(18, units(Entity.ACTIVE), "14 units and 4 hoses");
		for (CastleUnit hose : Castle.waterCannons) {
			assertEquals(Entity.ACTIVE, hose.state);
		}
		assertEquals(Entity.ACTIVE, DragonForever.wizard.state);
		assertEquals(400 << 16, DragonForever.wizard.getPosition().getX());
		assertEquals(300 << 16, DragonForever.wizard.getPosition().getY());
		assertEquals(20, count(DragonForever.moats, Entity.ACTIVE));

		LevelText levelText = (LevelText) read(DragonForever.class, null, "levelText");
		// The level text keeps LEVEL_START for 180 ticks and switches to IN_GAME on the 181st.
		for (int i = 0; i < 180; i++) {
			levelText.tick();
		}
		assertEquals(DragonForever.LEVEL_START, DragonForever.CURRENT_GAME_STATE);
		levelText.tick();
		assertEquals(DragonForever.IN_GAME, DragonForever.CURRENT_GAME_STATE);
	}

	@Test
	void theClockCountsDownFromOneHundredToGameOver() throws Exception {
		HUD hud = DragonForever.hud;
		hud.doReset();
		DragonForever.CURRENT_GAME_STATE = DragonForever.IN_GAME;
		hud.tick();
		assertEquals(99, hud.seconds);
		assertEquals(9, hud.tenths);
		// Counting the first tick, the loop makes 5994 ticks and the game goes on; the 5995th tick
		// lets checkGameTimer end it.
		for (int i = 1; i < 5994; i++) {
			hud.tick();
		}
		step("checkGameTimer");
		assertEquals(DragonForever.IN_GAME, DragonForever.CURRENT_GAME_STATE);
		hud.tick();
		step("checkGameTimer");
		assertEquals(DragonForever.GAME_OVER, DragonForever.CURRENT_GAME_STATE);
	}

	@Test
	void aDestroyedCastleCountsTheBonusAndLeadsToTheNextLevel() throws Exception {
		startGame();
		DragonForever.CURRENT_GAME_STATE = DragonForever.IN_GAME;
		// Every unit is killed directly, with no flames needed.
		for (CastleUnit unit : DragonForever.castleUnits) {
			if (unit.state == Entity.ACTIVE) {
				unit.state = Entity.DEAD;
			}
		}
		step("checkLevelComplete");
		assertEquals(DragonForever.IN_GAME, DragonForever.CURRENT_GAME_STATE, "the wizard still stands");

		DragonForever.wizard.state = Entity.INACTIVE;
		// The wizard is gone, but one hose brought back still keeps the level going.
		Castle.waterCannons[3].state = Entity.ACTIVE;
		step("checkLevelComplete");
		assertEquals(DragonForever.IN_GAME, DragonForever.CURRENT_GAME_STATE, "a hose still stands");

		Castle.waterCannons[3].state = Entity.DEAD;
		step("checkLevelComplete");
		assertEquals(DragonForever.LEVEL_COMPLETE, DragonForever.CURRENT_GAME_STATE);

		HUD hud = DragonForever.hud;
		int seconds = hud.seconds;
		int score = hud.getScore();
		// Over 120 ticks the bonus adds 30 seconds and 30 * 50 points, so each bonus second takes
		// four ticks and scores 50. The state moves to WAITING only on the tick after that.
		for (int i = 0; i < 30 * 4; i++) {
			DragonForever.timeBonus.tick();
		}
		assertEquals(seconds + 30, hud.seconds);
		assertEquals(score + 30 * 50, hud.getScore());
		assertEquals(DragonForever.LEVEL_COMPLETE, DragonForever.CURRENT_GAME_STATE);
		DragonForever.timeBonus.tick();
		assertEquals(DragonForever.WAITING, DragonForever.CURRENT_GAME_STATE);

		// From WAITING, doNewLevel raises the level to 2 and builds a full castle again.
		DragonForever.doNewLevel();
		assertEquals(2, DragonForever.currentLevel);
		assertEquals(DragonForever.LEVEL_START, DragonForever.CURRENT_GAME_STATE);
		assertEquals(18, units(Entity.ACTIVE));
		assertEquals(Entity.ACTIVE, DragonForever.wizard.state);
	}
}
