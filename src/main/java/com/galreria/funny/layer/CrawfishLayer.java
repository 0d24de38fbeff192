/*
 * Draws animated sprite-sheet creatures, each crossing an OpenGL viewport on a random straight
 * path and rotated to face its direction of travel. On each draw call, under a lock shared by
 * every instance, the layer may spawn a sprite, then draws each live sprite and drops those whose
 * eight-second trip has ended. Each texture path is decoded once in the background into
 * loadedTextures, uploaded to GL on a later draw call, and reused by every sprite with that path.
 * A sprite starts its trajectory and its clock only once its texture is ready.
 */
package com.galreria.funny.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.galreria.render.FunnyParams;
import com.galreria.render.TextureUtils;
import com.galreria.funny.BaseFunnyLayer;
import com.galreria.funny.BitmapLoader;
import com.galreria.funny.ScreenUtils;
import com.galreria.funny.TextureEntry;
import com.galreria.funny.crawfish.R;
import com.galreria.util.ResourceUtils;
import com.galreria.util.ThreadUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class CrawfishLayer extends BaseFunnyLayer {
    /**
     * The lock is static, so all instances share it. It guards the collections and screen sizes
     * across draw, reset and size-change calls.
     */
    private final static Object lock = new Object();
    private Random random = new Random();
    /**
     * Maps a texture key to an asset path; textureKeys lists the keys that spawnSprite picks from
     * at random.
     */
    private HashMap<Integer, String> texturePaths = new HashMap<Integer, String>(1);
    private ArrayList<Integer> textureKeys = new ArrayList<Integer>(1);
    private HashMap<String, TextureEntry> loadedTextures = new HashMap<String, TextureEntry>();
    private ArrayList<CrawfishSprite> sprites = new ArrayList<CrawfishSprite>();
    private long lastSpawnTime;
    private float scale = 1.0f;
    private int screenWidth;
    private int screenHeight;

    public CrawfishLayer(Context context, FunnyParams params) {
        super(context, params);
        // Scales the 300 px wide sheet cell to the item width dimension; for example, a 150 px
        // dimension gives a scale of 0.5.
        scale = ResourceUtils.getDimen(R.dimen.funny_item_width) * 1.0f / 300;
        texturePaths.put(4, "funny/crawfish_frame.png");
        textureKeys.add(4);
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    @Override
    public void reset() {
        super.reset();
        synchronized (lock) {
            // After this, textureKeys is empty, so new sprites get key 0 and whatever path is
            // stored for key 0. That path is null unless one is added again.
            texturePaths.clear();
            textureKeys.clear();
            loadedTextures.clear();
            sprites.clear();
        }
    }

    @Override
    public void onHeightChanged() {
        synchronized (lock) {
            screenHeight = ScreenUtils.getScreenHeight(context);
        }
    }

    @Override
    public void onWidthChanged() {
        synchronized (lock) {
            screenWidth = ScreenUtils.getScreenWidth(context);
        }
    }

    /**
     * Runs inside draw while the lock is held. The first call always spawns. After that, a sprite
     * is added once at least 8000 / screenHeight ms have passed, using integer division: a 1920 px
     * height gives 4 ms, and any height above 8000 gives 0. screenHeight must be nonzero.
     */
    private void spawnSprite() {
        boolean first = false;
        if (lastSpawnTime <= 0) {
            lastSpawnTime = SystemClock.uptimeMillis();
            first = true;
        }
        long elapsed = Math.abs(SystemClock.uptimeMillis() - lastSpawnTime);
        if (elapsed >= 8000 / screenHeight || first) {
            CrawfishSprite sprite = new CrawfishSprite();
            int textureKey = 0;
            if (!textureKeys.isEmpty()) {
                int index = random.nextInt(textureKeys.size());
                textureKey = textureKeys.get(index);
            }
            sprite.texturePath = texturePaths.get(textureKey);
            sprites.add(sprite);
            lastSpawnTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void draw(GL10 gl) {
        synchronized (lock) {
            spawnSprite();
            // The loop runs over a copy, so finished sprites can be removed from the live list
            // without disturbing it. A sprite that finishes during its own draw is removed on the
            // next call.
            ArrayList<CrawfishSprite> listCopy = (ArrayList<CrawfishSprite>) sprites.clone();
            for (CrawfishSprite crawfishSprite : listCopy) {
                if (!crawfishSprite.finished) {
                    crawfishSprite.draw(gl);
                } else {
                    sprites.remove(crawfishSprite);
                }
            }
        }
    }

    /**
     * One trip across the screen. The sprite waits for its texture, then picks a path; on each
     * later draw it advances its frame and position from elapsed uptime.
     */
    private class CrawfishSprite {
        String texturePath;
        TextureEntry entry;
        private int startX;
        private int endX;
        private int startY;
        private int endY;
        private int currentX;
        private int currentY;
        private boolean initialized = false;
        private int fps = 16;
        private int frameIntervalMs = 50;
        private int texWidth;
        private int texHeight;
        private long lastFrameTime;
        private long startTime;
        private int frameCol;
        private int frameRow;
        private int frameCols;
        private int frameRows;
        private int durationMs = 8000;
        private float angle;
        boolean finished = false;

        public void initTrajectory() {
            // Needs a ready texture because the frame grid comes from the bitmap size. Runs once
            // per sprite.
            if (initialized || entry == null || entry.bitmap == null || entry.state != TextureEntry.STATE_READY) {
                return;
            }
            texWidth = entry.bitmap.getWidth();
            texHeight = entry.bitmap.getHeight();
            // Counts whole frames by integer division; for example, a 1200x880 sheet gives 4
            // columns and 4 rows. Both counts must be at least 1, since updateFrame takes the
            // frame index modulo them.
            frameCols = texWidth / 298;
            frameRows = texHeight / 218;
            // At 16 fps this gives 1000 / 16 = 62 ms per frame.
            frameIntervalMs = 1000 / fps;

            // The even values 0, 2, 4, 6 and 8 choose a horizontal crossing (5 in 9); odd values
            // choose a vertical one. The same parity test then picks the direction.
            int v = random.nextInt(9);

            // Either cross the screen horizontally or vertically, rotated to face the direction of travel
            if (v % 2 == 0) {
                // The start lies within the middle two thirds of the height, but the end may be at
                // any height. X starts and ends 300 px (one cell width) outside the viewport, so
                // the sprite enters and leaves fully off screen.
                int padding = viewport.getHeight() / 6;
                startY = padding + random.nextInt(viewport.getHeight() - padding * 2);
                endY = random.nextInt(viewport.getHeight());
                if (random.nextInt(9) % 2 == 0) {
                    startX = -300;
                    endX = viewport.getWidth() + 300;
                } else {
                    startX = viewport.getWidth() + 300;
                    endX = -300;
                }
                int sx = startX - endX;
                int sy = startY - endY;
                // atan gives 0 to 90 degrees from the slope, and the signs of sx and sy (start
                // minus end) choose the quadrant. sx is never 0 here because the X ends differ by
                // width + 600. A trip from (-300, 500) to (1380, 500) gives sx = -1680, sy = 0 and
                // an angle of 0; the reverse trip gives -180.
                angle = (float) Math.toDegrees(Math.atan(Math.abs(sy * 1.0 / sx)));
                if (sx > 0) {
                    if (sy < 0) {
                        angle = -180 + angle;
                    } else {
                        angle = -180 - angle;
                    }
                } else {
                    if (sy < 0) {
                        angle = -angle;
                    }
                }
            } else {
                // The same scheme on the other axis: the start lies within the middle half of the
                // width, and Y starts and ends 220 px (one cell height) beyond the top or bottom.
                int padding = viewport.getWidth() / 4;
                startX = padding + random.nextInt(viewport.getWidth() - padding * 2);
                endX = random.nextInt(viewport.getWidth());
                if (random.nextInt(9) % 2 == 0) {
                    startY = -220;
                    endY = viewport.getHeight() + 220;
                } else {
                    startY = viewport.getHeight() + 220;
                    endY = -220;
                }
                int sx = startX - endX;
                int sy = startY - endY;
                // The angle is measured from the vertical and then offset by plus or minus 90
                // degrees according to the signs of sy and sx. sy is never 0 because the Y ends
                // differ by height + 440.
                angle = (float) Math.toDegrees(Math.atan(Math.abs(sx * 1.0 / sy)));
                if (sy > 0) {
                    if (sx < 0) {
                        angle = 90 - angle;
                    } else {
                        angle = 90 + angle;
                    }
                } else {
                    if (sx < 0) {
                        angle = -90 + angle;
                    } else {
                        angle = -90 - angle;
                    }
                }
            }
            initialized = true;
        }

        // Frames in the sprite sheet are 300x220 cells
        public int sourceX() {
            return frameCol * 300;
        }

        public int sourceY() {
            return frameRow * 220;
        }

        private void updatePosition() {
            // Interpolates linearly from start to end; the int difference times the long elapsed
            // time is computed as a long. At 4000 ms, a trip from -300 to 1380 is at -300 + 1680 *
            // 4000 / 8000 = 540. Past durationMs the position snaps to the end and the sprite is
            // marked finished.
            long elapsed = Math.abs(SystemClock.uptimeMillis() - startTime);
            if (elapsed > durationMs) {
                currentX = endX;
                currentY = endY;
                finished = true;
            } else {
                currentX = (int) (startX + (endX - startX) * elapsed / durationMs);
                currentY = (int) (startY + (endY - startY) * elapsed / durationMs);
            }
        }

        private void updateFrame() {
            // The first call starts the clock at frame (0, 0). Later calls step only after a frame
            // interval has passed: across a row, wrapping to the next row, with rows wrapping back
            // to the first. Position updates only on these steps, so motion advances in
            // frame-sized time steps.
            if (lastFrameTime <= 0) {
                lastFrameTime = SystemClock.uptimeMillis();
                startTime = lastFrameTime;
                frameCol = 0;
                frameRow = 0;
                updatePosition();
            } else {
                long elapsed = Math.abs(SystemClock.uptimeMillis() - lastFrameTime);
                if (elapsed >= frameIntervalMs) {
                    frameCol++;
                    frameCol = frameCol % frameCols;
                    if (frameCol == 0) {
                        frameRow++;
                    }
                    frameRow = frameRow % frameRows;

                    lastFrameTime = SystemClock.uptimeMillis();
                    updatePosition();
                }
            }
        }

        public void draw(GL10 gl) {
            if (entry == null) {
                prepareTexture(gl);
            }
            // 如果内存里已经存在，直接绘制
            if (entry != null && entry.state == TextureEntry.STATE_READY) {
                if (!initialized) {
                    initTrajectory();
                }
                updateFrame();

                gl.glPushMatrix();
                gl.glLoadIdentity();
                // Anchors at the cell centre (half of 300x220), so the rotation below turns the
                // sprite about its middle.
                float anchorX = currentX + 150;
                float anchorY = currentY + 110;
                gl.glTranslatef(
                        viewport.toGlX(anchorX),
                        viewport.toGlY(anchorY),
                        viewport.getZ()
                );
                // These transforms apply to the vertices in reverse order: scale, then rotate
                // about Z, then move to the anchor.
                gl.glRotatef(angle, 0, 0, 1);
                gl.glScalef(scale, scale, 1f);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, entry.glTexture);

                // A 300x220 quad matching one cell, drawn below as a four-vertex fan.
                gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quadBuffers.getVertexBuffer(300, 220));

                FloatBuffer texBuffer = quadBuffers.getTexCoordBuffer();
                fillTexCoords(texBuffer);

                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);

                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

                gl.glPopMatrix();
            }
        }

        /**
         * Maps the current cell to normalised texture coordinates, with corners in the order
         * (start,start), (start,end), (end,end), (end,start). With a 1200 px wide sheet and
         * frameCol 1, u runs from 300/1200 = 0.25 to 600/1200 = 0.5.
         */
        private void fillTexCoords(FloatBuffer texBuffer) {
            int srcX = sourceX();
            int srcY = sourceY();
            int endU = srcX + 300;
            int endV = srcY + 220;
            texCoords[0] = (srcX) * 1f / texWidth;
            texCoords[1] = (srcY) * 1f / texHeight;
            texCoords[2] = (srcX) * 1f / texWidth;
            texCoords[3] = (endV) * 1f / texHeight;
            texCoords[4] = (endU) * 1f / texWidth;
            texCoords[5] = (endV) * 1f / texHeight;
            texCoords[6] = (endU) * 1f / texWidth;
            texCoords[7] = (srcY) * 1f / texHeight;
            texBuffer.clear();
            texBuffer.put(texCoords);
            // Rewinds after filling, so GL reads the coordinates from the start.
            texBuffer.position(0);
        }

        /**
         * Decodes off the render thread. The bitmap is assigned before the state changes to
         * DECODED, which is the state prepareTexture checks before uploading.
         */
        private void loadTexture(final TextureEntry loaded) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapLoader.loadBitmap(context, texturePath, true);
                    if (bitmap != null) {
                        loaded.bitmap = bitmap;
                        loaded.state = TextureEntry.STATE_DECODED;
                    } else {
                        loaded.state = TextureEntry.STATE_FAILED;
                    }
                }
            });
        }

        /**
         * Runs a state machine per path. A missing entry is created as LOADING and decoded in the
         * background. A DECODED entry is uploaded here, where the GL context is available, and
         * becomes READY. A READY entry is simply adopted. LOADING and FAILED entries are left as
         * they are, so entry stays null and the sprite is not drawn on that call.
         */
        private void prepareTexture(GL10 gl) {
            TextureEntry loaded = loadedTextures.get(texturePath);
            if (loaded == null) {
                loaded = new TextureEntry();
                loadedTextures.put(texturePath, loaded);
                loaded.state = TextureEntry.STATE_LOADING;
                loadTexture(loaded);
            } else {
                if (loaded.state == TextureEntry.STATE_DECODED) {
                    if (loaded.bitmap != null) {
                        int glTexture = TextureUtils.createTexture(gl, loaded.bitmap);
                        // A texture name of 0 or below counts as a failed upload.
                        if (glTexture > 0) {
                            loaded.glTexture = glTexture;
                            loaded.state = TextureEntry.STATE_READY;
                            entry = loaded;
                        } else {
                            loaded.state = TextureEntry.STATE_FAILED;
                        }
                    } else {
                        loaded.state = TextureEntry.STATE_FAILED;
                    }
                } else if (loaded.state == TextureEntry.STATE_READY) {
                    entry = loaded;
                }
            }
        }
    }
}
