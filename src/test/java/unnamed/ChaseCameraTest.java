/*
 * Checks ChaseCamera's pad limits: ten zoom-ins stop at 7 steps of 64 units added to the starting
 * z, tilting clamps at 188 above and -180 below, thirty zoom-outs return z to its start, and
 * resetView sets the height offset back to -20.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChaseCameraTest {

    @Test
    public void padStepsStayWithinTheirLimits() throws Exception {
        ChaseCamera camera = new ChaseCamera();
        camera.setState(new float[] { 10, 0, 20 }, new float[] { 0, 0, 0 });
        for (int i = 0; i < 10; i++) {
            camera.zoomIn();
            camera.tiltUp();
        }
        assertEquals(7, TestData.field(camera, "zoomSteps"));
        // 20 + 7 * 64 = 468: the z the camera started at plus seven zoom steps.
        assertEquals(20 + 7 * 64, camera.position[2], 0.001f);
        for (int i = 0; i < 5; i++) {
            camera.tiltUp();
        }
        assertEquals(188, TestData.field(camera, "heightOffset"));

        for (int i = 0; i < 30; i++) {
            camera.zoomOut();
            camera.tiltDown();
        }
        assertEquals(0, TestData.field(camera, "zoomSteps"));
        assertEquals(20, camera.position[2], 0.001f);
        assertEquals(-180, TestData.field(camera, "heightOffset"));

        camera.resetView();
        assertEquals(-20, TestData.field(camera, "heightOffset"));
    }
}
