package com.alvario.dragon;

import com.shavenpuppy.jglib.vector.Vector3i;

/**
 * Entity
 * 
 * This class contains the common methods for all in-game entities to implement.
 * It is an abstract class that cannot be instantiated as a class. It is only
 * derived from.
 */
public abstract class Entity {
	// States
	public static final int ACTIVE = 0;
	/**
	 * INACTIVE marks a free pool slot. The game loop hands out only INACTIVE slots and skips them
	 * in tick and render.
	 */
	public static final int INACTIVE = 1;
	public static final int DEAD = 2;
	public static final int BULLSEYE = 3;
	// Orientations
	public static final int UP = 0;
	public static final int RIGHT = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	
	/**
	 * These are 16.16 fixed point: ONE = 0x10000 = 65536 is 1.0, and HALF = 0x8000 is 0.5.
	 */
	static final int ONE = 0x10000, TWO = 0x20000, THREE = 0x30000,
	 FOUR = 0x40000, FIVE = 0x50000, HALF = 0x8000;	
	
	// State
	public int state = INACTIVE;
	
	// Size of the entity
	int h, w;	
	
	// Color values - all entities can be affected by color
	int r = 0xFF, g = 0xFF, b = 0xFF, a = 0xFF;
	
	// Entity's age so we can perform actions based on age
	protected int ticks = 0;
	
	// Position, Velocity, and a scratch value for performing helpful calculations
	Vector3i position = new Vector3i(0, 0, 0);
	Vector3i scratch;
	Vector3i velocity = new Vector3i(0, 0, 0);
	
	/**
	 * Constructor for an entity.
	 */
	public Entity() {
		scratch = new Vector3i(0, 0, 0);
		// New entities start INACTIVE so freshly built pool slots are free.
		state = INACTIVE;
	}
	
	/**
	 * The tick() method updates the entity once per frame.
	 */
	public abstract void tick();
	
	/**
	 * The render() method is called after tick() to draw the graphical representation
	 * of the entity.
	 */
	public abstract void render();
	
	/**
	 * reset() is called to return the entity to its default state. The immediate entity
	 * has some code to execute and store its defaults, but everything else is
	 * derived-specific. That is, the immediate entity handles all the generic setup
	 * logic and then passes execution off to the derived class to handle code that is
	 * unique.
	 */
	public void reset() {
		position.set(0, 0, 0);
		velocity.set(0, 0, 0);
		ticks = 0;
		state = INACTIVE;
		// doReset runs last so subclasses can override the generic defaults. reset() also makes
		// the entity INACTIVE.
		doReset();
	}
	public abstract void doReset();
	
	/**
	 * The following methods calculate the maximum and minimum X and Y values for
	 * the entity based on its position and size. This is convenient for determining
	 * whether it collides with other entities.
	 */
	public int getMaxX() {
		// w and h are whole pixels, so they are shifted to 16.16 and halved. For example, w = 10
		// gives 655360 / 2 = 327680, which is 5 px either side.
		return position.getX() + ((w<<16) / 2);
	}
	public int getMaxY() {
		return position.getY() + ((h<<16) / 2);
	}
	public int getMinX() {
		return position.getX() - ((w<<16) / 2);
	}
	public int getMinY() {
		return position.getY() - ((h<<16) / 2);
	}	
	
	/**
	 * getPosition returns the position vector of the entity. Usually this value is
	 * what you'd think of as the center point of the entity.
	 * 
	 * @return Vector3i The position vector
	 */
	public Vector3i getPosition() {
		// This returns the live vector, not a copy, so setting it moves the entity.
		return position;
	}
	
	/**
	 * getVelocity() returns the velocity vector for the entity. This represents
	 * how much the entity is moving.
	 * 
	 * @return Vector3i The velocity vector
	 */
	public Vector3i getVelocity() {
		return velocity;
	}
	
	/**
	 * setColor() sets the color values for an entity. Entity rendering code should
	 * respect these values and should use them during OpenGL color operations.
	 * 
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setColor(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	/**
	 * getColor() returns a Color4 object with the colors specified for the entity.
	 * 
	 * @return Color4
	 */
	public Color4 getColor() {
		// A new Color4 is built on every call.
		return new Color4(r, g, b, a);
	}
	
} // end class Entity
