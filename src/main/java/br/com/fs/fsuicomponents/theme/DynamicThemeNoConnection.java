/*
 * Contract for supplying a theme as an int value through getTheme.
 */
package br.com.fs.fsuicomponents.theme;

public interface DynamicThemeNoConnection {
    int getTheme();
}
