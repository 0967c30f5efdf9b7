/*
 * Runs SendMsgToDingTalk in a throwaway Gradle build, expecting the stub robot's reply to be
 * printed, and expecting the task to fail when no server listens.
 */
package com.thl.dingtalk

import org.junit.Test

import static org.junit.Assert.*

class DingTalkPluginTest {
    // [exit code, output] of SendMsgToDingTalk against a robot on this port
    static List sendTo(int port) {
        def dir = File.createTempDir()
        // Plugin classes come from target/classes, which must already be compiled.
        new File(dir, 'build.gradle').text = """
buildscript { dependencies { classpath files('${new File('target/classes').absolutePath}') } }
apply plugin: 'com.thl.dingtalk'
msgToDingTalk {
    apiUrl = 'http://127.0.0.1:$port/robot/send'
    apiToken = 'token'
    msgTitle = 'Build'
    msgContent = 'done'
}
"""
        def p = ['gradle', '--no-daemon', '-q', '-p', dir.path, 'SendMsgToDingTalk'].execute()
        def out = new StringBuilder()
        p.waitForProcessOutput(out, out)
        [p.exitValue(), out.toString()]
    }

    @Test
    void robotReplyIsPrinted() {
        // Port 0 picks a free port, and the token matches apiToken in the script.
        def server = new GroovyClassLoader().parseClass(new File('stubs/DingTalkRobotStub.groovy')).start(0, 'token')
        try {
            def (code, out) = sendTo(server.address.port)
            assertTrue(out, code == 0 && out.contains('[errcode:0, errmsg:ok]'))
        } finally {
            server.stop(0)
        }
    }

    @Test
    void noRobotFailsTask() {
        // A port that was just closed likely has no listener, so the connection should fail.
        def socket = new ServerSocket(0)
        socket.close()
        assertNotEquals(0, sendTo(socket.localPort)[0])
    }
}
