package body.editor.app.tools;

/**
 * A 2D point or direction.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // Copies the values of other
    public void set(Vector2 other) {
        // Copies the values, so later changes to other do not affect this vector.
        this.x = other.x;
        this.y = other.y;
    }
}
