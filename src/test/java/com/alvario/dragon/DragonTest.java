/*
 * Tests the dragon's fire and what the castle's shots do to the dragon. Each test takes entities
 * from DragonForever's pools and places them with the fixture's helpers. It then runs a private
 * step such as checkCollisions, tickElements or clearEntities by reflection, so an entity must be
 * placed and its init called before the step that should see it.
 */
package com.alvario.dragon;

import static org.junit.jupiter.api.Assertions.*;

import com.shavenpuppy.jglib.util.FPMath;

import org.junit.jupiter.api.Test;

/**
 * The dragon's fire, and what the castle's shots do to it.
 */
class DragonTest extends GameFixture {

	@Test
	void releasedFlameStartsAheadAndHeadsForTheCrosshair() {
		Dragon dragon = DragonForever.player;
		place(dragon, 400, 150);
		DragonForever.crosshair.getPosition().set(400 << 16, 300 << 16, 0);

		dragon.releaseFlame(false);

		Flame flame = DragonForever.flames[0];
		assertEquals(Entity.ACTIVE, flame.state);
		assertEquals(400 << 16, flame.getPosition().getX());
		// 165 is the dragon's 150 plus 15.
		assertEquals(165 << 16, flame.getPosition().getY(), "15 ahead of the dragon");
		int vx = flame.getVelocity().getX();
		int vy = flame.getVelocity().getY();
		// The crosshair is straight above the dragon (x 400, y 300 against 150), so the speed must
		// point up. The quarter bound allows only a small sideways part from rounding.
		assertTrue(vy > 0 && Math.abs(vx) < vy / 4, "toward the crosshair");

		// Flames change colour as they age, and the early colours hit hardest.
		flame.tick();
		// Read after one tick, just as flameAt ticks once to give a flame of the first colour; 150
		// more ticks move it to a later, weaker colour.
		int hotDamage = flame.damage;
		for (int i = 0; i < 150; i++) {
			flame.tick();
		}
		assertTrue(flame.damage < hotDamage);
	}

	static Arrow arrowAt(Entity target) {
		Arrow arrow = DragonForever.getNextArrow();
		arrow.reset();
		arrow.getPosition().set(target.getPosition());
		arrow.getVelocity().set(0, -FPMath.fpValue(1), 0);
		arrow.init(FPMath.fpValue(10));
		return arrow;
	}

	@Test
	void arrowsStickUpToFiveAndEachCostsSeconds() throws Exception {
		// At level 4 each stuck arrow costs 3 + 4 / 2 = 5 seconds, so the clock reads 95, 90 and
		// on down to 75 after the fifth.
		DragonForever.currentLevel = 4;
		place(DragonForever.player, 400, 150);
		for (int i = 1; i <= 5; i++) {
			Arrow arrow = arrowAt(DragonForever.player);
			step("checkCollisions");
			assertEquals(Entity.BULLSEYE, arrow.state, "stuck");
			assertEquals(100 - i * 5, DragonForever.hud.seconds, "3 + 4 / 2 seconds each");
		}
		// The sixth arrow does not stick, yet the clock still drops from 75 to 70.
		Arrow sixth = arrowAt(DragonForever.player);
		step("checkCollisions");
		assertEquals(Entity.INACTIVE, sixth.state);
		assertEquals(70, DragonForever.hud.seconds);
	}

	static Magic magicAt(int x, int y) {
		Magic magic = DragonForever.getNextMagic();
		place(magic, x, y);
		magic.ticksToLive = 480;
		magic.init();
		return magic;
	}

	@Test
	void magicSticksAndLetsGoAfterSixtyTicks() throws Exception {
		place(DragonForever.player, 400, 150);
		Magic magic = magicAt(400, 150);

		step("checkCollisions");
		assertEquals(Entity.BULLSEYE, magic.state);
		for (int i = 0; i < 60; i++) {
			step("tickElements");
		}
		// After 60 steps the magic still holds. The 61st step goes unchecked, so letting go on
		// step 61 or 62 both pass.
		assertEquals(Entity.BULLSEYE, magic.state);
		step("tickElements");
		step("tickElements");
		assertEquals(Entity.INACTIVE, magic.state);
	}

	@Test
	void aNewLevelFreesTheDragonOfStuckMagic() throws Exception {
		place(DragonForever.player, 400, 150);
		// Five magics land on the dragon in one collision step, after which no more can stick.
		for (int i = 0; i < 5; i++) {
			magicAt(400, 150);
		}
		step("checkCollisions");
		assertFalse(DragonForever.player.canMagicStick());

		step("clearEntities");
		assertTrue(DragonForever.player.canMagicStick());
	}

	static Water waterAt(int x, int y) {
		Water water = DragonForever.getNextWater();
		water.reset();
		place(water, x, y);
		water.ticksToLive = 120;
		water.init();
		return water;
	}

	@Test
	void waterWeakensFlamesAndStopsTheDragonsFire() throws Exception {
		place(DragonForever.player, 400, 150);
		Water onDragon = waterAt(400, 150);
		step("checkCollisions");
		assertEquals(Entity.INACTIVE, onDragon.state, "with no flame alive");
		// canFlame is private, so it is read by reflection; one drop on the dragon is enough to
		// turn it off.
		assertEquals(false, read(Dragon.class, DragonForever.player, "canFlame"));

		Flame flame = flameAt(100, 100);
		Water onFlame = waterAt(100, 100);
		step("checkCollisions");
		// One drop leaves intensity 2 and the flame alive. Two more drops put it out, three in
		// all.
		assertEquals(2, flame.intensity);
		assertEquals(Entity.ACTIVE, flame.state);
		assertEquals(Entity.INACTIVE, onFlame.state);

		waterAt(100, 100);
		waterAt(100, 100);
		step("checkCollisions");
		assertEquals(Entity.INACTIVE, flame.state, "three drops put it out");
	}
}
