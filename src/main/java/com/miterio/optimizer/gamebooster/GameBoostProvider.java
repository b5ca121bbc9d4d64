/*
 * Lazily creates one shared provider that holds a GameBooster backed by GameBoosterImpl.
 * getInstance locks on the class so concurrent first calls build only one instance.
 */
package com.miterio.optimizer.gamebooster;

import com.miterio.optimizer.Config;

public final class GameBoostProvider {

    private GameBooster gameBooster;

    private static GameBoostProvider ourInstance;

    private GameBoostProvider(Config config) {
        gameBooster = new GameBoosterImpl(config);
    }

    /**
     * Only the first call's config is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static GameBoostProvider getInstance(Config config) {
        synchronized (GameBoostProvider.class) {
            if (ourInstance == null) {
                ourInstance = new GameBoostProvider(config);
            }
            return ourInstance;
        }
    }

    public GameBooster getGameBooster() {
        return gameBooster;
    }
}
