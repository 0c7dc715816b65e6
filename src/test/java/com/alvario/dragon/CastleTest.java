package com.alvario.dragon;

import static org.junit.jupiter.api.Assertions.*;

import com.shavenpuppy.jglib.vector.Vector3i;

import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The castle: burning it, and what it shoots.
 */
class CastleTest extends GameFixture {

	static CastleUnit unitAt(int x, int y, int hp, int type) {
		CastleUnit unit = DragonForever.getNextCastleUnit();
		unit.set(new Vector3i(x << 16, y << 16, 0), 50, 50, hp, type, 0);
		return unit;
	}

	@Test
	void flamesBurnUnitsAndTheWizardAndScore() throws Exception {
		CastleUnit tower = unitAt(300, 300, 20, CastleUnit.TOWER);
		Flame first = flameAt(300, 300);
		assertEquals(15, first.damage);
		step("checkCollisions");
		assertEquals(Entity.INACTIVE, first.state, "spent on the unit");
		assertEquals(Entity.ACTIVE, tower.state);
		assertEquals(75, DragonForever.hud.getScore());

		flameAt(300, 300);
		step("checkCollisions");
		assertEquals(Entity.DEAD, tower.state);
		assertEquals(150, DragonForever.hud.getScore());

		Wizard wizard = DragonForever.wizard;
		place(wizard, 500, 300);
		wizard.init();
		wizard.hp = 10;
		flameAt(500, 300);
		step("checkCollisions");
		assertEquals(Entity.INACTIVE, wizard.state, "dead");
	}

	@Test
	void flameTouchingAUnitsEdgeHitsItAndOneClearOfItDoesNot() throws Exception {
		CastleUnit tower = unitAt(300, 300, 500, CastleUnit.TOWER);
		Flame clear = flameAt(269, 300);
		step("checkCollisions");
		assertEquals(Entity.ACTIVE, clear.state);
		assertEquals(500, tower.hp);

		Flame touching = flameAt(300, 270);
		step("checkCollisions");
		assertEquals(Entity.INACTIVE, touching.state);
		assertEquals(485, tower.hp);
	}

	@Test
	void towerShootsAtTheDragonOnItsPeriod() {
		place(DragonForever.player, 300, 100);
		CastleUnit tower = unitAt(300, 300, 500, CastleUnit.TOWER);
		for (int i = 1; i < 180; i++) {
			tower.tick();
		}
		assertEquals(0, count(DragonForever.arrows, Entity.ACTIVE));
		tower.tick();
		assertEquals(1, count(DragonForever.arrows, Entity.ACTIVE));
		Arrow arrow = DragonForever.arrows[0];
		assertEquals(0, arrow.getVelocity().getX());
		assertTrue(arrow.getVelocity().getY() < 0, "down, at the dragon");
	}

	/** A live bolt at (x, y), flying up. */
	static Bolt boltAt(int x, int y) {
		Bolt bolt = DragonForever.getNextBolt();
		bolt.reset();
		place(bolt, x, y);
		bolt.getVelocity().set(0, 1 << 16, 0);
		bolt.init();
		return bolt;
	}

	@Test
	void boltBurstsIntoEightArrowsWhenAFlameHitsIt() throws Exception {
		Bolt bolt = boltAt(100, 100);
		flameAt(100, 100);

		step("checkCollisions");
		assertEquals(Entity.INACTIVE, bolt.state);
		assertEquals(8, count(DragonForever.arrows, Entity.ACTIVE));
	}

	@Test
	void boltTrailsSparksAlongItsPath() {
		// With every random bend at its midpoint, and the speed draw at its lowest, the spark
		// flies straight back at half a pixel a tick.
		DragonForever.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == Entity.ONE ? 0 : bound / 2;
			}
		};
		Bolt bolt = boltAt(100, 100);

		bolt.tick();
		Particle spark = DragonForever.particles[0];
		assertEquals(Entity.ACTIVE, spark.state);
		assertEquals(0, spark.getVelocity().getX());
		assertEquals(-Entity.HALF, spark.getVelocity().getY());
	}

	@Test
	void hoseSpraysWaterOnlyInItsSprayingPhase() {
		CastleUnit hose = unitAt(250, 200, 500, CastleUnit.HOSE);
		// Level 1 keeps quiet for 240 - 24 ticks, then sprays one drop a tick until 240 ticks
		// after it began.
		for (int i = 1; i < 216; i++) {
			hose.tick();
		}
		assertEquals(0, count(DragonForever.waters, Entity.ACTIVE));
		hose.tick();
		assertEquals(1, count(DragonForever.waters, Entity.ACTIVE));
		for (int i = 0; i < 400; i++) {
			hose.tick();
		}
		assertEquals(239, count(DragonForever.waters, Entity.ACTIVE));
	}

	@Test
	void wizardCastsASpiralThenARing() {
		Wizard wizard = DragonForever.wizard;
		place(wizard, 400, 300);
		wizard.init();
		// Level 1: magic is turned on at tick 456, the spiral fires every 17 ticks.
		for (int i = 1; i < 459; i++) {
			wizard.tick();
		}
		assertEquals(0, count(DragonForever.magics, Entity.ACTIVE));
		wizard.tick();
		assertEquals(4, count(DragonForever.magics, Entity.ACTIVE), "four arms of the spiral");
		// It is off from tick 912 and on again at 1368 with the ring, every 210 ticks.
		for (int i = 459; i < 1470; i++) {
			wizard.tick();
		}
		assertEquals(27 * 4 + 45, count(DragonForever.magics, Entity.ACTIVE), "a ring of 45");
	}
}
