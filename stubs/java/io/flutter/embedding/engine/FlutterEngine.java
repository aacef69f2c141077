/*
 * Stand-in for the Flutter embedding's FlutterEngine (io.flutter.embedding.engine), written for
 * this project. There is no renderer and no Dart VM; an engine only owns a DartExecutor, the
 * messenger on which method channels register their handlers.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Context getContext() {
        return context;
    }
}
