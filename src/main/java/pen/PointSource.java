package pen;

/**
 * Makes the points that a stroke is built of.
 */
public class PointSource {

    /** A touch point with its pressure. */
    public static class Point {
        private final float x;
        private final float y;
        private final float pressure;

        public Point(float x, float y, float pressure) {
            this.x = x;
            this.y = y;
            this.pressure = pressure;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getPressure() {
            return pressure;
        }
    }

    public Point obtain(float x, float y, float pressure) {
        return new Point(x, y, pressure);
    }
}
