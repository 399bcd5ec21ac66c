/*
 * Base Android activity that builds the virtual screen, graphics, audio and touch objects in
 * onCreate and then runs the screen returned by getScreen on the GL render thread. Many accessors
 * are static and read fields that onCreate fills, so they hold useful values only after it has
 * run. The UI thread and the render thread share the loop state through stateLock. onPause sets
 * PAUSE or FINISH and blocks until onDrawFrame has run the screen's pause work and set IDLE, and
 * onSurfaceCreated moves the loop to RUN. While in RUN, each frame updates and draws the screen
 * with the elapsed seconds, then lets the frame counter limit the rate.
 */
package com.telvoria.render;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.telvoria.core.AssetLoader;
import com.telvoria.core.Audio;
import com.telvoria.core.GameHost;
import com.telvoria.core.GlRenderer;
import com.telvoria.core.TouchSource;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base activity that owns the GL surface and drives the current screen
 * from the render thread.
 */
public abstract class AppContext extends Activity 
        implements GLSurfaceView.Renderer, GameHost {

    /**
     * These globals are assigned in onCreate and read through static accessors, so they are null
     * until onCreate has run.
     */
    public static GlSurface glSurface;
    public static Camera2D camera;
    public static Vibrator vibrator;
    public static TextureManager textures;

    /**
     * Physical size in pixels, copied from the default display in onCreate.
     */
    protected static float screenWidth, screenHeight;
    /**
     * Virtual size, whose width is fixed at 720 and whose height follows the physical aspect
     * ratio.
     */
    protected static float virtualWidth, virtualHeight;

    /**
     * Set as the last step of onCreate, so getInstance, getActivity and getRenderCache see null
     * before then.
     */
    public static AppContext instance = null;
    public static Random random = new Random();
    public static Matrix2 matrix = new Matrix2();
    /**
     * Current RGBA vertex color, each component in 0-1, written by both setColor overloads.
     */
    public static float[] color = new float[] { 1, 1, 1, 1 };
    /**
     * Shared region that setTextureRect and setUv overwrite in place.
     */
    public static TextureRegion region = new TextureRegion();
    public static int[] pixelBuffer = new int[64];
    /**
     * Physical pixels per virtual unit, set in onCreate; it stays (1, 1) until then.
     */
    public static Vector2 scale = new Vector2(1, 1);
    
    /**
     * Obtained from getScreen on the first surface creation and driven only from the render
     * thread.
     */
    protected GlRenderer screen;
    protected GLSurfaceView glView;
    protected RenderCache renderCache;
    protected Audio audio;
    protected TouchSource touch;
    protected AssetLoader fileLoader;
    protected Point screenSize = new Point();

    /**
     * The ad objects stay null unless something else assigns them, and every use here checks for
     * null first.
     */
    protected com.google.android.gms.ads.AdView adView = null;
    protected com.google.android.gms.ads.InterstitialAd interstitialAd = null;
    protected com.google.android.gms.ads.AdRequest adRequest = null;

    /**
     * Frame limiter aimed at 20 fps: its frame time is (1000 << 16) / 20, which is 50 ms in its
     * shifted units.
     */
    protected FpsCounter fpsCounter = new FpsCounter( 20 );

    /**
     * Guarded by stateLock. It starts in INIT, so the first onSurfaceCreated asks getScreen for
     * the screen.
     */
    protected GameState state = GameState.INIT;
    protected Object stateLock = new Object();
    /**
     * Time of the previous frame, from which each frame's delta in seconds is derived.
     */
    protected long lastFrameNanos = System.nanoTime();
    protected int frameIndex=0;

    /**
     * Sets the vertex color from RGBA components in the range 0-1.
     */
    public static void setColor(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }
    
    /** 
     * Sets the vertex color from a packed color.
     * 
     * @param argb 
     * 			packed ARGB color
     */
    public static void setColor(int argb) {
        // Example: 0x80FF0000 gives r = 1, g = 0, b = 0. The alpha byte is masked after the shift,
        // so the sign-extended bits are dropped and a = 128 / 255 ≈ 0.502.
        float r = ((argb & 0xff0000) >> 16) / 255.0f;
        float g = ((argb & 0xff00) >> 8) / 255.0f;
        float b = ((argb & 0xff)) / 255.0f;
        float a = ((argb >> 24) & 0xff) / 255.0f;

        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }    

    public static void setTextureRect(Texture texture, float x, float y, float width, float height) {
        // Because the region is shared, each call replaces the rectangle set by the previous one.
        AppContext.region.setRegion(texture, x, y, width, height);
    }

    public static void setUv(float x1, float y1, float x2, float y2) {
        AppContext.region.setUv(x1, y1, x2, y2);
    }

    /** 
     * 
     * @return 
     * 			the running activity
     */
    public static AppContext getInstance() {
        return instance;
    }

    /** 
     * 
     * @return 
     * 			the running activity
     */
    public static Activity getActivity() {
        return instance;
    }

    public static GL10 getGL() {
        // This holds a GL10 only after the render thread's onSurfaceCreated has stored it.
        return AppContext.glSurface.getGL();
    }

    public static Camera2D getCamera() {
        return camera;
    }

    /** 
     * 
     * @return 
     * 			the PHYSICAL width of the screen on which it is played
     */
    public static float getScreenWidth() {
        return screenWidth;
    }  

    /**
     * 
     * @return
     * 			the PHYSICAL height of the screen on which it is  played
     */
    public static float getScreenHeight() {
        return screenHeight;
    }

    /**
     * 
     * @return
     * 			the VIRTUAL width of the game screen before it's scaled onto the physical screen
     */
    public static float getVirtualWidth() {
        return virtualWidth;
    }

    /**
     * 
     * @return
     * 			the VIRTUAL height of the game screen before it's scaled onto the physical screen
     */
    public static float getVirtualHeight() {
        return virtualHeight;
    }

    private void configureDisplay() {
        // Fills screenSize with the default display's size in pixels.
        getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    public TouchSource getTouch() { 
        return this.touch; 
    }

    public AssetLoader getFileLoader() { 
        return this.fileLoader; 
    }

    public Audio getAudio() { 
        return this.audio; 
    }

    public static RenderCache getRenderCache() {
        // Reads through instance, so it needs onCreate to have finished.
        return instance.renderCache;
    }

    public void showInterstitial() {
        // Shows only an ad that has finished loading; otherwise it does nothing.
        if( interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void loadInterstitial() {
        // A load starts only when both a request and an ad exist and the ad is not already loaded.
        if( adRequest!=null && interstitialAd != null && ! interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }
    
    public void onCreate(Bundle inst) {
        super.onCreate(inst);

        String lang = getResources().getConfiguration().locale.getLanguage();
        // Passes the device's language code to Util before any views are built.
        Util.setLanguage(lang);

        // The title removal and fullscreen flags are set before createViews builds the views.
        super.requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN );


        configureDisplay();
        AppContext.screenWidth = this.screenSize.x;
        AppContext.screenHeight = this.screenSize.y;

        // the virtual screen is 720 units wide and keeps the physical aspect ratio
        float cRatio = screenHeight / screenWidth;
        AppContext.virtualWidth = 720;
        // For a 1080x1920 display, cRatio is 1920 / 1080 ≈ 1.778, so the virtual screen is
        // 720x1280.
        AppContext.virtualHeight = cRatio * virtualWidth;
        // Virtual units per physical pixel, used by touch input: 720 / 1080 ≈ 0.667 in the
        // example.
        float scaleX = virtualWidth / screenSize.x;
        float scaleY = virtualHeight / screenSize.y;

        // The inverse of the touch scale, in physical pixels per virtual unit: 1080 / 720 = 1.5 in
        // the example.
        AppContext.scale.set(screenWidth / virtualWidth, screenHeight / virtualHeight);
        // createViews and bindViews must leave glView set, because the next line registers this
        // activity as its renderer.
        this.createViews();
        this.bindViews();

        this.glView.setRenderer( this );
        // GlSurface must exist before Camera2D is built, because Camera2D copies
        // AppContext.glSurface in a field initializer.
        this.glSurface = new GlSurface( this.glView );
        AppContext.camera = new Camera2D( virtualWidth, virtualHeight );
        this.fileLoader = new ResourceLoader(getAssets());
        this.audio = new AudioEngine(this);
        // Touch input gets the virtual-per-pixel scale, so the coordinates it queues are in
        // virtual units.
        this.touch = new TouchInput(this, this.glView, scaleX, scaleY);

        this.textures = new TextureManager(this);
        this.renderCache = new RenderCache(this);

        vibrator = (Vibrator) getSystemService(AppContext.VIBRATOR_SERVICE);

        AppContext.instance = this;
    }

    @Override
    public void onDestroy() {
        if( adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }
    
    @Override
    public void onDrawFrame(GL10 gl) {
        // The state is copied under the lock so that the frame's work runs without holding it.
        GameState s = GameState.INVALID;
        synchronized (stateLock) {
            s = this.state;
        }

        if (s == GameState.RUN) {
            long nsec = System.nanoTime();
            // Converts nanoseconds to seconds: a gap of 50,000,000 ns gives dt = 0.05.
            float dt = (nsec - this.lastFrameNanos) / 1000000000.0f;
            this.lastFrameNanos = nsec;
            // Takes the frame start from the counter's last clock reading, so that tick measures
            // this frame.
            this.fpsCounter.markStart();

            this.screen.update( dt );
            this.screen.draw( dt );

            // Sleeps for what remains of the 50 ms frame, minus the previous frame's oversleep.
            this.fpsCounter.tick(false);
        }

        if (s == GameState.PAUSE) {
            // The screen's pause work runs here on the render thread before the UI thread blocked
            // in onPause is released.
            this.screen.onPause();
            synchronized (stateLock) {
                // In IDLE, onDrawFrame does nothing until onSurfaceCreated sets RUN again.
                this.state = GameState.IDLE;
                stateLock.notifyAll();
            }
        }

        if (s == GameState.FINISH) {
            this.screen.onPause();
            // On finish, dispose always follows onPause.
            this.screen.dispose();
            synchronized (stateLock) {
                this.state = GameState.IDLE;
                stateLock.notifyAll();
            }
            
        }
    }

    @Override
    public void onPause() {
        synchronized (stateLock) {
            // isFinishing selects FINISH, so the render thread also disposes the screen.
            if (isFinishing()) {
                this.state = GameState.FINISH;
            } else {
                this.state = GameState.PAUSE;
            }
            // wait until the render thread has handled the state change
            while (true) {
            	try {
	                // Blocks until onDrawFrame sets IDLE and notifies. An interrupt only resumes
	                // the wait, and any other wake-up ends it.
	                stateLock.wait();
            	} catch (InterruptedException e) {
            		continue;
            	}
                break;
            }
        }

        // Paused only after the handshake, so the render thread has run the screen's onPause before
        // it stops.
        glView.onPause();
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the counter's sleep debt and refreshes its clock, so the time spent paused does
        // not shorten the first frame's sleep.
        fpsCounter.reset();
        // The state goes back to RUN only through onSurfaceCreated.
        glView.onResume();

        if (adView != null) {
            adView.resume();
        }
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("WiGLGame", "surface changed : " + width+"x"+height);
        // The viewport and the projection follow the surface's size.
        camera.apply();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Storing the GL10 also reads the maximum texture size into GlSurface.
        this.glSurface.setGL( gl );
        GlDraw.setGl (gl);

        synchronized (stateLock) {
            // getScreen is asked only once; later surface recreations reuse the same screen and
            // call onSurfaceCreated again.
            if (this.state == GameState.INIT) {
                this.screen = getScreen();
            }
            this.state = GameState.RUN;
            // This runs under stateLock, so onPause cannot change the state while the screen
            // handles the new surface.
            this.screen.onSurfaceCreated();

            // Restarting the frame clock keeps the first dt from counting the time before the
            // surface existed.
            lastFrameNanos = System.nanoTime();
        }
    }
}
