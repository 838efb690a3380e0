/*
 * Paints a bitmap drawable as a circle that fills the smaller view dimension, with an optional
 * ring around it. A BitmapShader maps the bitmap through a matrix that scales it to cover the
 * circle's square and centres it, so the overflow is cropped evenly. Drawables that are not
 * bitmaps fall back to normal ImageView drawing. The ring is stroked after the fill.
 */
package com.king_tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torveLia.R;

/**
 * 圆形头像：把图片裁成圆形居中显示，外加 border_width / border_color 指定的边框。
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private int borderWidth;
	private int borderColor;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Border width defaults to 0, which skips the ring; the colour defaults to white.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The border is taken out of the radius so the ring fits inside the view; for example, a
		// 100×80 view with a 4 px border gives a radius of 36.
		float radius = Math.min(cx, cy) - borderWidth;
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			// 不是位图（例如形状占位图）时照常绘制
			super.onDraw(canvas);
		} else {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Takes the larger scale so the bitmap covers the diameter in both directions: a
			// 200×100 bitmap with radius 36 scales by max(0.36, 0.72) = 0.72, giving 144×72.
			float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
			matrix.setScale(scale, scale);
			// Shifts the scaled bitmap so its centre lands on the view centre, cropping the
			// overflow equally on both sides.
			matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
			shader.setLocalMatrix(matrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, bitmapPaint);
		}
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so drawing at radius plus half the width places the
			// ring just outside the image circle.
			canvas.drawCircle(cx, cy, radius + borderWidth / 2f, borderPaint);
		}
	}
}
