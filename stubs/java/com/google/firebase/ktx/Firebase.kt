/*
 * Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), written for this
 * project. An empty object: the per-product extension properties (e.g. Firebase.crashlytics)
 * hang off it. No Firebase app, no network.
 */
package com.google.firebase.ktx

object Firebase
