/*
 * Checks how EdgeSnapBehavior moves a crop window whose four sides live in the shared Edge
 * coordinates. Each test sets all four sides through window, drags one edge with updateWindow, and
 * then reads the sides back.
 */
package app.layout;

import static org.junit.Assert.*;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdgeSnapBehaviorTest {
    /**
     * Edge values are static state shared by every test, so each test sets all four sides before
     * it acts.
     */
    private static void window(float left, float top, float right, float bottom) {
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
    }

    @Test
    public void movedEdgeSpreadsHeightOverTopAndBottom() {
        // A width of 200 at the ratio argument 2 needs a height of 100, which is 50 more than now.
        // The extra is split evenly, 25 above and 25 below, which gives top 75 and bottom 175.
        window(0, 100, 150, 150);
        new EdgeSnapBehavior(Edge.RIGHT).updateWindow(200, 120, 2, 5, new Rect(0, 0, 400, 400));
        assertEquals(200, Edge.RIGHT.getCoordinate(), 0.01);
        assertEquals(75, Edge.TOP.getCoordinate(), 0.01);
        assertEquals(175, Edge.BOTTOM.getCoordinate(), 0.01);
    }

    @Test
    public void overflowSnapsBackAndKeepsRatio() {
        // Here, spreading 25 above would move top from 10 to -15, past the Rect's 0 edge. So the
        // test expects top to stop at 0 while width over height stays 2.
        window(0, 10, 150, 60);
        new EdgeSnapBehavior(Edge.RIGHT).updateWindow(200, 30, 2, 5, new Rect(0, 0, 400, 400));
        assertEquals(0, Edge.TOP.getCoordinate(), 0.01);
        float height = Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate();
        assertEquals(2, (Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate()) / height, 0.01);
    }
}
