package com.priravex.pyonfrog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The system's surface for a SurfaceView under Robolectric: getHolder() hands out a holder whose
 * canvas draws into a Bitmap of the view's size and that counts the frames posted.
 */
@Implements(SurfaceView.class)
public class SurfaceShadow extends ShadowSurfaceView {
	@RealObject private SurfaceView view;
	private BitmapHolder holder;

	@Implementation
	@Override
	protected synchronized SurfaceHolder getHolder() {
		// One holder per view for its whole life, so frame counts carry across surfaces.
		if (holder == null) {
			holder = new BitmapHolder(view);
		}
		return holder;
	}

	public static class BitmapHolder extends FakeSurfaceHolder {
		private final SurfaceView view;
		private Bitmap bitmap;
		private volatile int frames;

		BitmapHolder(SurfaceView view) {
			this.view = view;
		}

		@Override
		public synchronized Canvas lockCanvas() {
			if (bitmap == null) {
				// Sized once, at the first lock; later size changes are ignored and a zero size
				// throws.
				bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			}
			// A new Canvas on the same bitmap each time, so each frame draws over the last.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

		public int frames() {
			return frames;
		}

		public Bitmap bitmap() {
			return bitmap;
		}
	}
}
