package best.live_wallpapers.name_on_birthday_cake_pro.name_on_cake.multilistener;

import android.graphics.PointF;

/**
 * Point that also measures the signed angle between two vectors from the origin.
 */
public class Vector2D extends PointF {
	Vector2D() {
		super();
	}

	public Vector2D(float x, float y){
		super(x, y);
	}
	/**
	 * Returns the angle in degrees from vector (0,0)->v1 to vector (0,0)->v2.
	 *
	 * Both vectors are normalized in place.
	 */
	static float angleBetween( Vector2D v1, Vector2D v2 ) {
		// Normalize vectors first!
		v1.normalize();
		v2.normalize();

		double angle1 = Math.atan2( v1.y, v1.x );
		double angle2 = Math.atan2( v2.y, v2.x );

		// Not wrapped, so the result lies in (-360, 360); e.g. (1,0) to (0,1) gives 90.
		return ( float ) ( ( angle2 - angle1 ) * ( 180 / Math.PI ) );
	}

	/**
	 * Normalizes a vector so that its module is equal to 1.
	 */
	private void normalize() {
		// A zero-length vector gets NaN components.
		float module = ( float ) Math.sqrt( x * x + y * y );

		x /= module;
		y /= module;
	}
}
