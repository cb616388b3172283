package com.pelderen.livewallpaper.tb_wallpaper.glsystems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2GlobalVarPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The "customize me" notice that the wallpaper shows in the middle of the screen until it was
 * applied from the app: an icon over a line of text, pulsing in size with the global pool's time.
 * A tap on it opens the app.
 */
public class GLNotifFirstTimeCustomize extends GLSystem {

    /** Seconds that one pulse from the smallest scale to the largest and back takes. */
    private static final float PULSE_PERIOD = 2f;
    /** Text size before scaling, in density units like the icon. */
    private static final float TEXT_SIZE = 16f;

    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    private Bitmap mNotice;
    private float mMinScale = 1f;
    private float mMaxScale = 1f;
    private int mWidth;
    private int mHeight;
    /** Where the notice is drawn in this frame, in surface pixels; empty when nothing shows. */
    private final RectF mBounds = new RectF();

    private int mProgram;
    private int mTexture;
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public GLNotifFirstTimeCustomize(int engineId, GL2GlobalVarPool globalVarPool, Context context) {
        super(engineId, globalVarPool, context);
    }

    /**
     * Builds the notice from the icon drawable over the text, white on a dark backing so that it
     * reads on any wallpaper.
     */
    public void setConfig(Context context, int drawableResId, int textResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
        String text = context.getString(textResId);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textWidth = (int) Math.ceil(paint.measureText(text));
        int width = Math.max(icon.getWidth(), textWidth);
        int height = icon.getHeight() + (int) Math.ceil(fm.descent - fm.ascent);

        Bitmap notice = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(notice);
        canvas.drawColor(0xAA000000);
        canvas.drawBitmap(icon, (width - icon.getWidth()) / 2f, 0, null);
        canvas.drawText(text, (width - textWidth) / 2f, icon.getHeight() - fm.ascent, paint);
        mNotice = notice;
        mTexture = 0;
    }

    public void setScaleMinMax(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
    }

    /**
     * Drops the notice; nothing shows and a tap does nothing from then on.
     */
    public void setEmpty() {
        mNotice = null;
        mBounds.setEmpty();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP
                && mBounds.contains(motionEvent.getX(), motionEvent.getY())) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10) {
        // A new GL context holds neither the program nor the texture of an earlier one.
        mProgram = 0;
        mTexture = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        mWidth = width;
        mHeight = height;
        placeNotice();
    }

    @Override
    public void update(GL10 gl10, float dt) {
        if (mWidth == 0) {
            // Built after the surface was sized, as on a preference change: the viewport holds
            // the size.
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            mWidth = viewport[2];
            mHeight = viewport[3];
        }
        placeNotice();
    }

    private void placeNotice() {
        Bitmap notice = mNotice;
        if (notice == null) {
            mBounds.setEmpty();
            return;
        }
        float time = mGlobalVarPool.get(GL2GlobalVarPool.TIME_NAME).get();
        float pulse = 0.5f + 0.5f * (float) Math.sin(2 * Math.PI * time / PULSE_PERIOD);
        float scale = mMinScale + (mMaxScale - mMinScale) * pulse;
        float w = notice.getWidth() * scale;
        float h = notice.getHeight() * scale;
        mBounds.set((mWidth - w) / 2, (mHeight - h) / 2, (mWidth + w) / 2, (mHeight + h) / 2);
    }

    @Override
    public void onAfterDraw(GL10 gl10) {
        Bitmap notice = mNotice;
        if (notice == null || mBounds.isEmpty()) return;
        if (mProgram == 0) mProgram = createProgram();
        if (mTexture == 0) mTexture = uploadTexture(notice);

        // The notice's corners in clip space, each with its place in the texture.
        float l = 2 * mBounds.left / mWidth - 1;
        float r = 2 * mBounds.right / mWidth - 1;
        float t = 1 - 2 * mBounds.top / mHeight;
        float b = 1 - 2 * mBounds.bottom / mHeight;
        mQuad.clear();
        mQuad.put(new float[]{l, t, 0, 0, l, b, 0, 1, r, t, 1, 0, r, b, 1, 1});

        GLES20.glUseProgram(mProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static int uploadTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }
}
