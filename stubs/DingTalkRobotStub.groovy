/*
 * A stand-in for DingTalk's robot server: prints the posted actionCard and answers as the robot does.
 */
import com.sun.net.httpserver.HttpServer
import groovy.json.JsonOutput
import groovy.json.JsonSlurper

class DingTalkRobotStub {
    static HttpServer start(int port, String token) {
        def server = HttpServer.create(new InetSocketAddress('127.0.0.1', port), 0)
        server.createContext('/robot/send') { exchange ->
            println new JsonSlurper().parseText(exchange.requestBody.getText('UTF-8')).actionCard
            // Only the exact query string is compared and the body goes unchecked, whereas
            // DingTalk rejects malformed messages.
            def reply = exchange.requestURI.query == 'access_token=' + token ?
                    [errcode: 0, errmsg: 'ok'] : [errcode: 300001, errmsg: 'token is not exist']
            def bytes = JsonOutput.toJson(reply).bytes
            exchange.sendResponseHeaders(200, bytes.length)
            exchange.responseBody.withStream { it.write(bytes) }
        }
        server.start()
        server
    }

    static void main(String[] args) {
        start(args[0] as int, args[1])
    }
}
