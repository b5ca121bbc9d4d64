package com.miterio.optimizer.file;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.io.File;
import java.util.List;

/**
 * File operations of the optimizer. The scan, delete and cache methods return nothing; their
 * results reach the caller only through the given listener.
 */
public interface FileOptimizer {

    /**
     * clientFilter may be null.
     */
    FileResult list(File dir, SuffixFileFilter clientFilter);

    /**
     * @param dirs variable number of arguments, may be directory or files
     */
    void moveToRecyclerBin(File... dirs);

    /**
     * @param dirs The files or directories has to be deleted. varargs is used for passing multiple args.
     * @return true, if the deletion is successful; else false
     */
    boolean delete(File... dirs);

    /**
     * Creates an empty file
     *
     * @param parent the parent directory
     * @param name the name of the file to be created
     */
    void createFile(File parent, String name);


    /**
     * Creating a new directory inside parent directory
     */
    void mkdir(File parent);

    /**
     * @param listener the observer to listen to getAllAppJunk and dispatch the result
     */
    void getAllApplicationJunk(OptimizerResultListener<JunkResult> listener);

    void getAllExternalJunkFiles(OptimizerResultListener<JunkResult> listener);

    void deleteExternalJunk(List<JunkInfo> junkInfoList, OptimizerResultListener<JunkResult> listener);

    /**
     * @param junkInfoList  the junk entries whose cache has to be cleared
     * @param listener      the observer to listen to the deletion
     */
    void deleteAllAppsCache(List<JunkInfo> junkInfoList, OptimizerResultListener<JunkResult> listener);


    /**
     * Reports the large files found through the listener.
     */
    void getLargeFiles(OptimizerResultListener<FileInfoResult> listener);

    /**
     * Stops every task this optimizer has started.
     */
    void cancel();

    /**
     * Deletes the files listed in fileInfoResult and reports the outcome through the listener.
     */
    void deleteFiles(OptimizerResultListener<FileInfoResult> listener, FileInfoResult fileInfoResult);

}
