/*
 * Settings for the robot address (DingTalk's own by default), the robot token and the
 * actionCard title, text and button.
 */
package com.thl.dingtalk

class DingTalkPluginExtension {
    String apiUrl = 'https://oapi.dingtalk.com/robot/send'
    String apiToken
    String msgTitle
    String msgContent
    String singleButtonTitle
    String singleButtonUrl
}
