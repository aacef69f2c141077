/*
 * Carries one string message as an event payload.
 */
package com.selrovia.app.base

class AppMsgEvent(msgEvent:String) {
  //消息类型
  val message: String = msgEvent
}
