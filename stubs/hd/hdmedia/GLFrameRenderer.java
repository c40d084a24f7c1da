// Stand-in for the media module's OpenGL ES YUV renderer: this host has no GL surface to draw on,
// so frames handed to the renderer are dropped.
package hd.hdmedia;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLFrameRenderer implements GLSurfaceView.Renderer {

    GLFrameRenderer(GLSurfaceView view, float scale) {
    }

    void update(int width, int height) {
    }

    void update(byte[] y, byte[] u, byte[] v) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
