/*
 * Declares no properties, so its instances carry no data.
 */
package com.fs.inapp.features.iap.repository.interactor

class InteractorRecoveryModel (
)
