package com.norsavia.secureinput.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Random;

import norsavia.core.KeyboardActionListener;
import norsavia.core.KeyboardFlingListener;
import norsavia.core.KeyboardHandler;
import norsavia.core.KeyboardInstance;
import norsavia.core.KeyboardKey;
import norsavia.core.MotionHistory;

/**
 * Draws the keys of the current keyboard and turns touches on them into key codes for the
 * input manager: a tap sends the key, a held repeatable key repeats, a long press enters the
 * key's secondary symbol, and a swipe sends nothing.
 */
public final class KeyboardView extends View {
	private static final int MSG_SHOW_PREVIEW = 1;
	private static final int MSG_REMOVE_PREVIEW = 2;
	private static final int MSG_REPEAT = 3;
	private static final int MSG_LONGPRESS = 4;
	private static final int REPEAT_START_DELAY = 400;

	public boolean shuffleKeys;
	public KeyboardInstance keyboard;
	public KeyboardKey[] keys;
	public boolean keyboardChanged;
	public boolean abortKey;
	public KeyboardActionListener inputManager;

	private final KeyboardHandler handler = new KeyboardHandler(this);
	private final GestureDetector gestureDetector;
	private final MotionHistory motionHistory = new MotionHistory((byte) 0);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TextView previewView;
	private final PopupWindow previewPopup;
	private int currentKey = -1;
	private boolean repeating;
	private int proximityThreshold;

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new KeyboardFlingListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		previewView = new TextView(context);
		previewView.setGravity(Gravity.CENTER);
		previewView.setTextColor(SecureInputMethodSettings.getKeyTextColor());
		previewView.setBackgroundColor(SecureInputMethodSettings.getKeyboardViewBgColor());
		previewPopup = new PopupWindow(previewView);
		previewPopup.setTouchable(false);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public static void showPreview(KeyboardView view, int keyIndex) {
		view.showPreview(keyIndex);
	}

	public static View getPreviewView(KeyboardView view) {
		return view.previewView;
	}

	public static boolean repeatKey(KeyboardView view) {
		if (view.currentKey < 0 || view.keys == null) {
			return false;
		}
		view.repeating = true;
		view.sendKey(view.keys[view.currentKey]);
		return true;
	}

	/**
	 * Enters the held key's secondary symbol (the first of its popup characters), and the key's own
	 * code is then not sent on release.
	 */
	public static void handleLongPress(KeyboardView view) {
		if (view.currentKey < 0 || view.keys == null || view.inputManager == null) {
			return;
		}
		CharSequence secondary = view.keys[view.currentKey].popupCharacters;
		if (secondary != null && secondary.length() > 0
				&& SecureInputMethodSettings.getSecondarySymbolEnteringMethod() == SecureInputMethodSettings.SecondarySymbolEnteringMethod.LongPress) {
			view.inputManager.onPressedWithCode(secondary.charAt(0));
			view.abortKey = true;
		}
	}

	public static boolean shouldIgnoreFling(KeyboardView view) {
		return view.repeating;
	}

	public static MotionHistory getMotionHistory(KeyboardView view) {
		return view.motionHistory;
	}

	public static int getSwipeThreshold(KeyboardView view) {
		return (int) (500 * view.getResources().getDisplayMetrics().density);
	}

	/**
	 * A swipe only cancels the key it started on (see onTouchEvent); nothing else is bound to it.
	 */
	public static void onSwipe() {
	}

	/**
	 * A plain character key below bound, picked at random; the original key itself when no other
	 * is left.
	 */
	public static KeyboardKey findRandomSwapKey(KeyboardKey[] keys, KeyboardKey original, int bound, Random rnd) {
		int start = rnd.nextInt(bound);
		for (int i = 0; i < bound; i++) {
			KeyboardKey candidate = keys[(start + i) % bound];
			if (candidate != original && candidate.isPlainCharacterKey()) {
				return candidate;
			}
		}
		return original;
	}

	public void showPreview(int keyIndex) {
		if (keyIndex < 0 || keys == null || keyIndex >= keys.length || keys[keyIndex].keyLabel == null) {
			previewView.setVisibility(View.INVISIBLE);
			return;
		}
		KeyboardKey key = keys[keyIndex];
		previewView.setText(key.keyLabel);
		previewView.setTextSize(SecureInputMethodSettings.getKeyTextSize());
		previewView.setVisibility(View.VISIBLE);
		if (getWindowToken() == null) {
			return;
		}
		int[] loc = new int[2];
		getLocationInWindow(loc);
		int x = loc[0] + getPaddingLeft() + key.keyX;
		int y = loc[1] + getPaddingTop() + key.keyY - key.keyHeight;
		if (previewPopup.isShowing()) {
			previewPopup.update(x, y, key.keyWidth, key.keyHeight);
		} else {
			previewPopup.setWidth(key.keyWidth);
			previewPopup.setHeight(key.keyHeight);
			previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
		}
	}

	public void removeMessages() {
		handler.removeMessages(MSG_SHOW_PREVIEW);
		handler.removeMessages(MSG_REMOVE_PREVIEW);
		handler.removeMessages(MSG_REPEAT);
		handler.removeMessages(MSG_LONGPRESS);
	}

	public void invalidateAllKeys() {
		invalidate();
	}

	/**
	 * Touches farther than 1.4 average key widths from every key centre hit no key.
	 */
	public void computeProximityThreshold(KeyboardInstance instance) {
		if (instance == null || instance.keys.isEmpty()) {
			return;
		}
		int total = 0;
		for (KeyboardKey key : instance.keys) {
			total += Math.min(key.keyWidth, key.keyHeight);
		}
		int dimen = (int) (total * 1.4f / instance.keys.size());
		proximityThreshold = dimen * dimen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboard == null) {
			setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
			return;
		}
		int width = keyboard.width + getPaddingLeft() + getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		setMeasuredDimension(width, keyboard.height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		keyboardChanged = false;
		if (keys == null) {
			return;
		}
		Drawable background = SecureInputMethodSettings.createKeyBackground(getResources());
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		for (KeyboardKey key : keys) {
			background.setBounds(key.keyX, key.keyY, key.keyX + key.keyWidth, key.keyY + key.keyHeight);
			background.draw(canvas);
			float centerX = key.keyX + key.keyWidth / 2f;
			if (key.keyLabel != null) {
				String label = key.keyLabel.toString();
				paint.setTextSize(label.length() > 1 ? SecureInputMethodSettings.getLabelSize() : SecureInputMethodSettings.getKeyTextSize());
				paint.setColor(SecureInputMethodSettings.getKeyTextColor());
				float baseline = key.keyY + (key.keyHeight - paint.ascent() - paint.descent()) / 2f;
				canvas.drawText(label, centerX, baseline, paint);
			} else if (key.keyIcon != null) {
				int left = key.keyX + (key.keyWidth - key.keyIcon.getIntrinsicWidth()) / 2;
				int top = key.keyY + (key.keyHeight - key.keyIcon.getIntrinsicHeight()) / 2;
				key.keyIcon.setBounds(left, top, left + key.keyIcon.getIntrinsicWidth(), top + key.keyIcon.getIntrinsicHeight());
				key.keyIcon.draw(canvas);
			}
			if (key.popupCharacters != null && key.popupCharacters.length() > 0) {
				// TopRight is the one position there is.
				paint.setTextSize(SecureInputMethodSettings.getSecondarySymbolSize());
				paint.setColor(SecureInputMethodSettings.getSecondarySymbolColor());
				float x = key.keyX + key.keyWidth - SecureInputMethodSettings.getSecondarySymbolPaddingX() - paint.measureText(key.popupCharacters, 0, 1) / 2f;
				float y = key.keyY + SecureInputMethodSettings.getSecondarySymbolPaddingY() - paint.ascent();
				canvas.drawText(key.popupCharacters, 0, 1, x, y, paint);
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		int x = (int) me.getX() - getPaddingLeft();
		int y = (int) me.getY() - getPaddingTop();
		motionHistory.addPoint(me.getX(), me.getY(), me.getEventTime());
		if (gestureDetector.onTouchEvent(me)) {
			// A swipe: the key it started on is not sent.
			abortKey = true;
			removeMessages();
			showPreview(-1);
			return true;
		}
		switch (me.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				abortKey = false;
				repeating = false;
				currentKey = getKeyIndex(x, y);
				if (currentKey < 0) {
					break;
				}
				if (inputManager != null) {
					inputManager.onPressed();
				}
				handler.sendMessage(Message.obtain(handler, MSG_SHOW_PREVIEW, currentKey, 0));
				if (keys[currentKey].isRepeatable) {
					repeatKey(this);
					handler.sendMessageDelayed(Message.obtain(handler, MSG_REPEAT), REPEAT_START_DELAY);
				} else {
					handler.sendMessageDelayed(Message.obtain(handler, MSG_LONGPRESS), SecureInputMethodSettings.getSecondarySymbolIntervalMs());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int key = getKeyIndex(x, y);
				if (key != currentKey && !repeating) {
					handler.removeMessages(MSG_LONGPRESS);
					currentKey = key;
					showPreview(key);
					if (key >= 0) {
						handler.sendMessageDelayed(Message.obtain(handler, MSG_LONGPRESS), SecureInputMethodSettings.getSecondarySymbolIntervalMs());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				removeMessages();
				if (!abortKey && !repeating && currentKey >= 0) {
					sendKey(keys[currentKey]);
				}
				handler.sendMessageDelayed(Message.obtain(handler, MSG_REMOVE_PREVIEW), 70);
				currentKey = -1;
				repeating = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				removeMessages();
				showPreview(-1);
				currentKey = -1;
				repeating = false;
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeMessages();
		previewPopup.dismiss();
		super.onDetachedFromWindow();
	}

	private void sendKey(KeyboardKey key) {
		if (inputManager == null) {
			return;
		}
		if (key.outputText != null) {
			for (int i = 0; i < key.outputText.length(); i++) {
				inputManager.onPressedWithCode(key.outputText.charAt(i));
			}
		} else if (key.codes != null && key.codes.length > 0) {
			inputManager.onPressedWithCode(key.codes[0]);
		}
	}

	/**
	 * The key under the point, else the nearest one within the proximity threshold, else -1.
	 */
	private int getKeyIndex(int x, int y) {
		if (keys == null) {
			return -1;
		}
		int nearest = -1;
		int nearestDistance = proximityThreshold + 1;
		for (int i = 0; i < keys.length; i++) {
			KeyboardKey key = keys[i];
			if (x >= key.keyX && x < key.keyX + key.keyWidth && y >= key.keyY && y < key.keyY + key.keyHeight) {
				return i;
			}
			int distance = key.squaredDistance(x, y);
			if (distance < nearestDistance) {
				nearest = i;
				nearestDistance = distance;
			}
		}
		return nearest;
	}
}
