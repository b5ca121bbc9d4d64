/*
 * Holds the three storage figures, all kept as strings.
 */
package br.com.oblavo.bff.getStorageInfo

class StorageInfo(val total: String, val used: String, val free: String)
