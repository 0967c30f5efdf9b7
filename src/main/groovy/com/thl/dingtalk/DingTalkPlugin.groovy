/*
 * Registers a Gradle task that posts a DingTalk robot actionCard message built from the
 * msgToDingTalk extension's fields, sends it through an external curl process and prints the
 * parsed JSON reply.
 */
package com.thl.dingtalk

import groovy.json.JsonOutput
import groovy.json.JsonSlurper
import org.gradle.api.Plugin
import org.gradle.api.Project

class DingTalkPlugin implements Plugin<Project>{
    void apply(Project project) {
        // Extension values are read only inside doLast, so settings assigned in the build script
        // after apply still reach the request.
        def extension = project.extensions.create("msgToDingTalk", DingTalkPluginExtension)
        project.task('SendMsgToDingTalk') {
            // The process is waited on before its output is read, so JsonSlurper parses the
            // complete reply; empty or non-JSON output throws here.
            doLast {
                // 定义POST请求数据格式
                def requestData = JsonOutput.toJson([
                        "actionCard": [
                                "title": extension.msgTitle,
                                "text": extension.msgContent,
                                "hideAvatar": 0,
                                "btnOrientation": 0,
                                "singleTitle": extension.singleButtonTitle,
                                "singleURL": extension.singleButtonUrl
                        ],
                        "msgtype": "actionCard"
                ])
                // 定义POST请求URL
                def requestUrl = extension.apiUrl + '?access_token=' + extension.apiToken
                // 发起POST请求
                def p = ['curl', '-X', 'POST', '-H', 'Content-Type: application/json', '-d', requestData, requestUrl].execute()
                //阻塞以等待程序运行完毕
                p.waitFor()
                //解析json串
                def responseJson = new JsonSlurper().parseText(p.text)
                println responseJson
            }
        }
    }
}
