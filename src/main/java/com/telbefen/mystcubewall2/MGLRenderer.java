/*
 * Draws a textured background plane and a spinning textured cube with OpenGL ES 2.0 for a
 * GLSurfaceView. setContext must run before the surface exists, since onSurfaceCreated reads the
 * saved settings and the display size through that context, sizes the plane to the screen shape
 * and loads seven textures, from theme resources or from user image files with bundled resources
 * as fallback. onSurfaceChanged then builds the projection from the real surface size, and each
 * onDrawFrame combines it with a fixed camera, draws the plane, advances the cube angle and draws
 * the cube under the extra rotation. Every bitmap loader uploads into a fresh GL texture and frees
 * its bitmaps afterwards.
 */
package com.telbefen.mystcubewall2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer callbacks run on the GLSurfaceView render thread, and mSquare and mCube exist only
 * after onSurfaceCreated has run there.
 */
public class MGLRenderer implements GLSurfaceView.Renderer
{

    /**
     * Edge length in pixels that user-chosen face images are scaled and center-cropped to before
     * upload; bundled face resources keep their own size.
     */
    private static final int CUBE_SIZE = 512;

    private Square mSquare;
    private Cube mCube;

    private Context context;
    /**
     * Holds the loaded preferences; it is reloaded on each surface creation and read once per
     * frame for the cube speed.
     */
    private WallSettings wSett = new WallSettings();


    // Scene space
    private final float[] mProjMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    /**
     * Projection times view, rebuilt every frame; the square is drawn with it directly and the
     * cube with it times mRotationMatrix.
     */
    private final float[] mMVPMatrix = new float[16];
    private final float[] mRotationMatrix = new float[16];

    // Separate rotations around x, y and z
    private final float[] mRotationMatrixX = new float[16];
    private final float[] mRotationMatrixY = new float[16];
    private final float[] mRotationMatrixZ = new float[16];


    // Rotations Flag
    private float angle;
    /**
     * Rotation axes, one per full turn, picked by rotationflag as (xlines[i], ylines[i],
     * zlines[i]): index 0 is (1,0,0), 1 is (0,1,0), 2 is (1,1,1) and so on.
     */
    private float[] xlines = {1.0f, 0.0f, 1.0f, -1.0f, 1.0f, -1.0f};
    private float[] ylines = {0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    private float[] zlines = {0.0f, 0.0f, 1.0f, 1.0f, -1.0f, -1.0f};
    /**
     * Current axis; it starts at (1,1,1), so the first turn uses that diagonal before the table
     * takes over at index 1.
     */
    private float xline=1.0f;
    private float yline=1.0f;
    private float zline=1.0f;

    /**
     * Index into the axis tables, kept in 0..rotationcount-1, which must match the six entries of
     * each table.
     */
    private int rotationflag=0;
    private final int rotationcount=6;

    /**
     * Display size in pixels from getDisplaySize, used to choose portrait or landscape and to size
     * the background plane and its texture.
     */
    private int dwidth;
    private int dheight;

    // GET SETTINGS
    private void loadSettings()
    {
        // When the flag is 1 the values just loaded are replaced by defaults, so the load must
        // come first.
        wSett.loadSettings(context);
        if (wSett.getFlagDefault() == 1) wSett.loadDefaultSettings();
    }


    private void getDisplaySize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // Nonpositive sizes fall back to 480x800, which keeps the later ratios finite and the
        // texture sizes nonzero.
        dwidth = metrics.widthPixels;
        dheight = metrics.heightPixels;
        // Fix Width - Height
        if (dwidth <= 0) dwidth=480;
        if (dheight <= 0) dheight=800;
    }


    /**
     * Must be called before the GL surface is created; loadSettings, getDisplaySize and the
     * texture loaders all use this context.
     */
    public void setContext(Context tcontext)
    {
        this.context = tcontext;
    }



    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        // Settings and display size are read again on each surface creation, so changed
        // preferences apply whenever the surface is recreated.
        loadSettings();
        getDisplaySize();
        // Scale factor relative to a 5:3 screen
        float ratio = (float) dheight / dwidth;
        // Portrait uses koef = ratio/1.6667 and landscape uses (1/ratio)/1.6667; for 480x800 and
        // for 800x480 both give koef 1.0.
        float ratio0=1.6666666f;
        float koef = ratio / ratio0;

        if (dwidth > dheight)
        {
            koef=(1.0f/ratio)/ratio0;
        }
        // set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Set enabling cull face
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // Enable depth test
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // - Create objects
        int cs=wSett.getCubeSize();
        // Cube
        mCube = new Cube(0.0f, 0.0f, 0.0f, 1.0f*cs/5, 1.0f*cs/5, 1.0f*cs/5);
        // The cube is centered at the origin with each size argument cs/5, so a cube size of 5
        // gives 1.0; its light level comes from settings.
        mCube.setLight(wSett.getCubeLight());

        // Square
        mSquare = new Square(0.0f, 0.0f, -3.0f, 3.0f/koef, 3.0f*ratio/koef, 1.0f);
        // The plane sits at z=-3, behind the cube. In portrait its height is 3*ratio/koef = 5.0 on
        // any screen and its width is 5*dwidth/dheight (1080x2400 gives 2.25 x 5.0); landscape
        // uses 8.7 instead of 3, so 800x480 gives 8.7 x 5.22.
        if (dwidth > dheight)
        {
            mSquare = new Square(0.0f, 0.0f, -3.0f,  8.7f/koef, 8.7f*ratio/koef, 1.0f);
        }

        // Any exception thrown while loading textures ends the loading here and is dropped, so the
        // remaining setTexture calls are skipped and onSurfaceCreated still returns normally.
        try
        {
            // Square Background
            String sback = wSett.getVBackground();
            // default portrait background
            int defhorizontid = wSett.getResourceId("Flowers",0);
            // With flag 1 every texture comes from theme resources: index 0 is the portrait
            // background, 1 the landscape one, 2 to 7 the cube faces. Otherwise user paths from
            // settings are used, with the bundled Flowers resources where a path is "none".
            int flagtheme = wSett.getFlagTheme();

            if (flagtheme == 1)
            {
                defhorizontid = wSett.getResourceId(wSett.getThemeName(),0);
                if (dwidth > dheight)
                {
                    defhorizontid = wSett.getResourceId(wSett.getThemeName(), 1);
                }
                // Square BackGround Texture
                mSquare.setTexture(0, loadScaledTexture(context, defhorizontid, dwidth, dheight, 0, 0));
            }
            else
            {

                // landscape background
                if (dwidth > dheight)
                {
                    // In landscape both the user path and the fallback resource switch to their
                    // landscape variants.
                    sback = wSett.getHBackground();
                    defhorizontid = wSett.getResourceId("Flowers",1);
                }
                // The plane's width to height equals dwidth to dheight in both orientations, so a
                // texture center-cropped to the display size maps onto it without distortion.
                if (!sback.equalsIgnoreCase("none"))
                {
                    mSquare.setTexture(0, loadScaledTexture(sback, dwidth, dheight, 0, 0));
                }
                else mSquare.setTexture(0, loadScaledTexture(context, defhorizontid, dwidth, dheight, 0, 0));
            }

            // Cube
            int defside0id = wSett.getResourceId("Flowers",2);
            int defside1id = wSett.getResourceId("Flowers",3);
            int defside2id = wSett.getResourceId("Flowers",4);
            int defside3id = wSett.getResourceId("Flowers",5);
            int defside4id = wSett.getResourceId("Flowers",6);
            int defside5id = wSett.getResourceId("Flowers",7);
            // cubetex is reused for each face in turn: front, back, top, bottom, left and right
            // map to texture slots 0 to 5.
            String cubetex = wSett.getFront();

            if (flagtheme == 1)
            {
                defside0id = wSett.getResourceId(wSett.getThemeName(),2);
                defside1id = wSett.getResourceId(wSett.getThemeName(),3);
                defside2id = wSett.getResourceId(wSett.getThemeName(),4);
                defside3id = wSett.getResourceId(wSett.getThemeName(),5);
                defside4id = wSett.getResourceId(wSett.getThemeName(),6);
                defside5id = wSett.getResourceId(wSett.getThemeName(),7);

                // Theme faces are uploaded at their resource size, not cropped to CUBE_SIZE. The
                // border is drawn only when getFlagBorder() is 1 and is getBorderSize()*5 pixels
                // wide, so a setting of 2 paints 10-pixel strips.
                mCube.setTexture(0,loadTexture(context, defside0id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                mCube.setTexture(1,loadTexture(context, defside1id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                mCube.setTexture(2,loadTexture(context, defside2id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                mCube.setTexture(3,loadTexture(context, defside3id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                mCube.setTexture(4,loadTexture(context, defside4id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                mCube.setTexture(5,loadTexture(context, defside5id, wSett.getFlagBorder(), wSett.getBorderSize()*5));

            }
            else
            {
                // Texture - Front-0
                if (!cubetex.equalsIgnoreCase("none"))
                {
                    // User images are cropped to 512x512 before the border is painted, so the
                    // border width is measured in pixels of that square.
                    mCube.setTexture(0, loadScaledTexture(cubetex,CUBE_SIZE,CUBE_SIZE,wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
                else
                {
                    mCube.setTexture(0, loadTexture(context, defside0id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }

                // Texture - Back-1
                cubetex = wSett.getBack();
                if (!cubetex.equalsIgnoreCase("none"))
                {
                    mCube.setTexture(1, loadScaledTexture(cubetex,CUBE_SIZE,CUBE_SIZE,wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
                else
                {
                    mCube.setTexture(1, loadTexture(context, defside1id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }

                // Texture - Top-2
                cubetex = wSett.getTop();
                if (!cubetex.equalsIgnoreCase("none"))
                {
                    mCube.setTexture(2, loadScaledTexture(cubetex,CUBE_SIZE,CUBE_SIZE,wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
                else
                {
                    mCube.setTexture(2, loadTexture(context, defside2id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }

                // Texture - Bottom-3
                cubetex = wSett.getBottom();
                if (!cubetex.equalsIgnoreCase("none"))
                {
                    mCube.setTexture(3, loadScaledTexture(cubetex,CUBE_SIZE,CUBE_SIZE,wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
                else
                {
                    mCube.setTexture(3, loadTexture(context, defside3id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }

                // Texture - Left-4
                cubetex = wSett.getLeft();
                if (!cubetex.equalsIgnoreCase("none"))
                {
                    mCube.setTexture(4, loadScaledTexture(cubetex,CUBE_SIZE,CUBE_SIZE,wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
                else
                {
                    mCube.setTexture(4, loadTexture(context, defside4id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }

                // Texture - Right-5
                cubetex = wSett.getRight();
                if (!cubetex.equalsIgnoreCase("none"))
                {
                    mCube.setTexture(5, loadScaledTexture(cubetex,CUBE_SIZE,CUBE_SIZE,wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
                else
                {
                    mCube.setTexture(5, loadTexture(context, defside5id, wSett.getFlagBorder(), wSett.getBorderSize()*5));
                }
            }
        }
        catch (Exception e)
        {
        }
    }


    @Override
    public void onDrawFrame(GL10 unused)
    {
        // Redraw background color
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Set the camera position (View matrix)
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 3, 0f, 0f, -5.0f, 0f, 1.0f, 0.0f);
        // The eye is at (0,0,3) looking down -z with y up; the plane at z=-3 lies 6 units away,
        // inside the near 1 and far 10 planes set in onSurfaceChanged.
        Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mViewMatrix, 0);

        // Square
        mSquare.draw(mMVPMatrix);

        // Create a rotation for the cube
        float[] scratch = new float[16];
        // Rotate
        SystemClock.sleep(30);
        // The 30 ms sleep keeps the frame rate below about 33 fps, and each frame adds
        // getCubeSpeed()+1 degrees, so speed 0 takes 360 frames per turn and speed 2 takes 120.
        angle = angle + wSett.getCubeSpeed() + 1.0f;
        if (angle >= 360.0f)
        {
            // Resetting to 0 instead of wrapping drops any overshoot past 360; each completed turn
            // moves to the next axis, cycling indexes 1, 2, 3, 4, 5, 0.
            angle = 0.0f;
            rotationflag +=1;
            if (rotationflag >= rotationcount)
            {
                rotationflag = 0;
            }
            xline = xlines[rotationflag];
            yline = ylines[rotationflag];
            zline = zlines[rotationflag];
        }
        // Separate Rotation
        Matrix.setRotateM(mRotationMatrixX, 0, angle, 1.0f, 0.0f, 0.0f);
        Matrix.setRotateM(mRotationMatrixY, 0, angle, 0.0f, 1.0f, 0.0f);
        Matrix.setRotateM(mRotationMatrixZ, 0, angle, 0.0f, 0.0f, 1.0f);
        // Common rotation
        Matrix.setRotateM(mRotationMatrix, 0, angle, xline, yline, zline);
        // The rotation is the right-hand factor, so it is applied to cube vertices first and the
        // cube spins about its own origin before view and projection.
        Matrix.multiplyMM(scratch, 0, mMVPMatrix, 0, mRotationMatrix, 0);
        mCube.draw(scratch);
    }



    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height)
    {
        // Runs after onSurfaceCreated and on every resize; the frustum's horizontal extent follows
        // the surface aspect, so 1080x2400 gives left and right of ±0.45 with top and bottom ±1.
        GLES20.glViewport(0, 0, width, height);

        float ratio = (float) width / height;

        // Projection
        Matrix.frustumM(mProjMatrix, 0, -ratio, ratio, -1, 1, 1, 10);
    }


    /**
     * Creates a shader object of the given type, such as GLES20.GL_VERTEX_SHADER or
     * GL_FRAGMENT_SHADER, compiles the GLSL source into it and returns its handle for attaching to
     * a program.
     */
    public static int loadShader(int type, String shaderCode)
    {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }





    /**
     * Returns 0 when glGenTextures gives no name, otherwise the handle; if the resource cannot be
     * decoded the handle is still returned with no image attached. inScaled=false keeps the
     * resource at its pixel size instead of a density-scaled size.
     */
    public int loadTexture(final Context context, final int resourceId, int border, int bordersize)
    {
        final int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] != 0)
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false; // No pre-scaling
            // Read in the resource
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            // A resource that cannot be decoded leaves this texture empty
            if (bitmap == null) return textureHandle[0];
            // borderedBitmap returns a new bitmap that replaces the decoded one here, so the
            // recycle below frees only the returned bitmap.
            if (border == 1)   bitmap = borderedBitmap(bitmap,bordersize,0xFFEEEEEE);
            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            // NEAREST for both filters samples without mipmaps, so none need to be generated for
            // the upload.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // GL_TEXTURE_2D for OpenGL which is used to load the texture Android
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // Recycle the bitmap, since its data has been loaded into OpenGL
            bitmap.recycle();
        }
        return textureHandle[0];
    }




    public int loadScaledTexture(final Context context, final int resourceId, int width, int height, int border, int bordersize)
    {
        final int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] != 0)
        {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false; // Чтобы все было в оригинальных размерах

            // Read in the resource
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            if (bitmap == null) return textureHandle[0];
            // extractThumbnail scales to cover and center-crops to exactly width x height; a
            // 1200x1600 image for 480x800 is scaled by 0.5 to 600x800, then 60 pixels are cut from
            // each side.
            Bitmap rbitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            if (border == 1)   rbitmap = borderedBitmap(rbitmap,bordersize,0xFFEEEEEE);

            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // GL_TEXTURE_2D for OpenGL which is used to load the texture Android
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, rbitmap, 0);
            // Recycle the bitmap, since its data has been loaded into OpenGL
            bitmap.recycle();
            // Both the decoded source and the cropped copy are freed once the pixels are in GL.
            rbitmap.recycle();
        }
        return textureHandle[0];
    }




    /**
     * Same steps as the resource version but decodes from a file path, without the inScaled
     * option.
     */
    public int loadScaledTexture(String filename, int width, int height, int border, int bordersize)
    {
        final int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] != 0)
        {
            // Read in the file
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            // A missing or unreadable file leaves this texture empty
            if (bitmap == null) return textureHandle[0];
            Bitmap rbitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            if (border == 1)   rbitmap = borderedBitmap(rbitmap,bordersize,0xFFEEEEEE);

            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // GL_TEXTURE_2D for OpenGL which is used to load the texture Android
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, rbitmap, 0);
            // Recycle the bitmap, since its data has been loaded into OpenGL
            bitmap.recycle();
            rbitmap.recycle();
        }
        return textureHandle[0];
    }




    /**
     * Works in two passes: an opaque rounded rectangle with corner radius pixels is drawn on a
     * transparent canvas, then the source is drawn with SRC_IN, so source pixels survive only
     * inside that shape and the corners end up transparent.
     */
    public Bitmap roundCorner(Bitmap bitmap, float pixels)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Alpha 0 leaves the canvas fully transparent; the color channels have no effect here.
        canvas.drawARGB(0, 0xFF, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF00FF00);
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }




    /**
     * Uses the same mask then SRC_IN steps as roundCorner, except that the mask paint carries a
     * BitmapShader built over output itself.
     */
    public Bitmap roundCorner2(Bitmap bitmap, float pixels)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        BitmapShader shader = new BitmapShader(output, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Canvas canvas = new Canvas(output);

        canvas.drawARGB(0, 0xFF, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF420000);
        paint.setShader(shader);
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }




    /**
     * Returns a new ARGB_8888 copy of the same size with four strips border pixels wide painted in
     * color over its edges; at 512 with border 10 the top strip covers rows 0 to 9 and the bottom
     * strip rows 502 to 511.
     */
    public Bitmap borderedBitmap(Bitmap bitmap, int border, int color)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        final Rect rect = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // Border strips: top, bottom, left, right
        canvas.drawRect(0, 0, w, border, paint);
        canvas.drawRect(0, h-border, w, h, paint);
        canvas.drawRect(0, 0, border, h, paint);
        canvas.drawRect(w-border, 0, w, h, paint);
        return output;
    }


}
