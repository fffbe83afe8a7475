/*
 * Draws a textured sphere with the camera fixed at its centre. The constructor builds the whole
 * triangle mesh and its texture coordinates on the CPU. Then, on the GL thread, onSurfaceCreated
 * compiles the shaders and uploads the held bitmap, onSurfaceChanged sets the projection, and each
 * onDrawFrame rebuilds the combined matrix from the two angles before drawing. GLSurfaceView calls
 * onSurfaceCreated again whenever its EGL context is recreated, so the bitmap must stay usable for
 * the renderer's whole life.
 */
package com.sc.sr.ratation;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2.0 panorama viewer: the bitmap (an equirectangular panorama) is the texture of a unit
 * sphere seen from its centre. yAngle turns the view left/right and xAngle up/down (degrees, set
 * by the touch handler and read every frame).
 */
public class Ball implements GLSurfaceView.Renderer {
    /**
     * Grid size in degrees. It must divide both 180 and 360 evenly, or the loops produce more
     * vertices than vCount allows for.
     */
    private static final int STEP = 10;
    /**
     * The position is multiplied by the combined matrix, and the texture coordinate is passed on,
     * interpolated, to the fragment shader.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;"
            + "attribute vec3 aPosition;attribute vec2 aTexCoor;varying vec2 vTexCoor;"
            + "void main(){gl_Position=uMVPMatrix*vec4(aPosition,1.0);vTexCoor=aTexCoor;}";
    private static final String FRAGMENT_SHADER = "precision mediump float;"
            + "uniform sampler2D sTexture;varying vec2 vTexCoor;"
            + "void main(){gl_FragColor=texture2D(sTexture,vTexCoor);}";
    public float xAngle;
    public float yAngle;
    private final Bitmap bitmap;
    private final FloatBuffer vertexBuffer, texBuffer;
    private final int vCount;
    /**
     * Scratch matrices reused every frame. view and projection change only in the surface
     * callbacks.
     */
    private final float[] projection = new float[16], view = new float[16], model = new float[16], mvp = new float[16];
    private int program, texture;

    public Ball(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        // 18 latitude bands x 36 longitude columns x 6 vertices (two triangles per cell) = 3888
        // vertices.
        vCount = (180 / STEP) * (360 / STEP) * 6;
        float[] vertices = new float[vCount * 3], texCoors = new float[vCount * 2];
        int v = 0, t = 0;
        for (int lat = -90; lat < 90; lat += STEP) {
            for (int lon = 0; lon < 360; lon += STEP) {
                // two triangles for each STEP x STEP cell
                int[][] corners = {{lon, lat}, {lon + STEP, lat}, {lon, lat + STEP},
                        {lon, lat + STEP}, {lon + STEP, lat}, {lon + STEP, lat + STEP}};
                for (int[] c : corners) {
                    // Point at longitude a and latitude b on a sphere of radius 1. Lon 0, lat 0
                    // gives (0, 0, -1), straight along the camera's line of sight; lon 90 gives
                    // (1, 0, 0).
                    double a = Math.toRadians(c[0]), b = Math.toRadians(c[1]);
                    vertices[v++] = (float) (Math.cos(b) * Math.sin(a));
                    vertices[v++] = (float) Math.sin(b);
                    vertices[v++] = (float) (-Math.cos(b) * Math.cos(a));
                    // u runs from 0 to 1 across longitude, and lon 360 reaches 1, so the last
                    // column meets the first. v is 0 at lat 90 and 1 at lat -90, so the bitmap's
                    // top row maps to the north pole.
                    texCoors[t++] = c[0] / 360f;
                    texCoors[t++] = (90 - c[1]) / 180f;
                }
            }
        }
        vertexBuffer = buffer(vertices);
        texBuffer = buffer(texCoors);
    }

    /**
     * Copies the floats into a direct, native-order buffer, as the GLES20 pointer calls need. The
     * position is reset to 0 so GL reads from the first element.
     */
    private static FloatBuffer buffer(float[] data) {
        FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(data).position(0);
        return fb;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // Generates one texture name and keeps it for binding in onDrawFrame.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering with no mipmaps, plus clamp-to-edge wrapping, is what OpenGL ES 2.0
        // needs to sample a bitmap whose sides are not powers of two.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap to mip level 0 of the bound texture, taking format and type from the
        // bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Eye at the origin, looking toward -z with y up, so the camera sits inside the unit
        // sphere.
        Matrix.setLookAtM(view, 0, 0f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // 75-degree vertical field of view. Near 0.1 and far 10 bracket the sphere's radius of 1,
        // so every face lies inside the clip range.
        Matrix.perspectiveM(projection, 0, 75f, (float) width / height, 0.1f, 10f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // dragging moves the picture with the finger; looking up or down stops at the poles
        xAngle = Math.max(-90f, Math.min(90f, xAngle));
        // The clamp above writes back to xAngle, so any overshoot past a pole is discarded and a
        // reverse drag moves the view at once.
        Matrix.setIdentityM(model, 0);
        // Rotating the sphere by the negated angles looks like the camera turning by the positive
        // ones. Yaw is applied to the vertices first and pitch last, so tilting is always about
        // the screen's horizontal axis, whatever the heading.
        Matrix.rotateM(model, 0, -xAngle, 1f, 0f, 0f);
        Matrix.rotateM(model, 0, -yAngle, 0f, 1f, 0f);
        // mvp = projection x view x model, so each vertex goes through the model rotation first.
        Matrix.multiplyMM(mvp, 0, view, 0, model, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, mvp, 0);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvp, 0);
        // Locations are looked up every frame by the names used in the shader strings.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoor = GLES20.glGetAttribLocation(program, "aTexCoor");
        // Strides of 12 and 8 bytes are 3 and 2 tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoor, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoor);
        // Texture unit 0 is bound and the sampler uniform is set to that unit's index.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        // Draws all vCount vertices as independent triangles, six per grid cell.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }
}
