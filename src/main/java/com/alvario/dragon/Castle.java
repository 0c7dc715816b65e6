/*
 * Lays out the castle as a 5 by 3 grid of 50-unit cells centred on the screen point (400, 300),
 * with a one-cell moat ring around it and a water hose on each outer corner of the ring.
 * initCastle fills the static castleUnits and waterCannons arrays from the shared pools and places
 * the wizard in the middle cell. isDestroyed reads those arrays, so it must not run before
 * initCastle. All positions are fixed-point.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.util.FPMath;
import com.shavenpuppy.jglib.vector.Vector3i;

/**
 * Castle
 *
 */
public class Castle {
	

	private static Vector3i position = new Vector3i( 0, 0, 0 );

	private static int gX = 5;
	private static int gY = 3;
	private static int unitW = 50;
	private static int unitH = 50;
	
	static int[] castlePositions = { 350, 250, 50, 50, CastleUnit.TOWER, Entity.LEFT,
																	 450, 250, 50, 50, CastleUnit.TOWER, Entity.DOWN,
																	 350, 350, 50, 50, CastleUnit.TOWER, Entity.UP,
																	 450, 350, 50, 50, CastleUnit.TOWER, Entity.RIGHT,
																	 400, 250, 50, 30, CastleUnit.WALL, Entity.DOWN, 
																	 450, 300, 30, 50, CastleUnit.WALL, Entity.RIGHT, 
																	 400, 350, 50, 30, CastleUnit.WALL, Entity.UP,
																	 350, 300, 30, 50, CastleUnit.WALL, Entity.LEFT,
		
	};
	
	static CastleUnit[][] castleUnits;
	
	
	static final int WATER_CANNON_COUNT = 4;
	static CastleUnit[] waterCannons = new CastleUnit[WATER_CANNON_COUNT];
	/**
	 * initCastle sets this back to 0, so a new level refills the four slots from the start instead
	 * of running past the end of the array.
	 */
	static int waterCannonsCounter = 0;
	/**
	 * initCastle
	 */
	public static void initCastle( int level ) {

		castleUnits = new CastleUnit[gX][gY];
		waterCannonsCounter = 0;
		
		// This is the centre of cell (0, 0): x = 400 - 125 + 25 = 300 and y = 300 - 75 + 25 = 250.
		// Cell (i, j) therefore sits at (300 + 50i, 250 + 50j).
		position.setX( FPMath.fpValue( 400 ) - FPMath.fpValue( ( gX * unitW ) / 2 ) + FPMath.fpValue( ( unitW / 2 ) ) );
		position.setY( FPMath.fpValue( 300 ) - FPMath.fpValue( ( gY * unitH ) / 2 ) + FPMath.fpValue( ( unitH / 2 ) ) );
		
		// Running from -1 to gX and gY inclusive adds the ring, giving 7 by 5 cells, of which the
		// outer 20 become moat.
		for( int i = -1; i <= gX; ++i ) {
			for( int j = -1; j <= gY; ++j ) {
				int type = CastleUnit.TOWER;
				int direction = 0;
				int uW = unitW;
				int uH = unitH;
				// The wizard's cell gets no unit, so castleUnits[2][1] stays null, and isDestroyed
				// skips it.
				if( i == 2 && j == 1 ) {
					DragonForever.wizard.getPosition().setX( position.getX() + FPMath.fpValue( i * unitW ) );
					DragonForever.wizard.getPosition().setY( position.getY() + FPMath.fpValue( j * unitH ) );
					DragonForever.wizard.init();
				}
				else {
					if( i == 1 && j == 1 ) {
						//ballista
						type = CastleUnit.BALLISTA;
						uW = uH = 30;
					}
					else
					if( i == 3 && j == 1 ) {
						//ballista
						type = CastleUnit.BALLISTA;
						uW = uH = 30;
					}
					else
					if(j == 0 && (i == 1 || i == 2 || i == 3 ) ) {
						//wall
						type = CastleUnit.WALL;
						direction = Entity.DOWN;
						uH = 30;
					}
					else
					if(j == 2 && (i == 1 || i == 2 || i == 3 ) ) {
						//wall
						type = CastleUnit.WALL;
						direction = Entity.UP;
						uH = 30;
					}
					else
					if( i == 0 && j == 1 ) {
						//left wall
						type = CastleUnit.WALL;
						direction = Entity.LEFT;
						uW = 30;
					}
					else
					if( i == 4 && j == 1 ) {
						//right wall
						type = CastleUnit.WALL;
						direction = Entity.RIGHT;
						uW = 30;
					}
					
					
					
					// Unmatched inner cells keep type TOWER at full 50x50. These are the four
					// corners (0,0), (4,0), (0,2) and (4,2).
					if( i != -1 && j != -1 && i != gX && j != gY ) {
						castleUnits[i][j] = DragonForever.getNextCastleUnit();
						// Every grid unit starts with 500 hp, whatever its type.
						castleUnits[i][j].set( new Vector3i( position.getX() + FPMath.fpValue( i * unitW ), position.getY() + FPMath.fpValue( j * unitH ), 0 ), uW, uH, 500, type, direction );
					}
					else {
						Moat m = DragonForever.getNextMoat();
						m.getPosition().set( new Vector3i( position.getX() + FPMath.fpValue( i * unitW ), position.getY() + FPMath.fpValue( j * unitH ), 0 ) );
						m.init();
						
						// Only the four ring corners also get a 30 by 30 hose, and each is stored
						// in waterCannons in loop order.
						if( ( i == -1 && j == -1) || ( i == -1 && j == gY) || ( i == gX && j == -1) || ( i == gX && j == gY) ) {
							CastleUnit c = DragonForever.getNextCastleUnit();
							type = CastleUnit.HOSE;
							uW = uH = 30;
							
							c.set( new Vector3i( position.getX() + FPMath.fpValue( i * unitW ), position.getY() + FPMath.fpValue( j * unitH ), 0 ), uW, uH, 500, type, direction );
							waterCannons[waterCannonsCounter++] = c;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Needs initCastle first. True only when every placed unit and all four hoses are DEAD and
	 * the wizard is INACTIVE.
	 */
	public static boolean isDestroyed() {
		for( int i = 0; i < gX; ++i ) {
			for( int j = 0; j < gY; ++j ) {
				// This skips the wizard's empty cell.
				if( castleUnits[i][j] == null ) {
					continue;
				}
				if( castleUnits[i][j].state != Entity.DEAD ) {
					return false;
				}
			}
		}
		for( int i = 0; i < WATER_CANNON_COUNT; ++i ) {
			if( waterCannons[i].state != Entity.DEAD ) {
				return false;
			}
		}
		return DragonForever.wizard.state == Entity.INACTIVE;
	}
}
