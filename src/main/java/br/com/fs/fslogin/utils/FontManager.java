package br.com.fs.fslogin.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.ui.support.views.GothamButton;
import br.com.fs.fslogin.ui.support.views.GothamEditText;
import br.com.fs.core.views.GothamRadioButton;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

/**
 * A single shared instance. Typefaces are cached by asset path, so each font file loads once per
 * process.
 */
public final class FontManager {

  private static final String TAG = FontManager.class.getSimpleName();
  private static final SimpleArrayMap<String, Typeface> TYPEFACE_CACHE =
      new SimpleArrayMap<>();
  private static final FontManager INSTANCE = new FontManager();
  private static final Object LOCK = new Object();

  private FontManager() {
  }

  /**
   * The instance of {@link FontManager} that should be used to avoid creating multiple instances and
   * therefore reloading the same fonts multiple times.
   *
   * @return The instance.
   */
  public static FontManager getInstance() {
    return INSTANCE;
  }

  /**
   * Get typeface based on typeface file name inside assets folder
   *
   * @param context context of the Application
   * @param name filename of the font inside the assets folder
   * @return Typeface
   */
  public Typeface getTypeface(final Context context, final String name) {
    // SimpleArrayMap is not thread-safe, so lookup and insert share one lock. This also stops two
    // threads loading the same font twice.
    synchronized (LOCK) {
      Typeface typeface = TYPEFACE_CACHE.get(name);
      if (typeface == null) {
        typeface = loadTypeface(context, name);
        TYPEFACE_CACHE.put(name, typeface);
      }
      return typeface;
    }
  }

  /**
   * Loads the specified font {@code name} from the {@code context}'s assets.
   *
   * @param context The Context.
   * @param name The name of the Font.
   * @return The Typeface.
   */
  private Typeface loadTypeface(final Context context, final String name) {

    // Throws if the asset is missing, and nothing is cached in that case.
    return Typeface.createFromAsset(context.getAssets(), name);
  }

  public void applyFont(GothamTextView tv, AttributeSet attrs) {
    TypedArray a = tv.getContext().obtainStyledAttributes(attrs, R.styleable.font);
    // The path is "fonts/" plus the view's name attribute, so name a.ttf loads fonts/a.ttf. The
    // TypedArray must be recycled after the read.
    tv.setTypeface(getTypeface(tv.getContext(), "fonts/" + a.getString(R.styleable.font_name)));
    a.recycle();
  }

  public void applyFont(GothamButton tv, AttributeSet attrs) {
    TypedArray a = tv.getContext().obtainStyledAttributes(attrs, R.styleable.font);
    tv.setTypeface(getTypeface(tv.getContext(), "fonts/" + a.getString(R.styleable.font_name)));
    a.recycle();
  }

  public void applyFont(GothamEditText tv, AttributeSet attrs) {
    TypedArray a = tv.getContext().obtainStyledAttributes(attrs, R.styleable.font);
    tv.setTypeface(getTypeface(tv.getContext(), "fonts/" + a.getString(R.styleable.font_name)));
    a.recycle();
  }

  public void applyFont(GothamRadioButton tv, AttributeSet attrs) {
    TypedArray a = tv.getContext().obtainStyledAttributes(attrs, R.styleable.font);
    tv.setTypeface(getTypeface(tv.getContext(), "fonts/" + a.getString(R.styleable.font_name)));
    a.recycle();
  }
}
