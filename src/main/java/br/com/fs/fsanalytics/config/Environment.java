package br.com.fs.fsanalytics.config;

/**
 * Which analytics property the hits go to: production, or homologation for debug builds.
 */
public enum Environment {
    PROD,
    HOMOL
}
