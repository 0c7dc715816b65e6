/*
 * Builds a grid of faint green filled rectangles once and draws it on every render call. The
 * constructor centres one rectangle of random size and random faintness on each REC_DISTANCE-pixel
 * grid point, from 0 up to the screen's width and height inclusive, and render walks the same grid
 * in the same order. Positions here are plain pixels and are not shifted the way the entities'
 * fixed-point positions are.
 */
package com.alvario.dragon;

import com.shavenpuppy.jglib.vector.Vector3i;

import org.lwjgl.opengl.GL11;

public class Background {
	
	static int REC_DISTANCE = 20;
	
	class Rectangle {
		Vector3i position;
		int w, h, a;
		
		public Rectangle( int x, int y, int w, int h ) {
			this.position = new Vector3i( x, y, 0 );
			this.w = w;
			this.h = h;
			// nextInt(5)+2 gives 2 to 6, so alpha ranges from 6 to 18 out of 255 and every
			// rectangle stays very faint.
			this.a = ( Flame.rand.nextInt( 5 ) + 2 ) * 3;
		}
		
		public void render() {
			int x = position.getX() - w / 2;
			int y = position.getY() - h / 2;
			
			GL11.glEnable( GL11.GL_BLEND );
			GL11.glPolygonMode( GL11.GL_FRONT_AND_BACK, GL11.GL_FILL );
			GL11.glMatrixMode( GL11.GL_MODELVIEW );
			GL11.glPushMatrix();
			{
				GL11.glColor4f( 120f / 255f, 244f / 255f, 19f / 255f, a / 255f );
				GL11.glLineWidth( 1f );
				GL11.glBegin( GL11.GL_POLYGON );
				{
					GL11.glVertex2i( x, y );
					GL11.glVertex2i( x + w, y );
					GL11.glVertex2i( x + w, y + h );
					GL11.glVertex2i( x, y + h );
					GL11.glVertex2i( x, y );
				}
				GL11.glEnd();
			}
			GL11.glPopMatrix();
		}
	}

	Rectangle[] recs = null;
	
	int rw = DragonForever.width / REC_DISTANCE;
	int rh = DragonForever.height / REC_DISTANCE;
	
	public Background() {
		
		// The +1 keeps the far edge, so with a width of 800, rw is 40 and i runs from 0 to 40.
		// Cell (i, j) is stored at i*(rh+1)+j.
		recs = new Rectangle[( rw + 1 ) * ( rh + 1 )];
		
		for( int i = 0; i <= rw; ++i ) {
			for( int j = 0; j <= rh; ++j ) {
				recs[i*(rh+1)+j] = new Rectangle( i * REC_DISTANCE, j * REC_DISTANCE, ( Flame.rand.nextInt( 3 ) + 2) * 10, (Flame.rand.nextInt( 3 ) + 2) * 10 );
			}
		}
	}
	
	public void render() {
		for( int i = 0; i <= rw; ++i ) {
			for( int j = 0; j <= rh; ++j ) {
				recs[i*(rh+1)+j].render();
			}
		}
	}
}
