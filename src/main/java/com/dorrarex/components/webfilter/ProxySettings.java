package com.dorrarex.components.webfilter;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.OutputStream;
import java.net.InetSocketAddress;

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
     * The proxy that was set before the local one, to which requests are forwarded; null when
     * there was none.
     */
    public final InetSocketAddress getProxyAddress() {
        InetSocketAddress address = configStore.proxyAddress;
        return address != null ? address : engine.proxyAddress;
    }

    /**
     * Lets the local handlers answer the request: 1 when one did, 2 when it goes on to its server.
     */
    public final int handleLocally(Request request, OutputStream outputStream) {
        return engine.handle(request, outputStream);
    }

    /**
     * A proxy host and port. An empty host means no proxy.
     */
    public static final class ProxyData {
        public static final ProxyData LOCAL = new ProxyData("127.0.0.1", 0);
        public static final ProxyData EMPTY = new ProxyData("", 0);

        private final String host;
        private final int port;

        public ProxyData(String host, int port) {
            this.host = host == null ? "" : host;
            this.port = port;
        }

        public final String getHost() {
            return host;
        }

        public final int getPort() {
            return port;
        }

        public final boolean isEmpty() {
            return host.isEmpty();
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof ProxyData)) {
                return false;
            }
            ProxyData other = (ProxyData) o;
            return host.equals(other.host) && port == other.port;
        }

        @Override
        public final int hashCode() {
            return host.hashCode() * 31 + port;
        }
    }

    /**
     * Synchronized so concurrent refresh calls apply the engine one at a time.
     */
    public final synchronized void refresh() {
        engine.apply();
    }
}
