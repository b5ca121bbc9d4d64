/*
 * Value object for a folder and its children, created only through its Builder and exposing only
 * the child count.
 */
package com.miterio.optimizer.file;

import java.io.File;
import java.util.List;

/**
 * This object specifies the filepath and its children, if it is a directory
 */
public final class FileResult {

    private File name;
    private int childCount;
    private List<File> children;

    /**
     * Copies the builder's fields, and any field left unset stays null or zero; list, for example,
     * never sets children, so it stays null.
     */
    private FileResult(Builder builder){

        this.name = builder.name;
        this.childCount = builder.childCount;
        this.children = builder.children;
    }

    public int getChildCount(){
        return childCount;
    }

    /**
     * Package-private, so results can only be built inside this package; each setter returns the
     * builder so calls can be chained.
     */
    static final class Builder {
        
        private File name;
        private int childCount;
        private List<File> children;

        public Builder name(File name) {
            this.name = name;
            return this;
        }

        Builder childCount(int childCount) {
            this.childCount = childCount;
            return this;
        }

        Builder children(List<File> children) {
            this.children = children;
            return this;
        }

        FileResult build(){
            return new FileResult(this);
        }
    }
}
