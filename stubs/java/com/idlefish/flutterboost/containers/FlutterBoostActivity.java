/*
 * Stand-in for FlutterBoost's container activity (com.idlefish.flutterboost.containers), written
 * for this project. There is no Flutter renderer: onCreate takes FlutterBoost's shared engine,
 * calls configureFlutterEngine(engine) (where subclasses register their method channels) and shows
 * a plain TextView naming the page url and its params, so a screenshot tells which page is open.
 * The url, params and unique id come from the intent built by CachedEngineIntentBuilder and are
 * readable through getUrl(), getUrlParams() and getUniqueId(). The background mode is only
 * carried in the intent; the page is always drawn opaque.
 */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";
    public static final String EXTRA_UNIQUE_ID = "unique_id";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine == null) {
            throw new IllegalStateException("FlutterBoost.setup() must run before a container opens");
        }
        flutterEngine = engine;

        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setPadding(32, 32, 32, 32);
        page.setTextColor(Color.BLACK);
        page.setText("Flutter page\n" + getUrl() + "\n" + getUrlParams());
        page.setBackgroundColor(Color.WHITE);
        setContentView(page);

        configureFlutterEngine(engine);
    }

    /** Subclasses register their channels here; the base registers nothing. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine this container was configured with (null before onCreate). */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<String, Object>();
    }

    public String getUniqueId() {
        return getIntent().getStringExtra(EXTRA_UNIQUE_ID);
    }

    /** Builds an explicit intent for a container class that uses FlutterBoost's shared engine. */
    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode =
                FlutterActivityLaunchConfigs.BackgroundMode.opaque;
        private boolean destroyEngineWithActivity = false;
        private String uniqueId;
        private String url;
        private HashMap<String, Object> urlParams;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
            this.backgroundMode = mode;
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
            this.destroyEngineWithActivity = destroy;
            return this;
        }

        public CachedEngineIntentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            this.urlParams = params == null ? null : new HashMap<String, Object>(params);
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_URL_PARAM, urlParams != null ? urlParams : new HashMap<String, Object>());
            intent.putExtra(EXTRA_UNIQUE_ID, uniqueId != null ? uniqueId : UUID.randomUUID().toString());
            intent.putExtra(EXTRA_BACKGROUND_MODE,
                    (backgroundMode != null ? backgroundMode : FlutterActivityLaunchConfigs.BackgroundMode.opaque).name());
            intent.putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, destroyEngineWithActivity);
            return intent;
        }
    }
}
