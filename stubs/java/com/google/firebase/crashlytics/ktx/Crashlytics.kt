/*
 * Stand-in for Firebase Crashlytics' Kotlin extension (com.google.firebase.crashlytics.ktx),
 * written for this project: Firebase.crashlytics returns the single in-memory FirebaseCrashlytics
 * stand-in. Nothing is sent anywhere.
 */
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
