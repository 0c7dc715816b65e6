package com.alvario.dragon;

import com.shavenpuppy.jglib.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;

/**
 * Sets the game up below its window, as DragonForever.init() does, and reaches its private steps.
 */
abstract class GameFixture {

	@BeforeEach
	void setUpGame() throws Exception {
		Resources.load(GameFixture.class.getResourceAsStream("/dragonresources.dat"));
		Arrays.setAll(DragonForever.flames, i -> new Flame());
		Arrays.setAll(DragonForever.castleUnits, i -> new CastleUnit());
		Arrays.setAll(DragonForever.arrows, i -> new Arrow());
		Arrays.setAll(DragonForever.particles, i -> new Particle());
		Arrays.setAll(DragonForever.bolts, i -> new Bolt());
		Arrays.setAll(DragonForever.waters, i -> new Water());
		Arrays.setAll(DragonForever.magics, i -> new Magic());
		Arrays.setAll(DragonForever.moats, i -> new Moat());
		DragonForever.hud = new HUD();
		DragonForever.timeBonus = new TimeBonus();
		DragonForever.player = new Dragon();
		DragonForever.wizard = new Wizard();
		DragonForever.crosshair = new Crosshair();
		DragonForever.rand = new Random();
		DragonForever.currentLevel = 1;
		DragonForever.CURRENT_GAME_STATE = DragonForever.TITLE_SCREEN;
	}

	/** Runs one of DragonForever's private steps, as the loop runs it. */
	static void step(String name) throws Exception {
		Method method = DragonForever.class.getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(null);
	}

	static Object read(Class<?> type, Object target, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static void place(Entity entity, int x, int y) {
		entity.getPosition().set(x << 16, y << 16, 0);
	}

	/** A live flame of the first colour, standing still at (x, y). */
	static Flame flameAt(int x, int y) {
		Flame flame = DragonForever.getNextFlame();
		flame.reset();
		place(flame, x, y);
		flame.ticksToLive = 200;
		flame.init();
		flame.tick();
		return flame;
	}

	static long count(Entity[] pool, int state) {
		return Arrays.stream(pool).filter(e -> e.state == state).count();
	}

	/** CastleUnit keeps a state of its own, beside Entity's. */
	static long units(int state) {
		return Arrays.stream(DragonForever.castleUnits).filter(u -> u.state == state).count();
	}
}
