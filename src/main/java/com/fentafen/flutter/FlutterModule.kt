/*
 * Holds the single process-wide FlutterInterface that the bridge reads; passing null removes it,
 * so bridge calls skip their actions.
 */
package com.fentafen.flutter

class FlutterModule {
    companion object {
        private var call: FlutterInterface? = null
        fun module(): FlutterInterface? = call
        fun initModule(call: FlutterInterface?) {
            this.call = call
        }
    }
}
