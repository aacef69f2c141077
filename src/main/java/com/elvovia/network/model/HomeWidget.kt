package com.elvovia.network.model

import com.elvovia.home.HomeWidgetKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import java.lang.reflect.Type

/**
 * One home module. Gson reads data as the class that belongs to name; for any other name data
 * stays null.
 */
@JsonAdapter(HomeWidget.Deserializer::class)
class HomeWidget<T> : Serializable {
    var name: String? = null
    var data: T? = null

    class Deserializer : JsonDeserializer<HomeWidget<*>> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext
        ): HomeWidget<*>? {
            if (json == null || !json.isJsonObject) {
                return null
            }
            val obj = json.asJsonObject
            val widget = HomeWidget<HomeBase>()
            val name = obj.get("name")
            if (name != null && name.isJsonPrimitive) {
                widget.name = name.asString
            }
            val dataCls: Class<out HomeBase>? = when (widget.name) {
                HomeWidgetKey.WIDGET_KEY_HOME_CAROUSEL -> HomeCarouselData::class.java
                HomeWidgetKey.WIDGET_KEY_GRID_MENU -> HomeGridMenuData::class.java
                HomeWidgetKey.WIDGET_KEY_TAB_MENU -> HomeTabMenuData::class.java
                else -> null
            }
            val data = obj.get("data")
            if (dataCls != null && data != null && data.isJsonObject) {
                widget.data = context.deserialize(data, dataCls)
            }
            return widget
        }
    }
}
