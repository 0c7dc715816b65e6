/*
 * Runs the game: it opens an LWJGL display, loads resources, fills fixed-size pools of entities,
 * then loops at up to 60 frames per second, calling tick() and then render() once per frame. What
 * both methods do depends on the global CURRENT_GAME_STATE. That state changes through keyboard
 * and mouse input in checkInput(), castle destruction in checkLevelComplete() and the HUD timer in
 * checkGameTimer(). Entities live in static arrays and are reused through their state field: an
 * INACTIVE slot is free, the getNext methods hand out the first free slot, and the clear methods
 * mark every slot free again. Positions and bounds are 16.16 fixed-point integers, and collisions
 * use axis-aligned bounding boxes.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.AbsMouse;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

import java.io.BufferedInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBBufferObject;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

/**
 * Main class for Dragon Forever
 */
public class DragonForever {
	
	private static int buffer_id;
	private static FloatBuffer vertices;
	private static float angle;
	private static ByteBuffer mapped_buffer = null;
	private static FloatBuffer mapped_float_buffer = null;
	
	/**
	 * These bracket the whole main loop and are used only for the frame-rate figure printed on
	 * exit.
	 */
	private static long startTime, endTime;
	private static int iterations;
	/**
	 * Incremented at the top of every tick() call in every state, so it counts frames rather than
	 * gameplay ticks.
	 */
	private static int ticks;
	
	/**
	 * Edge latches: a held key acts once, and acts again only after it has been seen released.
	 */
	private static boolean pausePressed = false;
	private static boolean escPressed = false;
	/**
	 * Set only by Escape on the title screen; it ends the main loop, which then prints the frame
	 * rate and runs cleanup.
	 */
	private static boolean finished;
	
	public static final int width = 800;  // 16:12
	public static final int height = 600;
	/**
	 * Screen size in 16.16 fixed point, used to centre text: 800 << 16 is 52428800.
	 */
	public static final int FPWIDTH = width << 16;
	public static final int FPHEIGHT = height << 16;
	
	// Max number of entities
	private static final int FLAME_MAX = 1024;
	private static final int CASTLE_UNIT_MAX = 144;
	private static final int ARROW_MAX = 512;
	private static final int PARTICLE_MAX = 2048;
	private static final int BOLT_MAX = 128;
	private static final int WATER_MAX = 1024;
	private static final int MAGIC_MAX = 1024;
	private static final int MOAT_MAX = 64;
	
	// Current game state
	public static final int LOADING = 0;
	public static final int TITLE_SCREEN = 1;
	public static final int IN_GAME = 2;
	public static final int PAUSED = 3;
	public static final int GAME_OVER = 4;
	public static final int LEVEL_START = 5;
	public static final int LEVEL_COMPLETE = 6;
	public static final int WAITING = 7;
	/**
	 * Read by both tick() and render(). LOADING is never assigned here, so the game starts at
	 * TITLE_SCREEN.
	 */
	public static int CURRENT_GAME_STATE = TITLE_SCREEN;	
	
	private static String RESOURCES_FILE = "/dragonresources.dat";
	
	// Game entities
	static Dragon player = new Dragon();
	static Wizard wizard = new Wizard();
	static Crosshair crosshair = new Crosshair();
	// Basic entities
	static Flame[] flames = new Flame[FLAME_MAX];
	static CastleUnit[] castleUnits = new CastleUnit[CASTLE_UNIT_MAX];
	static Arrow[] arrows = new Arrow[ARROW_MAX];
	static Particle[] particles = new Particle[PARTICLE_MAX];
	static Bolt[] bolts = new Bolt[BOLT_MAX];
	static Water[] waters = new Water[WATER_MAX];
	static Magic[] magics = new Magic[MAGIC_MAX];
	// Castle Parts
	static Moat[] moats = new Moat[MOAT_MAX];
	
	static Vector3i scratch = new Vector3i();
	public static Random rand = new Random();

	static Background bg = new Background();
	
	// Screens
	private static Title title;
	private static VectorText pauseText;
	private static VectorText gameOverText;
	private static VectorText levelCompleteText;
	private static VectorText clickToContinueText;
	public static HUD hud;
	public static TimeBonus timeBonus;
	
	// Level Management
	public static int currentLevel = 0;
	public static int displayLevel = 0;
	private static LevelText levelText = new LevelText();
	
	/**
	 * Cleared only when the first program argument is exactly "fullscreen". It is read once, in
	 * initOpenGL().
	 */
	private static boolean windowed = true;
	
	/**
	 * @param arguments
	 */
	public static void main(String[] arguments) {
		if(arguments.length > 0 ) {
			if(arguments[0].equals("fullscreen")) {
				windowed = false;
			}
		}
		
		try {
			initOpenGL();
			init();
			startTime = System.currentTimeMillis();
			// Each pass caps the rate at 60 per second, presents the previous frame, polls input,
			// then advances and draws the next frame.
			while (!finished) {
				Display.sync(60);
				Display.update();
				// A hidden window only sleeps 200 ms per pass; the pass still goes on to tick and
				// render.
				if (!Display.isVisible())
					Thread.sleep(200);
				else if (Display.isCloseRequested())
					System.exit(0);
				AbsMouse.poll();
				Keyboard.poll();
				Keyboard.next();
				tick();
				render();
			}
			endTime = System.currentTimeMillis();
			// Integer math, e.g. 6000 ticks over 100500 ms gives 6000000 / 100500 = 59.
			System.out.println("FPS = "+(ticks * 1000L / (endTime - startTime)));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			cleanup();
		}
		
		System.exit(0);
	}
	
	/**
	 * Updates entities for the current state first and reads input last. A state change made by
	 * input therefore takes effect on the next frame's tick, while this frame's render already
	 * uses the new state.
	 */
	private static void tick() {
		
		ticks++;
		// PAUSED and LOADING fall to the default case, so nothing moves while paused; render()
		// still draws the frozen scene.
		switch(CURRENT_GAME_STATE) {
			case TITLE_SCREEN:
				title.tick();
				tickElements();
				break;
			case IN_GAME:
				hud.tick();
				player.tick();
				crosshair.tick();
				wizard.tick();
				tickElements();
				tickCastles();
				tickProjectiles();
				tickParticles();
				checkCollisions();
				checkLevelComplete();
				checkGameTimer();
				break;

			case GAME_OVER:
				tickElements(); // to get rid of flames& water & magic
				tickProjectiles();
				tickParticles();
				break;
			case LEVEL_START:
				levelText.tick();
				break;
			case LEVEL_COMPLETE:
				tickCastles();
				tickElements();
				tickProjectiles();
				tickParticles();
				timeBonus.tick();
				break;
			case WAITING:
				tickCastles();
				tickElements();
				tickProjectiles();
				tickParticles();
				clickToContinueText.tick();
				break;
			default:
		}
		
		// This runs in every state, including PAUSED, which is how a pause can be undone.
		checkInput();
	}
	
	/**
	 * Any state other than INACTIVE is ticked here, so DEAD castle units and moats keep updating.
	 */
	private static void tickCastles() {
		for(int i = 0; i < castleUnits.length; i++) {
			if(castleUnits[i].state != Entity.INACTIVE)
				castleUnits[i].tick();
		}
		for(int i = 0; i < moats.length; i++) {
			if(moats[i].state != Entity.INACTIVE)
				moats[i].tick();
		}
	}
	
	private static void tickElements() {
		// Update flames
		for(int i = 0; i < flames.length; i++) {
			if(flames[i].state != Entity.INACTIVE)
				flames[i].tick();
		}
		// Update water
		for(int i = 0; i < waters.length; i++) {
			if(waters[i].state != Entity.INACTIVE)
				waters[i].tick();
		}
		// Update magic
		for(int i = 0; i < magics.length; i++) {
			if(magics[i].state != Entity.INACTIVE)
				magics[i].tick();
		}
	}
	
	/**
	 * Unlike elements and castles, arrows and bolts are ticked only while ACTIVE.
	 */
	private static void tickProjectiles() {
		// Update arrows
		for(int i = 0; i < arrows.length; i++) {
			if(arrows[i].state == Entity.ACTIVE)
				arrows[i].tick();
		}
		// Update bolts
		for(int i = 0; i < bolts.length; i++) {
			if(bolts[i].state == Entity.ACTIVE)
				bolts[i].tick();
		}
	}
	
	private static void tickParticles() {
		// Update particles
		for(int i = 0; i < particles.length; i++) {
			if(particles[i].state == Entity.ACTIVE)
				particles[i].tick();
		}
	}
	
	/**
	 * Each touching pair gets handleCollision on both sides, one side after the other. With full
	 * pools, the flame loop alone can test 1024 × (1 + 144 + 1024 + 128) pairs per frame.
	 */
	private static void checkCollisions() {
		// Check for collisions between any pair of active elements in the game
		
		for(int i = 0; i < FLAME_MAX; i++) {
			// Wizard vs. Flames
			if(flames[i].state == Entity.ACTIVE && wizard.state == Entity.ACTIVE) {
				if(areTouching(flames[i], wizard)) {
					flames[i].handleCollision(wizard);
					wizard.handleCollision(flames[i]);
				}
			}
			// The flame may have been spent on the wizard, so check it again
			if(flames[i].state == Entity.ACTIVE) {
				// Flames vs. castle units
				for(int j = 0; j < CASTLE_UNIT_MAX; j++) {
					// The flame's state is not checked again inside these three inner loops, so
					// one flame can register hits on several castle units, waters and bolts in the
					// same frame.
					if(castleUnits[j].state == Entity.ACTIVE) {
						if(areTouching(flames[i], castleUnits[j])) {
							flames[i].handleCollision(castleUnits[j]);
							castleUnits[j].handleCollision(flames[i]);
						}
					}
				}
				// Flames vs. Water
				for(int j = 0; j < WATER_MAX; j++) {
					if(waters[j].state == Entity.ACTIVE) {
						if(areTouching(flames[i], waters[j])) {
							flames[i].handleCollision(waters[j]);
							waters[j].handleCollision(flames[i]);
						}
					}
				}
				// Flames vs. Bolts
				for(int j = 0; j < BOLT_MAX; j++) {
					if(bolts[j].state == Entity.ACTIVE) {
						if(areTouching(flames[i], bolts[j])) {
							flames[i].handleCollision(bolts[j]);
							bolts[j].handleCollision(flames[i]);
						}
					}
				}							
			}
		}
		// Player vs. Water
		for(int i = 0; i < WATER_MAX; i++) {
			if(waters[i].state == Entity.ACTIVE) {
				if(areTouching(player, waters[i])) {
					player.handleCollision(waters[i]);
					waters[i].handleCollision(player);
				}
			}
		}
		// Arrows vs. Player
		for(int i = 0; i < arrows.length; i++) {
			if(arrows[i].state == Entity.ACTIVE) {
				if(areTouching(arrows[i], player)) {
					arrows[i].handleCollision(player);
					player.handleCollision(arrows[i]);
				} 							
			}
		}
		// Magic vs. Player
		for(int i = 0; i < MAGIC_MAX; i++) {
			if(magics[i].state == Entity.ACTIVE) {
				if(areTouching(magics[i], player)) {
					magics[i].handleCollision(player);
					player.handleCollision(magics[i]);
				} 							
			}
		}
	} // end of checkCollisions()	
	
	/**
	 * Escape uses the escPressed latch. From LEVEL_START, LEVEL_COMPLETE, IN_GAME, PAUSED or
	 * WAITING it goes to GAME_OVER; from GAME_OVER it returns to the title and clears the
	 * entities; on the title it quits.
	 */
	private static void checkInput() {
		if(Keyboard.isKeyDown(Keyboard.KEY_ESCAPE) && !escPressed) {
			if(CURRENT_GAME_STATE == TITLE_SCREEN) {
				finished = true;
				escPressed = true;
			} else if(CURRENT_GAME_STATE == LEVEL_START) {
				CURRENT_GAME_STATE = GAME_OVER;
				escPressed = true;
			} else if(CURRENT_GAME_STATE == LEVEL_COMPLETE) {
				CURRENT_GAME_STATE = GAME_OVER;
				escPressed = true;
			} else if(CURRENT_GAME_STATE == IN_GAME) {
				CURRENT_GAME_STATE = GAME_OVER;
				escPressed = true;
			} else if(CURRENT_GAME_STATE == GAME_OVER) {
				CURRENT_GAME_STATE = TITLE_SCREEN;
				clearEntities();
				escPressed = true;
			} else if(CURRENT_GAME_STATE == PAUSED) {
				CURRENT_GAME_STATE = GAME_OVER;
				escPressed = true;
			} else if(CURRENT_GAME_STATE == WAITING) {
				CURRENT_GAME_STATE = GAME_OVER;
				escPressed = true;
			} 
		} else if(!Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {
			escPressed = false;
		}
		
		// There is no latch here. A held key or button does not restart again, because
		// doNewLevel() moves the state to LEVEL_START, which this block ignores.
		if(Keyboard.isKeyDown(Keyboard.KEY_S) || Mouse.isButtonDown(0)) {
			if(CURRENT_GAME_STATE == TITLE_SCREEN) {
				onStartGame();
				doNewLevel();
			} else if(CURRENT_GAME_STATE == WAITING) {
				doNewLevel();
			}
		}
		
		// Pause game
		if(Keyboard.isKeyDown(Keyboard.KEY_P) && !pausePressed) {
			// P toggles between IN_GAME and PAUSED only; in any other state the key is latched but
			// has no effect.
			if(CURRENT_GAME_STATE == IN_GAME) {
				CURRENT_GAME_STATE = PAUSED;
				pausePressed = true;
			} else if(CURRENT_GAME_STATE == PAUSED) {
				CURRENT_GAME_STATE = IN_GAME;
				pausePressed = true;
			}
		} else if(!Keyboard.isKeyDown(Keyboard.KEY_P)) {
			pausePressed = false;
		}
	}
	
	/**
	 * Draw order is back to front, with the background first and overlay text last, so later calls
	 * paint over earlier ones. LOADING has no case, so that state shows only the cleared screen.
	 */
	private static void render() {
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		
		switch(CURRENT_GAME_STATE) {
			
			case TITLE_SCREEN:
				bg.render();
				title.render();
				renderElements();
				break;
				
			case IN_GAME:
				bg.render();
				hud.render();
				renderCastles();
				player.render();
				crosshair.render();
				wizard.render();
				renderElements();
				renderProjectiles();
				renderParticles();
				break;
			
			case PAUSED:
				bg.render();
				hud.render();
				renderCastles();
				player.render();
				crosshair.render();
				wizard.render();
				renderElements();
				renderProjectiles();
				renderParticles();
				pauseText.render();
				break;
				
			case GAME_OVER:
				bg.render();
				hud.render();
				renderCastles();
				player.render();
				crosshair.render();
				wizard.render();
				renderElements();
				renderProjectiles();
				renderParticles();
				gameOverText.render();
				break;
				
			case LEVEL_START:
				bg.render();
				levelText.render();
				break;
				
			case LEVEL_COMPLETE:
				bg.render();
				hud.render();
				renderCastles();
				player.render();
				crosshair.render();
				wizard.render();
				renderElements();
				renderProjectiles();
				renderParticles();
				levelCompleteText.render();
				timeBonus.render();
				break;
			case WAITING:
				bg.render();
				hud.render();
				renderCastles();
				player.render();
				crosshair.render();
				wizard.render();
				renderElements();
				renderProjectiles();
				renderParticles();
				levelCompleteText.render();
				clickToContinueText.render();
				break;
		} // end switch(CURRENT_GAME_STATE)
	} // end render()
	
	/**
	 * Moats are drawn first, then DEAD castle units, then ACTIVE ones, so active units appear over
	 * dead ones.
	 */
	private static void renderCastles() {
		// Render all castle units
		for(int i = 0; i < moats.length; i++) {
			if(moats[i].state == Entity.ACTIVE)
				moats[i].render();
		}
		for(int i = 0; i < castleUnits.length; i++) {
			if(castleUnits[i].state == Entity.DEAD)
				castleUnits[i].render();
		}		
		for(int i = 0; i < castleUnits.length; i++) {
			if(castleUnits[i].state == Entity.ACTIVE)
				castleUnits[i].render();
		}		
	}
	
	/**
	 * Flames and water are drawn in any non-INACTIVE state, matching tickElements(); magic is
	 * drawn only while ACTIVE.
	 */
	private static void renderElements() {
		// Render flames
		for(int i = 0; i < flames.length; i++) {
			if(flames[i].state != Entity.INACTIVE)
				flames[i].render();
		}
		// Render water
		for(int i = 0; i < waters.length; i++) {
			if(waters[i].state != Entity.INACTIVE)
				waters[i].render();
		}
		// Render magic
		for(int i = 0; i < magics.length; i++) {
			if(magics[i].state == Entity.ACTIVE)
				magics[i].render();
		}
	}
	
	private static void renderProjectiles() {
		// Render arrows
		for(int i = 0; i < arrows.length; i++) {
			if(arrows[i].state == Entity.ACTIVE)
				arrows[i].render();
		}
		// Render bolts
		for(int i = 0; i < bolts.length; i++) {
			if(bolts[i].state == Entity.ACTIVE)
				bolts[i].render();
		}
	}
	
	private static void renderParticles() {
		// Render particles
		for(int i = 0; i < particles.length; i++) {
			if(particles[i].state == Entity.ACTIVE)
				particles[i].render();
		}
	}
	
	/**
	 * The player is reset here, but the wizard and crosshair are not. doNewLevel() sets the
	 * player's position again after this call.
	 */
	private static void clearEntities() {
		// Reset player's stats (position, # lives, etc.)
		player.reset();
		
		// Reset all other entities
		clearCastles();
		clearElements();
		clearProjectiles();
		clearParticles();
	}
	
	/**
	 * Only the state field changes, so a freed slot keeps its old position and other fields until
	 * whoever reuses it sets them.
	 */
	private static void clearCastles() {
		// Reset castle units
		for(int i = 0; i < castleUnits.length; i++) {
			castleUnits[i].state = Entity.INACTIVE;
		}
		// Reset moats
		for(int i = 0; i < moats.length; i++) {
			moats[i].state = Entity.INACTIVE;
		}
	}
	
	private static void clearElements() {
		// Reset flames
		for(int i = 0; i < flames.length; i++) {
			flames[i].state = Entity.INACTIVE;
		}
		// Reset water
		for(int i = 0; i < waters.length; i++) {
			waters[i].state = Entity.INACTIVE;
		}
		// Reset magic
		for(int i = 0; i < magics.length; i++) {
			magics[i].state = Entity.INACTIVE;
		}		
	}
	
	private static void clearProjectiles() {
		// Reset arrows
		for(int i = 0; i < arrows.length; i++) {
			arrows[i].state = Entity.INACTIVE;
		}
		// Reset bolts
		for(int i = 0; i < bolts.length; i++) {
			bolts[i].state = Entity.INACTIVE;
		}
		
	}
	
	private static void clearParticles() {
		// Reset particles
		for(int i = 0; i < particles.length; i++) {
			particles[i].state = Entity.INACTIVE;
		}
	}
	
	/**
	 * Initialize OpenGL
	 */
	private static void initOpenGL() throws Exception {
		// This takes the first mode that is exactly 800×600 at 60 Hz with at least 32 bits per
		// pixel. Errors while choosing a mode are only logged, but a failure to create the display
		// exits with status 1.
		try {
			int mode = -1;
			DisplayMode[] modes = Display.getAvailableDisplayModes();
			for(int i = 0; i < modes.length; i++) {
				if(modes[i].getWidth() == width && modes[i].getHeight() == height &&
						modes[i].getFrequency() == 60 && modes[i].getBitsPerPixel() >= 32) {
					mode = i;
					break;
				}
			}
			// If no mode matches, the display keeps LWJGL's default mode.
			if(mode != -1) {
				System.out.println("Setting display mode to "+modes[mode]);
				Display.setDisplayMode(modes[mode]);
				System.out.println("Created display.");
			}
		} catch(Exception e) {
			System.err.println("Failed to create display due to "+e);
		}
		
		try {
			// Fullscreen must be set before Display.create(), and create() must succeed before any
			// GL11 call in init().
			Display.setFullscreen(!windowed);
			Display.create();
			System.out.println("Created OpenGL.");
		} catch(Exception e) {
			System.err.println("Failed to create OpenGL due to "+e);
			System.exit(1);
		}
	}
	
	/**
	 * Initialize game
	 */
	private static void init() throws Exception {
		// Load resources
		try {
			// The file is read from the classpath. If loading throws, the display is torn down and
			// the process exits with status 1.
			BufferedInputStream bis = new BufferedInputStream(DragonForever.class.getResourceAsStream(RESOURCES_FILE));
			System.out.println("BufferedInputStream null? "+(bis == null));
			Resources.load(bis);
		} catch(Exception e) {
			System.out.println("Can't load the resources file! Your installation is corrupted.");
			e.printStackTrace();
			System.out.println("Error: "+e.toString());
			cleanup();
			System.exit(1);
		}
		
		// Create logic resources (keyboard, mouse)
		Keyboard.create();
		Mouse.create();
		Mouse.setGrabbed(true);
		AbsMouse.setSize(width, height);		
		
		// Create all entities
		for(int i = 0; i < FLAME_MAX; i++) {
			// Every pool slot gets its object exactly once, here; after this the objects are only
			// recycled through their state field.
			flames[i] = new Flame();
		}
		for(int i = 0; i < CASTLE_UNIT_MAX; i++) {
			castleUnits[i] = new CastleUnit();
		}
		for(int i = 0; i < ARROW_MAX; i++) {
			arrows[i] = new Arrow();
		}
		for(int i = 0; i < PARTICLE_MAX; i++) {
			particles[i] = new Particle();
		}
		for(int i = 0; i < BOLT_MAX; i++) {
			bolts[i] = new Bolt();
		}
		for(int i = 0; i < WATER_MAX; i++) {
			waters[i] = new Water();
		}
		for(int i = 0; i < MAGIC_MAX; i++) {
			magics[i] = new Magic();
		}
		for(int i = 0; i < MOAT_MAX; i++) {
			moats[i] = new Moat();
		}
		
		// Create screens
		title = new Title();
		pauseText = new VectorText("pause");
		pauseText.setScalar(0.8f);
		pauseText.setLineWidth(2.0f);
		// This centres the text horizontally, assuming textLength() is in the same fixed-point
		// units. For example, a length of 200<<16 gives (52428800 − 13107200) / 2 = 300<<16.
		pauseText.getPosition().set((FPWIDTH - pauseText.textLength()) / 2, 300<<16, 0);	
		gameOverText = new VectorText("game over");
		gameOverText.setScalar(0.6f);
		gameOverText.setLineWidth(2.0f);
		gameOverText.getPosition().set((FPWIDTH - gameOverText.textLength()) / 2, 300<<16, 0);
		levelCompleteText = new VectorText("Castle Destroyed");
		levelCompleteText.setScalar(0.4f);
		levelCompleteText.setLineWidth(2.0f);
		levelCompleteText.getPosition().set((FPWIDTH - levelCompleteText.textLength()) / 2, 300<<16, 0);		
		clickToContinueText = new VectorText("Click To Continue");
		clickToContinueText.setScalar(0.4f);
		clickToContinueText.setLineWidth(2.0f);
		clickToContinueText.getPosition().set((FPWIDTH - clickToContinueText.textLength()) / 2, 150<<16, 0);
		
		// Create HUD
		hud = new HUD();
		
		// Create TimeBonus
		timeBonus = new TimeBonus();
		
		// Setup ortho coordinate system
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		// One unit equals one pixel, with the origin at bottom-left and y growing upward. So y =
		// 300 is the vertical middle and y = 150 is in the lower half.
		GLU.gluOrtho2D(0, width, 0, height);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glViewport(0, 0, width, height);
		
		// Clear model transform
		GL11.glLoadIdentity();
		
		// Reset OpenGL flags
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		// Standard alpha blending, so the entities' alpha values fade what they draw.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// Clear to black
		GL11.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		
		// Clear screen
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);			
	}
	
	/**
	 * Reset the game and start on level 1
	 */
	private static void onStartGame() {
		// Both counters are set to 0 because doNewLevel(), called right after, increments them to
		// 1.
		currentLevel = 0;
		displayLevel = 0;
		hud.setScore(0);
		hud.doReset();
	}
	
	/**
	 * Start a new level
	 */
	public static void doNewLevel() {
		// Increment level number
		currentLevel++;
		// displayLevel has no upper bound. currentLevel is capped below, so levels past 10 reuse
		// level 10's castle layout: the 11th level leaves currentLevel at 10 and displayLevel at
		// 11.
		displayLevel++;
		
		// Go to start screen
		CURRENT_GAME_STATE = LEVEL_START;
		
		// Clear out all contents of the levels
		clearEntities();
		
		// Init next level
		if(currentLevel > 10)
			currentLevel = 10;
		// Entities are cleared just before this, so every castle-unit and moat slot is INACTIVE
		// when the new castle is set up.
		Castle.initCastle(currentLevel);
		levelText.init(displayLevel);
		
		// Reset the mouse to the center of the ortho view
		AbsMouse.setPosition(400, 300);
		
		// Reset player's position
		player.getPosition().set(400<<16, 150<<16, 0);
	}
	
	/**
	 * Cleanup the game
	 */
	private static void cleanup() {
		// This wraps buffer_id in a one-int, native-order direct buffer, since glDeleteBuffersARB
		// takes a buffer of ids. The display is destroyed last.
		IntBuffer int_buffer = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		int_buffer.put(0, buffer_id);
		ARBBufferObject.glDeleteBuffersARB(int_buffer);
		Display.destroy();
	}
	
	public static Crosshair getCrosshair() {
		return crosshair;
	}
	
	/**
	 * Every getNext method is a linear first-fit scan that returns null when the pool is full, so
	 * callers must handle null. The returned slot stays INACTIVE until the caller changes its
	 * state, so two calls without doing so return the same object.
	 */
	public static CastleUnit getNextCastleUnit() {
		for(int i = 0; i < CASTLE_UNIT_MAX; i++) {
			if(castleUnits[i].state == Entity.INACTIVE)
				return castleUnits[i];
		}
		return null;
	}
	
	public static Flame getNextFlame() {
		for(int i = 0; i < FLAME_MAX; i++) {
			if(flames[i].state == Entity.INACTIVE)
				return flames[i];
		}
		return null;
	}
	
	public static Water getNextWater() {
		for(int i = 0; i < WATER_MAX; i++) {
			if(waters[i].state == Entity.INACTIVE)
				return waters[i];
		}
		return null;
	}
	
	public static Arrow getNextArrow() {
		for(int i = 0; i < ARROW_MAX; i++) {
			if(arrows[i].state == Entity.INACTIVE)
				return arrows[i];
		}
		return null;
	}
	
	public static Bolt getNextBolt() {
		for(int i = 0; i < BOLT_MAX; i++) {
			if(bolts[i].state == Entity.INACTIVE)
				return bolts[i];
		}
		return null;
	}
	
	public static Particle getNextParticle() {
		// Only the first PARTICLE_MAX / 4 slots (512 of 2048) are searched, so this returns null
		// once those are in use, even when later slots are free.
		for(int i = 0; i < PARTICLE_MAX / 4; i++) {
			if(particles[i].state == Entity.INACTIVE)
				return particles[i];
		}
		return null;
	}
	
	public static Magic getNextMagic() {
		for(int i = 0; i < MAGIC_MAX; i++) {
			if(magics[i].state == Entity.INACTIVE)
				return magics[i];
		}
		return null;
	}
	
	public static Moat getNextMoat() {
		for(int i = 0; i < MOAT_MAX; i++) {
			if(moats[i].state == Entity.INACTIVE)
				return moats[i];
		}
		return null;
	}	
	
	/**
	 * Order of the arguments does not matter. Bounds are cut to whole units with FPMath.intValue
	 * before comparing, so sub-pixel differences are ignored.
	 */
	private static boolean areTouching(Entity f, Entity c) {
		// Axis Aligned Bounding Box algorithm
		
		long rMinX1 = FPMath.intValue(f.getMinX());
		// For example, an entity at x = 100<<16 with w = 32 spans x 84 to 116, and one at x =
		// 116<<16 with w = 0 spans 116 to 116. These touch on x, because the edges are equal.
		long rMaxX1 = FPMath.intValue(f.getMaxX());
		long rMinY1 = FPMath.intValue(f.getMinY());
		long rMaxY1 = FPMath.intValue(f.getMaxY());
		long rMinX2 = FPMath.intValue(c.getMinX());
		long rMaxX2 = FPMath.intValue(c.getMaxX());
		long rMinY2 = FPMath.intValue(c.getMinY());
		long rMaxY2 = FPMath.intValue(c.getMaxY());
		
		// Contact is reported when the boxes overlap on both axes, edges included, whichever
		// argument comes first.
		return rMinX1 <= rMaxX2 && rMinX2 <= rMaxX1 && rMinY1 <= rMaxY2 && rMinY2 <= rMaxY1;
	}
	
	private static void checkLevelComplete() {
		// This runs once per IN_GAME tick. Once the state changes it is no longer called, so the
		// bonus time is set only once.
		if(Castle.isDestroyed()) {
			CURRENT_GAME_STATE = LEVEL_COMPLETE;
			timeBonus.setBonusTime(30);
		}
	}
	
	private static void checkGameTimer() {
		// This runs after checkLevelComplete() in the same tick, so if the castle falls on the
		// frame the timer expires, GAME_OVER overrides LEVEL_COMPLETE.
		if(hud.timesUp())
			CURRENT_GAME_STATE = GAME_OVER;
	}
	
} // end class DragonForever
