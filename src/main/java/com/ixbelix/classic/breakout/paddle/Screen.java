/*
 * Hosts the game as an activity holding one custom view. A subclass fills in the empty hooks
 * Start, Step, Draw, onTouch, BackPressed and onAccelerometer, and this class calls them. Hooks,
 * touches and drawing all run on the main thread, so they never run at the same time. The started
 * flag is set only after the first Start, and until then it keeps Step, Draw and onTouch from
 * running on a game that has no size yet.
 */
package com.ixbelix.classic.breakout.paddle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's activity: a full-screen view that a main-thread loop steps and redraws about 60
 * times a second. Start runs once the view has its size (and again when the size changes),
 * before any Step or Draw. The loop stops while the activity is paused.
 */
public class Screen extends Activity {
	public Activity activity;
	/** Vertical scroll of the instances made with world set. */
	public float cameraY = 0;
	/** 1: x,y is an instance's top-left corner; 0: its centre. */
	int origin = 1;
	private int width, height;
	private boolean started = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View view;
	private SensorEventListener accelerometer;

	private final Runnable loop = new Runnable() {
		public void run() {
			if (started) Step();
			view.invalidate();
			// The loop reposts itself after each run, so the period is 16 ms plus the run's own
			// time. invalidate makes onDraw call Draw on the view's next pass.
			handler.postDelayed(this, 16);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		view = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				width = w;
				height = h;
				Start();
				// started is set after Start returns, so nothing sees a half-built game. A later
				// resize calls Start again with started already true.
				started = true;
			}

			@Override
			protected void onDraw(Canvas canvas) {
				if (started) Draw(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (started) onTouch(event.getX(), event.getY(), event);
				// Returning true keeps the view receiving the move and up events of a gesture, not
				// just the down.
				return true;
			}
		};
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(loop);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// removeCallbacks drops the pending repost, which stops the loop until onResume posts it
		// again.
		handler.removeCallbacks(loop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (accelerometer != null) ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(accelerometer);
	}

	/** The back key leads to BackPressed, which decides where to go; Exit closes the game. */
	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the activity by itself; only a BackPressed
		// that calls Exit does.
		BackPressed();
	}

	public void Start() {
	}

	public void Step() {
	}

	public void Draw(Canvas canvas) {
	}

	public void onTouch(float x, float y, MotionEvent event) {
	}

	public void BackPressed() {
	}

	public void onAccelerometer(PointF force) {
	}

	/** Hands the accelerometer's x and y to onAccelerometer from now on. */
	public void initialiseAccelerometer() {
		if (accelerometer != null) return;
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) return;
		accelerometer = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				onAccelerometer(new PointF(event.values[0], event.values[1]));
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sensors.registerListener(accelerometer, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public int ScreenWidth() {
		return width;
	}

	public int ScreenHeight() {
		return height;
	}

	public int dpToPx(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public void Exit() {
		finish();
	}
}
