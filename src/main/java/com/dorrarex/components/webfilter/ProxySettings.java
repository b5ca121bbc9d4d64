package com.dorrarex.components.webfilter;

import android.annotation.SuppressLint;
import android.content.Context;

import norsavia.core.ProxyEngine;
import norsavia.core.WifiProxyManager;

/**
 * Класс настроек прокси
 */
@SuppressLint("StaticFieldLeak")
public final class ProxySettings {
    // Имя класса
    private static final String TAG = ProxySettings.class.getSimpleName();

    // Единственный экземпляр настроек (singleton)
    private static volatile ProxySettings instance;

    /**
     * configStore and engine are built from the context passed in, while appContext keeps only its
     * application context, so a short-lived Activity context is not held by this static singleton.
     */
    public WifiProxyManager configStore;
    public ProxyEngine engine;
    // Контекст приложения Android
    public Context appContext;

    private ProxySettings() {
    }

    private ProxySettings(Context context) {
        // Сохраняем контекст приложения
        appContext = context.getApplicationContext();
        configStore = new WifiProxyManager(context);
        engine = new ProxyEngine(context);
    }

    /**
     * Подготовка экземпляра настроек прокси
     *
     * @param context Контекст приложения
     */
    public static void initialize(Context context) {
        createInstance(context);
    }


    /**
     * Throws IllegalStateException on a second creation, so initialize may be called at most once;
     * getOrCreateInstance reaches it only after checking under the class lock.
     */
    private static void createInstance(Context context) {
        if (instance != null) {
            throw new IllegalStateException("ProxySettings already inited");
        }
        instance = new ProxySettings(context);
    }

    /**
     * Получить экземпляр настроек прокси (singleton)
     *
     * @return Экземпляр настроек прокси.
     * @throws IllegalStateException В случае, если {@link ProxySettings} не был создан.
     * @see #initialize(Context)
     */
    public static ProxySettings getInstance(){
        // Throws IllegalStateException until initialize or getOrCreateInstance has created the
        // instance.
        if(instance == null){
            throw new IllegalStateException("ProxySettings already initialized!");
        }
        return instance;
    }

    public static ProxySettings getInstance(Context context ){
        return getOrCreateInstance(context);
    }

    /**
     * The context is used only for the first creation; once an instance exists the argument is
     * ignored.
     */
    public static ProxySettings getOrCreateInstance(Context context) {
        if (!isInitialized()) {
            // Двойная проверка: повторная проверка под блокировкой
            // исключает повторное создание экземпляра
            synchronized (ProxySettings.class) {
                if (!isInitialized()) {
                    createInstance(context);
                }
            }
        }
        return getInstance();
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Synchronized so concurrent refresh calls apply the engine one at a time.
     */
    public final synchronized void refresh() {
        engine.apply();
    }
}
