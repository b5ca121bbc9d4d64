/*
 * Maps a carrier and product name pair to a login theme, using a table built once when the class
 * loads. Lookup works because Pair equality and hashing compare both members, so a new pair built
 * at call time finds the stored entry.
 */
package br.com.fs.fslogin.ui.theme;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class ThemeResolver {

  private static final Map<Pair<String, String>, LoginTheme> THEMES = buildThemes();

  private static Map<Pair<String, String>, LoginTheme> buildThemes() {
    Map<Pair<String, String>, LoginTheme> themes = new HashMap<>();

    themes.put(new Pair<>("tim", "funambol"), new TimTheme());
    themes.put(new Pair<>("tim", "security"), new TimTheme());
    // Oi is the one carrier whose funambol and security products map to different themes.
    themes.put(new Pair<>("oi", "funambol"), new OiCloudPinTheme());
    themes.put(new Pair<>("oi", "security"), new OiTheme());
    themes.put(new Pair<>("hero", "funambol"), new HeroTheme());
    themes.put(new Pair<>("hero", "security"), new HeroTheme());
    themes.put(new Pair<>("vivo", "funambol"), new VivoTheme());
    themes.put(new Pair<>("vivo", "security"), new VivoTheme());
    themes.put(new Pair<>("vivob2b", "funambol"), new VivoTheme());
    themes.put(new Pair<>("vivob2b", "security"), new VivoTheme());
    themes.put(new Pair<>("fsensina", "learning"), new FsLearningTheme());
    themes.put(new Pair<>("tim", "learning"), new TimLearningTheme());

    return themes;
  }

  /**
   * Any pair missing from the table returns null, for example ("vivo", "learning"), a null
   * argument or a value in a different letter case.
   */
  public static LoginTheme getTheme(String carrier, String product) {
    return ThemeResolver.THEMES.get(new Pair<>(carrier, product));
  }
}
