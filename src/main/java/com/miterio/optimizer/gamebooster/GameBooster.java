package com.miterio.optimizer.gamebooster;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.util.List;

/**
 * Finds the junk files of the installed games and deletes the chosen ones.
 */
public interface GameBooster {

    void getGameJunks(OptimizerResultListener<JunkResult> callback);

    void boostGames(List<JunkInfo> junksList, OptimizerResultListener<JunkResult> callback);

    void cancel();
}
