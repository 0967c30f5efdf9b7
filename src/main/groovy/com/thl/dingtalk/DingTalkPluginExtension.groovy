/*
 * Settings for the robot token and the actionCard title, text and button.
 */
package com.thl.dingtalk

class DingTalkPluginExtension {
    String apiToken
    String msgTitle
    String msgContent
    String singleButtonTitle
    String singleButtonUrl
}
