package br.com.fs.fsanalytics.config

/**
 * Which analytics property the hits go to: production or the homologation (test) one.
 */
enum class Environment {
    PROD, HOMOL
}
